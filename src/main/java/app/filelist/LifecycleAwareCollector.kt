package app.filelist

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Collects the loading state bound to the view lifecycle of the fragment.
 */
suspend fun FolderFragment.collectWhenLifecycleStarted() {
    // Collection is bound to the view's lifecycle, not the fragment's.
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) { collectLoadingState() }
}
