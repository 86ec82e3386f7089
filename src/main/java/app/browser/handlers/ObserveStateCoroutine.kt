/*
 * Collects viewModel.uiState, handing each emitted state to setupUiForState while suspended.
 */
package app.browser.handlers

import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity

suspend fun FileBrowserActivity.observeState() {
    viewModel.uiState.collect { uiState ->
        setupUiForState(uiState)
    }
}
