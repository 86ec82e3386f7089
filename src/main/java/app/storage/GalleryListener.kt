package app.storage

import android.os.Bundle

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
}
