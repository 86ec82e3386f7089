package app.storage

import android.os.Bundle
import com.fenrilix.sdk.model.fs.RfVirtualFile

/**
 * The file actions the file-info panel offers; the preview screens implement them.
 */
interface GalleryListener {
    fun onSyncStatusClick()
    fun onShowDetailsClick(bundle: Bundle)
    fun onShareClick()
    fun onRenameClick()
    fun onSaveToFilesClick()
    fun onLockClick()
    fun onCreatePublicLinkClick()
    fun onDeleteClick()

    /** A thumbnail of the gallery strip was tapped or long-tapped. */
    fun onGalleryItemSelected(data: RfVirtualFile?) {}
    fun onGalleryItemLongClick(data: RfVirtualFile?) {}
}
