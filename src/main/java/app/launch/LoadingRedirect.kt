/*
 * Suspending action that records the app lock's last active date, waits 1.5 seconds, then opens
 * the file browser in a new cleared task and finishes the loading screen.
 */
package app.launch

import android.content.Intent
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.clouddrive.ui.login.LoadingActivity
import com.fenrilix.sdk.service.PincodeAppLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class LoadingRedirect(
    private val lifecycleOwner: LoadingActivity

) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        val intent = Intent(lifecycleOwner, FileBrowserActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The !! throws if no lock instance exists yet, so it must be created before this runs.
        val pincodeAppLock = PincodeAppLock.instance!!
        pincodeAppLock.storeLastActiveDate()
        delay(1500)
        lifecycleOwner.startActivity(intent)
        lifecycleOwner.finish()

    }
}
