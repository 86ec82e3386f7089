/*
 * Specializes the folder picker: it sets the prompt text and title, listens on the injected flow
 * manager, and turns the chosen-folder callback into an OK result carrying one id.
 */
package com.fenrilix.clouddrive.ui.settings

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.files.ui.FolderPickerActivity
import app.flow.FlowEventHandler
import com.fenrilix.clouddrive.R
import com.fenrilix.sdk.flows.FlowManager
import org.koin.android.ext.android.inject

/**
 * Picks the backup (import) folder: returns the chosen folder's internal name to
 * BackupSettingsFragment as RESULT__SELECTED_FOLDER (request 998).
 */
class FolderSelectorActivity : FolderPickerActivity() {

    private val flowManager2: FlowManager by inject()

    override fun getDefaultText(): String = getString(R.string.setup_choose_folder_backup)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout holding activityTitle must already be inflated by super.onCreate, or this
        // lookup fails.
        findViewById<TextView>(R.id.activityTitle).setText(R.string.setup_choose_folder_backup)
        // Search suggestions open the chosen folder (FlowEventHandler case 23).
        flowManager2.collectEvent(lifecycleScope) { FlowEventHandler(23, this).invoke(it) }
    }

    /**
     * Only parentFolderID is returned; shareID and virtualFileID are dropped. A null
     * parentFolderID still gives RESULT_OK.
     */
    override fun onFolderChosen(shareID: String?, parentFolderID: String?, virtualFileID: String?) {
        setResult(RESULT_OK, Intent().putExtra("RESULT__SELECTED_FOLDER", parentFolderID))
        finish()
    }

    /**
     * Finishes without setResult, so the caller gets the default RESULT_CANCELED.
     */
    override fun onSelectClicked() {
        finish()
    }
}
