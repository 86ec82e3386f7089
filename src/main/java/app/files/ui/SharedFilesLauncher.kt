package app.files.ui

import androidx.lifecycle.e0_2

suspend fun FolderListFragment2.sharedFilesLauncher() {
    k().b()
    // k().b() is called before the share-name collection starts.
    e0_2.k(k().U) { sharedFilesFlowCollector() }
}
