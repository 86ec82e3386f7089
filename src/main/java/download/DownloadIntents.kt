package download

import android.content.Context
import android.content.Intent
import com.fenrilix.clouddrive.ui.folders.download.DownloadFileActivity
import com.fenrilix.sdk.model.fs.RfVirtualFile

/** Intents of the download screen. */
object DownloadIntents {
    /** Opens [DownloadFileActivity] for [file]; [fromOptions] downloads without opening the file after. */
    @JvmStatic
    fun create(context: Context, file: RfVirtualFile, isWritable: Boolean, fromOptions: Boolean): Intent =
        Intent(context, DownloadFileActivity::class.java).apply {
            putExtra("file_name", file.publicName)
            putExtra("internal_name", file.internalName)
            putExtra("download_name", file.uploadName)
            putExtra("parent_id", file.parentId)
            putExtra("share_id", file.shareId)
            putExtra("content_length", file.fileSize)
            putExtra("IS_LOCKED", file.fileLock?.isLocked ?: false)
            putExtra("LOCKED_BY", file.fileLock?.lockedBy)
            putExtra("EXTRA_IS_WRITABLE", isWritable)
            putExtra("IS_FROM_OPTIONS", fromOptions)
        }
}
