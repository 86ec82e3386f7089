/*
 * Click listener whose kind picks the action. Kinds 0, 1 and 2 open the account, downloaded-files
 * and backup settings screens through SettingsFragment.replaceSettingsFragment. Any other kind
 * shows the cache-deletion confirmation when the network is connected, and a toast otherwise.
 */
package app.settings;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.fenrilix.clouddrive.R;
import com.fenrilix.sdk.network.NetworkManager;

import app.browser.handlers.DeleteCacheConfirmationFragment;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Values other than 0, 1 and 2 all take the cache-deletion path.
     */
    public final int kind;
    public final SettingsFragment settingsFragment;

    public ActionClickListener(SettingsFragment settingsFragment, int i10) {
        this.kind = i10;
        this.settingsFragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SettingsFragment settingsFragment = this.settingsFragment;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                settingsFragment.replaceSettingsFragment(new AccountSettingsFragment());
                return;
            case 1:
                SettingsFragment settingsFragment2 = this.settingsFragment;
                Intrinsics.checkNotNullParameter(settingsFragment2, "this$0");
                settingsFragment2.replaceSettingsFragment(new KeepDownloadedFilesFragment());
                return;
            case 2:
                SettingsFragment settingsFragment3 = this.settingsFragment;
                Intrinsics.checkNotNullParameter(settingsFragment3, "this$0");
                settingsFragment3.replaceSettingsFragment(new BackupSettingsFragment());
                return;
            default:
                SettingsFragment settingsFragment4 = this.settingsFragment;
                Intrinsics.checkNotNullParameter(settingsFragment4, "this$0");
                // The NetworkManager comes from the fragment's lazy holder, so it is resolved on
                // first use if that has not happened yet.
                if (((NetworkManager) ((Lazy) settingsFragment4.lazyHolder).getValue()).isConnected()) {
                    FragmentManager fragmentManager = settingsFragment4.getParentFragmentManager();
                    // The confirmation is added over the settings container rather than replacing
                    // it. It uses the same slide animations for enter, exit, pop enter and pop
                    // exit, and it goes on the back stack so Back removes it.
                    androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left);
                    fragmentTransaction.add(R.id.settings_fragment, new DeleteCacheConfirmationFragment(), null);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    return;
                }
                // When offline, only a short toast (duration 0 is Toast.LENGTH_SHORT) appears and
                // no fragment is added.
                Toast.makeText(settingsFragment4.requireContext(), R.string.no_connection, 0).show();
                return;
        }
    }
}
