package app.settings;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import checks.NullChecks;

import com.fenrilix.clouddrive.ui.settings.FolderSelectorActivity;

/**
 * Mode 0 opens the folder selector, and any other mode resets the backup folder.
 */
public final class FolderSelectClickListener implements View.OnClickListener {
    public final int mode;
    public final BackupSettingsFragment fragment;

    public FolderSelectClickListener(BackupSettingsFragment backupSettingsFragment, int mode) {
        this.mode = mode;
        this.fragment = backupSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Fragment host = this.fragment;
                NullChecks.checkNotNullParameter("this$0", host);
                // The selected folder comes back through onActivityResult with request code 998.
                host.startActivityForResult(new Intent(host.d(), FolderSelectorActivity.class), 998, null);
                break;
            default:
                BackupSettingsFragment backupSettingsFragment = this.fragment;
                NullChecks.checkNotNullParameter("this$0", backupSettingsFragment);
                backupSettingsFragment.resetBackupFolder();
                break;
        }
    }
}
