package app.files.ui

import androidx.lifecycle.e0_2

suspend fun FolderListFragment2.fileListLauncher() {
    k().b()
    // k().b() is called before the file-list collection starts.
    e0_2.k(k().U) { fileListFlowCollector() }
}
