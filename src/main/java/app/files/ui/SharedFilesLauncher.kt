/*
 * Collects the sub-share names only while the fragment's view lifecycle is at least started.
 */
package app.files.ui

import androidx.lifecycle.whenStarted

suspend fun FolderListFragment2.sharedFilesLauncher() {
    viewLifecycleOwner.lifecycle
    viewLifecycleOwner.lifecycle.whenStarted { sharedFilesFlowCollector() }
}
