/*
 * Dialog button handler that sends the user to a system screen for enrolling biometrics, choosing
 * the settings intent action by the running SDK level.
 */
package app.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class BiometricEnrollListener implements DialogInterface.OnClickListener {
    public final AccountSettingsFragment fragment;

    public BiometricEnrollListener(AccountSettingsFragment accountSettingsFragment) {
        this.fragment = accountSettingsFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Fragment host = this.fragment;
        Intrinsics.checkNotNullParameter(host, "this$0");
        // The action falls back by SDK level: 30 and up use BIOMETRIC_ENROLL, 28–29 use
        // FINGERPRINT_ENROLL, and anything lower opens the general security settings; for example,
        // SDK 29 opens fingerprint enrollment.
        if (Build.VERSION.SDK_INT >= 30) {
            host.startActivity(new Intent("android.settings.BIOMETRIC_ENROLL"));
        } else if (Build.VERSION.SDK_INT >= 28) {
            host.startActivity(new Intent("android.settings.FINGERPRINT_ENROLL"));
        } else {
            host.startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
        }
    }
}
