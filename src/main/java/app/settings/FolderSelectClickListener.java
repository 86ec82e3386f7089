/*
 * Click handler shared by two backup-settings controls: mode 0 opens the folder selector for a
 * result, and any other mode resets the backup folder through the fragment.
 */
package app.settings;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import com.fenrilix.clouddrive.ui.settings.FolderSelectorActivity;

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
                Intrinsics.checkNotNullParameter(host, "this$0");
                // The chosen folder comes back to the fragment's onActivityResult under request
                // code 998, which that handler must match.
                host.startActivityForResult(new Intent(host.requireContext(), FolderSelectorActivity.class), 998, null);
                break;
            default:
                BackupSettingsFragment backupSettingsFragment = this.fragment;
                Intrinsics.checkNotNullParameter(backupSettingsFragment, "this$0");
                backupSettingsFragment.resetBackupFolder();
                break;
        }
    }
}
