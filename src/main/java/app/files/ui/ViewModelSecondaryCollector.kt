/*
 * Collects the picker view model's refresh flow into a ShareCollector tagged 1.
 */
package app.files.ui

suspend fun FolderPickerActivity.collectRefreshFlow() {
    val defaultMode = FolderPickerActivity.DEFAULT_MODE
    val viewModel = (searchViewModel as Lazy<*>).value as SharesViewModel2
    viewModel.refreshFlow.collect(ShareCollector(this, 1))
}
