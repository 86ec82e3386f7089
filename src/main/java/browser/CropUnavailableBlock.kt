package browser

import android.widget.Toast
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Launched on the main dispatcher by FileBrowserActivity.cropImage when no activity can crop the
 * profile picture: tells the user, and the picture stays as it was.
 */
class CropUnavailableBlock(
    val activity: FileBrowserActivity,
    val continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(activity, R.string.crop_unavailable, Toast.LENGTH_LONG).show()
    }
}
