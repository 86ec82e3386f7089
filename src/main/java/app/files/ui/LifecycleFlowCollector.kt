/*
 * Collects the picker view model's sub-share names into a ShareCollector tagged 0, but only while
 * the activity is started.
 */
package app.files.ui

import androidx.lifecycle.whenStarted

suspend fun FolderPickerActivity.collectWhenStarted() {
    val lifecycleOwner = lifecycle
    lifecycleOwner.whenStarted {
        val defaultMode = FolderPickerActivity.DEFAULT_MODE
        val viewModel = (searchViewModel as Lazy<*>).value as SharesViewModel2
        viewModel.subShareNames.collect(ShareCollector(this@collectWhenStarted, 0))
    }
}
