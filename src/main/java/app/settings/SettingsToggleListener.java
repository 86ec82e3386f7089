/*
 * Reacts to switches on the account settings screen according to the action code given at
 * construction. Action 1 stores the new touch-id state in Settings and keeps the switch as the
 * user set it. Every other action shows an alert and then sets the switch back to the opposite of
 * the value it reported, so the user's change does not stick. Actions 0 and 1 also refresh the
 * deactivate-pincode text from loginWithTouchIdSwitch. Action 2's dialog can open system biometric
 * enrollment through BiometricEnrollListener.
 */
package app.settings;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog.DialogClickListener;

import com.fenrilix.sdk.Settings;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final AccountSettingsFragment fragment;
    public final int action;

    public SettingsToggleListener(AccountSettingsFragment accountSettingsFragment, int i) {
        this.action = i;
        this.fragment = accountSettingsFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.action) {
            case 0:
                AccountSettingsFragment accountSettingsFragment = this.fragment;
                Intrinsics.checkNotNullParameter(accountSettingsFragment, "this$0");
                Context context = accountSettingsFragment.getContext();
                // A detached fragment has no context. In that case no dialog appears, but the
                // switch is still reverted and the text is still refreshed below.
                if (context != null) {
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context, 2131951628);
                    String title = accountSettingsFragment.getString(2131886528);
                    dialogBuilder.setTitle(title);
                    dialogBuilder.setMessage(accountSettingsFragment.getString(2131886257));
                    String positiveText = accountSettingsFragment.getString(2131886080);
                    DialogClickListener okListener = new DialogClickListener(1);
                    dialogBuilder.setPositiveButton(positiveText, okListener);
                    dialogBuilder.show();
                }
                // This undoes the toggle. For example, switching on (z true) sets the button back
                // to unchecked.
                compoundButton.setChecked(!z);
                CompoundButton loginSwitch = accountSettingsFragment.loginWithTouchIdSwitch;
                if (loginSwitch != null) {
                    // The text is computed from loginWithTouchIdSwitch.isChecked(), not from z. If
                    // either view field is unset, UninitializedPropertyAccessException is thrown.
                    boolean isChecked = loginSwitch.isChecked();
                    TextView textView = accountSettingsFragment.deactivatePincodeTextView;
                    if (textView != null) {
                        accountSettingsFragment.setDeactivateText(isChecked, textView);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("deactivatePincodeTextView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("loginWithTouchIdSwitch");
                    throw null;
                }
            case 1:
                AccountSettingsFragment touchIdFragment = this.fragment;
                Intrinsics.checkNotNullParameter(touchIdFragment, "this$0");
                // The choice is persisted before the text refresh. This is the only action that
                // leaves the switch where the user put it.
                Settings.Companion.getInstance().setTouchIdActivated(z);
                CompoundButton touchIdSwitch = touchIdFragment.loginWithTouchIdSwitch;
                if (touchIdSwitch != null) {
                    boolean touchIdChecked = touchIdSwitch.isChecked();
                    TextView touchIdTextView = touchIdFragment.deactivatePincodeTextView;
                    if (touchIdTextView != null) {
                        touchIdFragment.setDeactivateText(touchIdChecked, touchIdTextView);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("deactivatePincodeTextView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("loginWithTouchIdSwitch");
                    throw null;
                }
            case 2:
                AccountSettingsFragment enrollFragment = this.fragment;
                Intrinsics.checkNotNullParameter(enrollFragment, "this$0");
                Context enrollContext = enrollFragment.getContext();
                if (enrollContext != null) {
                    MaterialAlertDialogBuilder enrollBuilder = new MaterialAlertDialogBuilder(enrollContext, 2131951628);
                    String enrollTitle = enrollFragment.getString(2131886528);
                    enrollBuilder.setTitle(enrollTitle);
                    enrollBuilder.setMessage(enrollFragment.getString(2131886529));
                    String enrollPositiveText = enrollFragment.getString(2131886080);
                    // The positive button opens the system enrollment screen chosen by SDK level.
                    // The negative button takes its label from resource id 2131886148 and gets
                    // DialogClickListener(1).
                    BiometricEnrollListener biometricEnrollListener = new BiometricEnrollListener(enrollFragment);
                    enrollBuilder.setPositiveButton(enrollPositiveText, biometricEnrollListener);
                    DialogClickListener enrollCancelListener = new DialogClickListener(1);
                    enrollBuilder.setNegativeButton(2131886148, enrollCancelListener);
                    enrollBuilder.show();
                }
                // The switch is reverted whether or not the dialog was shown, so enrollment never
                // turns it on from here.
                compoundButton.setChecked(!z);
                return;
            default:
                Fragment host = this.fragment;
                Intrinsics.checkNotNullParameter(host, "this$0");
                Context hostContext = host.getContext();
                if (hostContext != null) {
                    // This is the same dialog shape as action 2, but both buttons get
                    // DialogClickListener(1) and neither starts a system screen.
                    MaterialAlertDialogBuilder hostBuilder = new MaterialAlertDialogBuilder(hostContext, 2131951628);
                    String hostTitle = host.getString(2131886528);
                    hostBuilder.setTitle(hostTitle);
                    hostBuilder.setMessage(host.getString(2131886114));
                    String hostPositiveText = host.getString(2131886080);
                    DialogClickListener hostOkListener = new DialogClickListener(1);
                    hostBuilder.setPositiveButton(hostPositiveText, hostOkListener);
                    DialogClickListener hostCancelListener = new DialogClickListener(1);
                    hostBuilder.setNegativeButton(2131886148, hostCancelListener);
                    hostBuilder.show();
                }
                // As in the other alert actions, the switch is set back to the opposite of z, even
                // when no context was available.
                compoundButton.setChecked(!z);
                return;
        }
    }
}
