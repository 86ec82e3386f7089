package app.filelist

import androidx.lifecycle.e0_2

/**
 * Collects the loading state bound to the view lifecycle of the fragment.
 */
suspend fun FolderFragment.collectWhenLifecycleStarted() {
    // Collection is bound to the view's lifecycle, not the fragment's.
    e0_2.k(viewLifecycleOwner.lifecycle) { collectLoadingState() }
}
