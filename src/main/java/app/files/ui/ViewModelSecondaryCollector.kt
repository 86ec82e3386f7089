package app.files.ui

suspend fun FolderPickerActivity.collectRefreshFlow() {
    val defaultMode = FolderPickerActivity.DEFAULT_MODE
    // Throws ClassCastException if searchViewModel holds another view model type.
    val viewModel = searchViewModel.value as FolderPickerViewModel
    viewModel.refreshFlow.collect(ShareCollector(this, 1))
}
