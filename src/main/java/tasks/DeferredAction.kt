package tasks

import android.view.View
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.clouddrive.ui.folders.sortBarConstraintLayout
import com.fenrilix.sdk.model.fs.RfVirtualFile

/**
 * Work the file browser posts to the main thread. 14 (activity, file): loads the file as the
 * current one; its VirtualFileLoadedEvent then shows the options. 15 (folder fragment, activity):
 * once a folder is shown, its sort bar is shown again.
 */
class DeferredAction(val target: Any, val kind: Int, val arg: Any) : Runnable {
    override fun run() {
        when (kind) {
            14 -> (target as FileBrowserActivity).viewModel.reload((arg as RfVirtualFile).internalName)
            15 -> (arg as FileBrowserActivity).currentTabFragment()?.sortBarConstraintLayout?.visibility = View.VISIBLE
        }
    }
}
