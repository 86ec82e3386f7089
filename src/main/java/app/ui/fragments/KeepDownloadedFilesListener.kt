package app.ui.fragments

import app.browser.handlers.CancelFragmentListener

/**
 * Host of the keep-downloaded-files period picker: told the chosen position of the period array,
 * then asked to close the picker.
 */
interface KeepDownloadedFilesListener : CancelFragmentListener {
    fun onTimePeriodSelected(position: Int)
}
