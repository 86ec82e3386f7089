/*
 * Runs collectStatusBarState whenever the fragment's view lifecycle is at least STARTED, and
 * cancels it when the lifecycle drops below that.
 */
package app.filelist

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun FolderFragment.collectStatusBarWhenLifecycleStarted() {
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) { collectStatusBarState() }
}
