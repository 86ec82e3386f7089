/*
 * Fragment for picking a backup (import) folder and choosing which media types to import.
 * onCreateView binds the views, wires the choose and reset texts to FolderSelectClickListener with
 * codes 0 and 1, and shows either a choose-folder prompt or the saved folder's name. Folder names
 * are resolved asynchronously through FolderPathLookup on the view model's scope, and the handler
 * then swaps the two layouts. A newly picked folder arrives in onActivityResult under request code
 * 998, and the two switches mirror bit flags from getImportFileTypes.
 */
package app.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.files2.FolderPathLookup
import app.files2.ManagedSharesViewModel
import com.fenrilix.clouddrive.R
import com.fenrilix.sdk.Settings
import kotlinx.coroutines.launch

class BackupSettingsFragment: Fragment() {

    lateinit var selectBackupFolderConstraintLayout: ConstraintLayout
    lateinit var selectedBackupConstraintLayout: ConstraintLayout
    private lateinit var selectFolderTextView: TextView
    lateinit var selectedBackupTextView: TextView
    lateinit var backupImagesSwitch: SwitchCompat
    lateinit var backupVideosSwitch: SwitchCompat

    lateinit var settings: Settings

    /**
     * LazyThreadSafetyMode.NONE skips locking; the view model is first resolved when
     * loadFolderName runs.
     */
    private val viewModel: ManagedSharesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ManagedSharesViewModel>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_backup_settings, container, false)
        // Must be assigned before updateBackupUi and onActivityResult read it, since it is
        // lateinit.
        settings = Settings.instance

        selectBackupFolderConstraintLayout = view.findViewById(R.id.selectBackupFolderConstraintLayout)
        selectedBackupConstraintLayout = view.findViewById(R.id.selectedBackupConstraintLayout)

        selectFolderTextView = view.findViewById(R.id.selectFolderTextView)
        selectFolderTextView.setOnClickListener(FolderSelectClickListener(this, 0))

        selectedBackupTextView = view.findViewById(R.id.selectedBackupFolderNameTextView)
        val removeBackupTextView: TextView = view.findViewById(R.id.resetBackupFolderTextView)
        removeBackupTextView.setOnClickListener(FolderSelectClickListener(this, 1))

        // A null or blank id means no backup folder is set.
        val importFolderId: String? = settings.importFolderId
        if (importFolderId == null || importFolderId.isBlank()) {
            selectFolderTextView.setText(R.string.setup_choose_folder_backup)
        } else {
            loadFolderName(importFolderId)
        }

        backupImagesSwitch = view.findViewById(R.id.backupImagesSwitch)
        backupVideosSwitch = view.findViewById(R.id.backupVideosSwitch)

        // Runs after the switches are found because it sets their state and listeners, and it also
        // shows the choose-folder layout when no folder is set.
        updateBackupUi()

        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick or missing data leaves the saved folder untouched.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        // Result of the backup folder selection
        if (requestCode == 998) {
            // A null or blank id is still passed to setImportFolder, but the name is loaded only
            // for a non-blank id.
            val folderId: String? = data.getStringExtra("RESULT__SELECTED_FOLDER")
            settings.setImportFolder(folderId)
            if (folderId != null && !folderId.isBlank()) {
                loadFolderName(folderId)
            }
        }
    }

    fun loadFolderName(fileId: String) {
        // Shows the last backslash-separated segment of the path; for example "Backup\Photos"
        // splits into ["Backup", "Photos"] and shows "Photos", while a path without a backslash is
        // shown whole.
        val handler: (String) -> Unit = { path ->
            selectBackupFolderConstraintLayout.visibility = View.GONE
            selectedBackupConstraintLayout.visibility = View.VISIBLE
            val pathsplit: List<String?> = path.split("\\")
            val result = pathsplit.toTypedArray()
            selectedBackupTextView.text = result[(result.size - 1)]
        }
        // Invoking FolderPathLookup(...)() runs it as a suspend function inside a coroutine tied
        // to the view model, not to the fragment's view.
        viewModel.viewModelScope.launch { FolderPathLookup(viewModel, fileId, handler)() }
    }

    fun updateBackupUi() {
        val importFolderId: String? = settings.importFolderId
        if (importFolderId == null || importFolderId.isBlank()) {
            selectedBackupConstraintLayout.visibility = View.GONE
            selectBackupFolderConstraintLayout.visibility = View.VISIBLE
        } else {
            loadFolderName(importFolderId)
        }

        // Bit value 1 means images and bit value 2 means videos; for example, a mask of 3 turns
        // both switches on, and 2 turns on only videos.
        val importImages: Boolean = (settings.getImportFileTypes() and 1) != 0
        val importVideos: Boolean = (settings.getImportFileTypes() and 2) != 0

        // On the first call no listener is attached yet, so restoring the saved state here
        // triggers no ImportSwitchListener.
        backupImagesSwitch.isChecked = importImages
        backupVideosSwitch.isChecked = importVideos

        // The second argument, 0 or 1, is what separates the two switches' listeners.
        backupImagesSwitch.setOnCheckedChangeListener(ImportSwitchListener(this, 0))
        backupVideosSwitch.setOnCheckedChangeListener(ImportSwitchListener(this, 1))
    }

    fun resetBackupFolder() {
        // An empty id counts as no folder under the blank checks above, and the layouts are
        // swapped here directly rather than through updateBackupUi.
        settings.setImportFolder("")
        selectedBackupConstraintLayout.visibility = View.GONE
        selectBackupFolderConstraintLayout.visibility = View.VISIBLE
    }

}
