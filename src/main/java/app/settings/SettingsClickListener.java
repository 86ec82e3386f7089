package app.settings;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrilix.sdk.Settings;
import com.fenrilix.sdk.service.Flow;
import com.fenrilix.sdk.service.PincodeAppLock;

import W6.Intrinsics;

/**
 * action picks the handler: 0 activates, 1 changes and 2 deactivates the PIN lock, and any other
 * value opens the profile editor.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final AccountSettingsFragment fragment;
    public final int action;

    public SettingsClickListener(AccountSettingsFragment accountSettingsFragment, int i) {
        this.action = i;
        this.fragment = accountSettingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Fragment activateHost = this.fragment;
                Intrinsics.e("this$0", activateHost);
                // Activate and change both use request code 749, so their results cannot be told
                // apart by code alone; deactivate uses 128.
                activateHost.A(PincodeAppLock.Companion.createIntent(activateHost.d(), Flow.ACTIVATE), 749, null);
                return;
            case 1:
                Fragment changeHost = this.fragment;
                Intrinsics.e("this$0", changeHost);
                changeHost.A(PincodeAppLock.Companion.createIntent(changeHost.d(), Flow.CHANGE), 749, null);
                return;
            case 2:
                Fragment deactivateHost = this.fragment;
                Intrinsics.e("this$0", deactivateHost);
                deactivateHost.A(PincodeAppLock.Companion.createIntent(deactivateHost.d(), Flow.DEACTIVATE), 128, null);
                return;
            default:
                Fragment profileHost = this.fragment;
                Intrinsics.e("this$0", profileHost);
                // The current profile picture value reaches ProfileEditFragment through its
                // arguments, under KEY_PROFILE_PICTURE.
                String userProfilePicture = Settings.Companion.getInstance().getUserProfilePicture();
                Bundle bundle = new Bundle();
                bundle.putString("KEY_PROFILE_PICTURE", userProfilePicture);
                Fragment profileFragment = new ProfileEditFragment();
                profileFragment.y(bundle);
                FragmentManager fragmentManager = profileHost.h();
                // The transaction is built on the manager returned by h() of this fragment and is
                // named "settings".
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                transaction.j(2130772014, 2130772016, 2130772016, 2130772015);
                transaction.f(2131296928, profileFragment, null, 1);
                transaction.c("settings");
                transaction.e(false);
                return;
        }
    }
}
