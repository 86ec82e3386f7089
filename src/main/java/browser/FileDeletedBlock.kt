package browser

import android.widget.Toast
import app.storage.FileInfoFragment
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.sdk.model.fs.RfVirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Launched on the main dispatcher by FileBrowserActivity.onVirtualFileDeleted: the options of the
 * deleted item close if they are still shown, and a toast says whether a file or a folder went.
 */
class FileDeletedBlock(
    val activity: FileBrowserActivity,
    val virtualFile: RfVirtualFile,
    val continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (activity.supportFragmentManager.findFragmentById(R.id.dialog_panel) is FileInfoFragment) {
            activity.supportFragmentManager.popBackStack()
        }
        Toast.makeText(activity, if (virtualFile.isFile) R.string.toast_file_deleted else R.string.toast_folder_deleted, Toast.LENGTH_LONG).show()
    }
}
