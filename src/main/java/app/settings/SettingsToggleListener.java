package app.settings;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog.DialogClickListener;

import com.fenrilix.sdk.Settings;

import W6.Intrinsics;

/**
 * action picks the toggle. 0 and the default show a dialog, 2 offers biometric enrollment, and 1
 * stores the touch ID setting. Every branch except 1 puts the switch back to its previous state,
 * so the user's tap never sticks there.
 */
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
                Intrinsics.e("this$0", accountSettingsFragment);
                Context context = accountSettingsFragment.f();
                // Without a context, no dialog is shown, but the switch is still reset below.
                if (context != null) {
                    B7.c_2 dialogBuilder = new B7.c_2(context, 2131951628);
                    String title = accountSettingsFragment.j(2131886528);
                    h.e_2 params = (h.e_2) dialogBuilder.S;
                    params.d = title;
                    params.f = accountSettingsFragment.j(2131886257);
                    String positiveText = accountSettingsFragment.j(2131886080);
                    DialogClickListener okListener = new DialogClickListener(1);
                    params.g = positiveText;
                    params.h = okListener;
                    dialogBuilder.f();
                }
                // The switch is reverted while the dialog is still open; the user's choice is not
                // stored here.
                compoundButton.setChecked(!z);
                // The deactivate text follows loginWithTouchIdSwitch, not compoundButton. Both
                // views must already be set, because a missing one ends in an exception.
                CompoundButton loginSwitch = accountSettingsFragment.loginWithTouchIdSwitch;
                if (loginSwitch != null) {
                    boolean isChecked = loginSwitch.isChecked();
                    TextView textView = accountSettingsFragment.deactivatePincodeTextView;
                    if (textView != null) {
                        accountSettingsFragment.setDeactivateText(isChecked, textView);
                        return;
                    } else {
                        Intrinsics.j("deactivatePincodeTextView");
                        throw null;
                    }
                } else {
                    Intrinsics.j("loginWithTouchIdSwitch");
                    throw null;
                }
            case 1:
                AccountSettingsFragment touchIdFragment = this.fragment;
                Intrinsics.e("this$0", touchIdFragment);
                // The setting is saved before the text is refreshed. The refresh reads the switch
                // state again instead of using z.
                Settings.Companion.getInstance().setTouchIdActivated(z);
                CompoundButton touchIdSwitch = touchIdFragment.loginWithTouchIdSwitch;
                if (touchIdSwitch != null) {
                    boolean touchIdChecked = touchIdSwitch.isChecked();
                    TextView touchIdTextView = touchIdFragment.deactivatePincodeTextView;
                    if (touchIdTextView != null) {
                        touchIdFragment.setDeactivateText(touchIdChecked, touchIdTextView);
                        return;
                    } else {
                        Intrinsics.j("deactivatePincodeTextView");
                        throw null;
                    }
                } else {
                    Intrinsics.j("loginWithTouchIdSwitch");
                    throw null;
                }
            case 2:
                AccountSettingsFragment enrollFragment = this.fragment;
                Intrinsics.e("this$0", enrollFragment);
                Context enrollContext = enrollFragment.f();
                if (enrollContext != null) {
                    B7.c_2 enrollBuilder = new B7.c_2(enrollContext, 2131951628);
                    String enrollTitle = enrollFragment.j(2131886528);
                    h.e_2 enrollParams = (h.e_2) enrollBuilder.S;
                    enrollParams.d = enrollTitle;
                    enrollParams.f = enrollFragment.j(2131886529);
                    String enrollPositiveText = enrollFragment.j(2131886080);
                    // Only the positive button leads to BiometricEnrollListener. The negative
                    // button gets DialogClickListener(1), as does the single button in case 0.
                    BiometricEnrollListener biometricEnrollListener = new BiometricEnrollListener(enrollFragment);
                    enrollParams.g = enrollPositiveText;
                    enrollParams.h = biometricEnrollListener;
                    DialogClickListener enrollCancelListener = new DialogClickListener(1);
                    enrollParams.i = enrollParams.a.getText(2131886148);
                    enrollParams.j = enrollCancelListener;
                    enrollBuilder.f();
                }
                compoundButton.setChecked(!z);
                return;
            default:
                Fragment host = this.fragment;
                Intrinsics.e("this$0", host);
                Context hostContext = host.f();
                if (hostContext != null) {
                    B7.c_2 hostBuilder = new B7.c_2(hostContext, 2131951628);
                    String hostTitle = host.j(2131886528);
                    h.e_2 hostParams = (h.e_2) hostBuilder.S;
                    hostParams.d = hostTitle;
                    hostParams.f = host.j(2131886114);
                    String hostPositiveText = host.j(2131886080);
                    DialogClickListener hostOkListener = new DialogClickListener(1);
                    hostParams.g = hostPositiveText;
                    hostParams.h = hostOkListener;
                    // Both buttons use DialogClickListener(1), unlike action 2, where the positive
                    // button starts enrollment.
                    DialogClickListener hostCancelListener = new DialogClickListener(1);
                    hostParams.i = hostParams.a.getText(2131886148);
                    hostParams.j = hostCancelListener;
                    hostBuilder.f();
                }
                compoundButton.setChecked(!z);
                return;
        }
    }
}
