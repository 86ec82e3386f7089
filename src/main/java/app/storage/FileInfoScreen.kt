package app.storage

import androidx.compose.ui.platform.ComposeView

/**
 * Shows the file-info panel of [fileInfoFragment] ([FileInfoContent]) in this ComposeView.
 */
fun ComposeView.DuplicateNameResult(storageViewModel: StorageViewModel, fileInfoFragment: FileInfoFragment) {
    FileInfoContent.show(this, storageViewModel, fileInfoFragment)
}
