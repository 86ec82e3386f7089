/*
 * Reads parent_id and EXTRA_SHARE_ID from the argument copy, and throws if either is absent. It
 * then sets parentId directly or through the folder's external sub-share.
 */
package app.filelist

import android.os.Bundle

// Resolves the parent share for the opened folder, then applies the sort order
suspend
fun FoldersViewModel.ResolveShareCoroutine(intent: Bundle,sortKey :Int,sortAscending:Boolean)
{
    galleryFolderId.value = intent.getString("parent_id")!!
    galleryShareId.value = intent.getString("EXTRA_SHARE_ID")!!
    // parentId2 is only assigned when there is no external sub-share.
    if( !virtualFiles.externalSubShareExists(galleryFolderId.value))
    {
        parentId.value = galleryFolderId.value
        parentId2.value = virtualFiles.getShareIdFromManagedShares(galleryFolderId.value,
            galleryShareId.value)
    }
    else
    {
        parentId.value = managedShares.getShareByInternalName(virtualFiles.externalSubShare(galleryFolderId.value)?.internalName)!!.shareId!!
    }
    setSortOrder(sortKey, sortAscending)

}
