/*
 * Feeds the view model's file list into a collector bound to this fragment, mode 0.
 */
package app.files.ui

suspend fun FolderListFragment2.fileListFlowCollector() {
    viewModel.files.collect(FolderViewModel(state = this, mode = 0))
}
