/*
 * Collects viewModel.secondaryUiState, passing each emitted state to setupSecondaryUiForState
 * while suspended.
 */
package app.browser.handlers

import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity

suspend fun FileBrowserActivity.observeSecondaryState() {
    viewModel.secondaryUiState.collect { uiState ->
        setupSecondaryUiForState(uiState)
    }
}
