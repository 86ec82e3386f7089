package app.settings;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.fenrilix.clouddrive.R;
import com.fenrilix.sdk.network.NetworkManager;

import app.browser.handlers.DeleteCacheConfirmationFragment;

import I6.f_2;

import W6.k_2;

/**
 * One listener serves several settings rows. Kind 0 opens account settings, 1 opens kept downloads
 * and 2 opens backup. Any other kind opens the cache-delete confirmation.
 */
public final class ActionClickListener implements View.OnClickListener {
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
                k_2.e("this$0", settingsFragment);
                settingsFragment.replaceSettingsFragment(new AccountSettingsFragment());
                return;
            case 1:
                SettingsFragment settingsFragment2 = this.settingsFragment;
                k_2.e("this$0", settingsFragment2);
                settingsFragment2.replaceSettingsFragment(new KeepDownloadedFilesFragment());
                return;
            case 2:
                SettingsFragment settingsFragment3 = this.settingsFragment;
                k_2.e("this$0", settingsFragment3);
                settingsFragment3.replaceSettingsFragment(new BackupSettingsFragment());
                return;
            default:
                SettingsFragment settingsFragment4 = this.settingsFragment;
                k_2.e("this$0", settingsFragment4);
                // The cache-delete confirmation opens only while the network manager reports a
                // connection. Offline, a no-connection toast is shown instead and no fragment is
                // shown.
                if (((NetworkManager) ((f_2) settingsFragment4.lazyHolder).getValue()).isConnected()) {
                    FragmentManager fragmentManager = settingsFragment4.h();
                    androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
                    fragmentTransaction.j(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left);
                    fragmentTransaction.f(R.id.settings_fragment, new DeleteCacheConfirmationFragment(), null, 1);
                    // The confirmation goes on the back stack, so Back returns to the settings
                    // screen.
                    fragmentTransaction.c(null);
                    fragmentTransaction.e(false);
                    return;
                }
                Toast.makeText(settingsFragment4.t(), R.string.no_connection, 0).show();
                return;
        }
    }
}
