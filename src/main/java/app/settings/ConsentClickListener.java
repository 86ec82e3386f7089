package app.settings;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import delegates.LazyValue;

import checks.NullChecks;

import com.fenrilix.sdk.Settings;
import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.flows.FlowManager;

/**
 * Mode 0 accepts crash reporting and any other mode declines it. Both modes mark the consent
 * screen as shown.
 */
public final class ConsentClickListener implements View.OnClickListener {
    public final int mode;
    public final DataConsentFragment fragment;
    public final Settings settings;

    public ConsentClickListener(DataConsentFragment dataConsentFragment, Settings settings, int mode) {
        this.mode = mode;
        this.fragment = dataConsentFragment;
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DataConsentFragment consentFragment = this.fragment;
                NullChecks.checkNotNullParameter("this$0", consentFragment);
                Settings settings = this.settings;
                NullChecks.checkNotNullParameter("$settings", settings);
                FragmentActivity activity = consentFragment.d();
                // This step is skipped when d() returns null.
                if (activity != null) {
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    if (supportFragmentManager != null) {
                        supportFragmentManager.O();
                    }
                }
                // Both settings are written before the event is emitted, and the event carries the
                // same flag that is passed to setCrashReporting.
                settings.setDataConsentShown(true);
                settings.setCrashReporting(true);
                ((FlowManager) ((LazyValue) consentFragment.lazyValue).getValue()).emitEvent(new FlowEvents.CrashReportingChangedEvent(true));
                break;
            default:
                DataConsentFragment consentFragment2 = this.fragment;
                NullChecks.checkNotNullParameter("this$0", consentFragment2);
                Settings settings2 = this.settings;
                NullChecks.checkNotNullParameter("$settings", settings2);
                FragmentActivity activity2 = consentFragment2.d();
                if (activity2 != null) {
                    FragmentManager supportFragmentManager2 = activity2.getSupportFragmentManager();
                    if (supportFragmentManager2 != null) {
                        supportFragmentManager2.O();
                    }
                }
                // This mirrors mode 0 with crash reporting turned off.
                settings2.setDataConsentShown(true);
                settings2.setCrashReporting(false);
                ((FlowManager) ((LazyValue) consentFragment2.lazyValue).getValue()).emitEvent(new FlowEvents.CrashReportingChangedEvent(false));
                break;
        }
    }
}
