package app.filelist

import androidx.lifecycle.e0_2

/**
 * Binds status bar collection to the view lifecycle, in the same way collectWhenLifecycleStarted
 * binds loading state.
 */
suspend fun FolderFragment.collectStatusBarWhenLifecycleStarted() {
    e0_2.k(viewLifecycleOwner.lifecycle) { collectStatusBarState() }
}
