/*
 * Shows a toast saying whether a file or a folder was downloaded. Unless the intent's
 * EXTRAS_CLEAN_UP extra is false, it clears the gallery folder on the IO dispatcher. It then sets
 * result code 878 and finishes.
 */
package preview.slide

import android.widget.Toast
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.folders.preview.slide.PreviewSlideActivity
import com.fenrilix.sdk.model.fs.RfVirtualFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PreviewSlideActivity.finishSlide(file: RfVirtualFile) {
    val messageId = if (file.isFile) R.string.toast_file_downloaded else R.string.toast_folder_downloaded
    Toast.makeText(this, messageId, 1).show()
    if (intent.getBooleanExtra("EXTRAS_CLEAN_UP", true)) {
        withContext(Dispatchers.IO) {
            fileActionsViewModel().fileHelper.cleanupGalleryFolder()
        }
    }
    setResult(878)
    finish()
}
