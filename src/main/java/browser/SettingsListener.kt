package browser

import app.browser.handlers.CacheDialogListener
import app.browser.handlers.SelectMediaSourceFragmentListener
import app.ui.fragments.KeepDownloadedFilesListener

/**
 * What the settings screens ask of the file browser: delete the cache, the keep-downloaded-files
 * period, and the profile picture source, and sign-out; each can close its dialog.
 */
interface SettingsListener : CacheDialogListener, KeepDownloadedFilesListener, SelectMediaSourceFragmentListener {
    /** Sign-out from the account settings. */
    fun onLogout()
}
