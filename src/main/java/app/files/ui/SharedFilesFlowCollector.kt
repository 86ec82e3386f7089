/*
 * Feeds the view model's sub-share names into a collector bound to this fragment, mode 1.
 */
package app.files.ui

suspend fun FolderListFragment2.sharedFilesFlowCollector() {
    viewModel.subShareNames.collect(FolderViewModel(state = this, mode = 1))
}
