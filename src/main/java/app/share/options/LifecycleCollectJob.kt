/*
 * Runs the fragment's share collection only while its view is started, restarting it after each
 * stop.
 */
package app.share.options

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class LifecycleCollectJob(private val fragment: ShareOptionsFragment2) {

    suspend fun run() {
        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) { ShareFlowCollectJob(fragment).run() }
    }
}
