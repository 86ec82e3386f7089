/*
 * Callbacks the image gallery's host implements: one per menu action, plus notices that a preview
 * loaded and that another item was selected.
 */
package app.files

import android.os.Bundle
import com.fenrilix.sdk.model.fs.RfVirtualFile

/** Menu and gallery callbacks of the image gallery (PreviewSlideActivity). */
interface PreviewSlideListener {
    fun onCreatePublicLinkClick()
    fun onDeleteClick()
    fun onLockClick()
    fun onPreviewLoaded()
    fun onRenameClick()
    fun onSaveToFilesClick()
    fun onShareClick()
    fun onShowDetailsClick(bundle: Bundle)
    fun onSyncStatusClick()
    fun onGalleryItemSelected(data: RfVirtualFile?)
}
