/*
 * Keeps crash reporting in step with a switch: each toggle stores the checked value in Settings,
 * then emits a CrashReportingChangedEvent carrying the same value through the FlowManager that the
 * fragment's lazyHolder supplies.
 */
package app.settings;

import android.widget.CompoundButton;

import com.fenrilix.sdk.Settings;
import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.flows.FlowManager;

public final class CrashReportingListener implements CompoundButton.OnCheckedChangeListener {
    public final AccountSettingsFragment fragment;
    public final Settings settings;

    public CrashReportingListener(Settings settings, AccountSettingsFragment accountSettingsFragment) {
        this.settings = settings;
        this.fragment = accountSettingsFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The value is stored first, and the event follows with the same boolean.
        this.settings.setCrashReporting(z);
        ((FlowManager) this.fragment.lazyHolder.getValue()).emitEvent(new FlowEvents.CrashReportingChangedEvent(z));
    }
}
