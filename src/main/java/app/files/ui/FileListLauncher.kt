/*
 * Collects the fragment's file list only while its view lifecycle is at least started.
 */
package app.files.ui

import androidx.lifecycle.whenStarted

suspend fun FolderListFragment2.fileListLauncher() {
    viewLifecycleOwner.lifecycle
    viewLifecycleOwner.lifecycle.whenStarted { fileListFlowCollector() }
}
