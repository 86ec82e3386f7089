/*
 * Handles clicks on the account settings screen with one of four responses chosen by the action
 * given at construction. Actions 0, 1 and 2 launch the PIN app-lock flow in ACTIVATE, CHANGE or
 * DEACTIVATE mode and wait for a result. Any other value opens ProfileEditFragment over the
 * settings, with the currently stored profile picture passed in its arguments.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenrilix.clouddrive.R;

import com.fenrilix.sdk.Settings;
import com.fenrilix.sdk.service.Flow;
import com.fenrilix.sdk.service.PincodeAppLock;

import kotlin.jvm.internal.Intrinsics;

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
                Intrinsics.checkNotNullParameter(activateHost, "this$0");
                // Activate and change share request code 749, while deactivate uses 128. A
                // returning result can therefore only separate deactivation from the other two.
                activateHost.startActivityForResult(PincodeAppLock.Companion.createIntent(activateHost.requireActivity(), Flow.ACTIVATE), 749, null);
                return;
            case 1:
                Fragment changeHost = this.fragment;
                Intrinsics.checkNotNullParameter(changeHost, "this$0");
                changeHost.startActivityForResult(PincodeAppLock.Companion.createIntent(changeHost.requireActivity(), Flow.CHANGE), 749, null);
                return;
            case 2:
                Fragment deactivateHost = this.fragment;
                Intrinsics.checkNotNullParameter(deactivateHost, "this$0");
                deactivateHost.startActivityForResult(PincodeAppLock.Companion.createIntent(deactivateHost.requireActivity(), Flow.DEACTIVATE), 128, null);
                return;
            default:
                Fragment profileHost = this.fragment;
                Intrinsics.checkNotNullParameter(profileHost, "this$0");
                // The picture is read from the Settings singleton at click time, so the editor
                // receives the latest stored value.
                String userProfilePicture = Settings.Companion.getInstance().getUserProfilePicture();
                Bundle bundle = new Bundle();
                bundle.putString("KEY_PROFILE_PICTURE", userProfilePicture);
                Fragment profileFragment = new ProfileEditFragment();
                profileFragment.setArguments(bundle);
                FragmentManager fragmentManager = profileHost.getParentFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The four animations are enter, exit, pop-enter and pop-exit: the editor slides
                // in, the screen beneath stays put, and the editor slides out when popped.
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.stay, R.anim.stay, R.anim.slide_out_right);
                // add, unlike replace, leaves the settings fragment in place underneath in
                // container 2131296928.
                transaction.add(2131296928, profileFragment, null);
                // The back-stack entry named "settings" lets Back pop the editor, which also plays
                // the slide-out animation.
                transaction.addToBackStack("settings");
                transaction.commit();
                return;
        }
    }
}
