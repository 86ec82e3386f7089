package com.fenrilix.clouddrive.ui.folders

import androidx.activity.OnBackPressedCallback

/**
 * Back in the file browser: closes the top dialog, settings page or folder (whatever was pushed
 * last on the activity's back stack); with nothing pushed, the browser closes.
 */
class BrowserBackPressedCallback(val activity: FileBrowserActivity) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            activity.refreshConnections()
            fragmentManager.popBackStack()
        } else {
            activity.finish()
        }
    }
}
