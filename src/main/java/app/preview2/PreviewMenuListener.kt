package app.preview2

import android.os.Bundle

/** Menu callbacks of the preview host (PreviewActivity). */
interface PreviewMenuListener {
    fun onCreatePublicLinkClick()
    fun onDeleteClick()
    fun onLockClick()
    fun onRenameClick()
    fun onSaveToFilesClick()
    fun onShareClick()
    fun onShowDetailsClick(bundle: Bundle)
    fun onSyncStatusClick()
}
