/*
 * Click handler for the two choices on the data-consent screen: mode 0 turns crash reporting on
 * and any other mode turns it off. Each click closes the screen by popping the activity's back
 * stack, marks the consent screen as shown and stores the choice in Settings. It then emits a
 * CrashReportingChangedEvent carrying the same value through the FlowManager that the fragment
 * holds lazily.
 */
package app.settings;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

import com.fenrilix.sdk.Settings;
import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.flows.FlowManager;

public final class ConsentClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 accepts, any other value declines.
     */
    public final int mode;
    public final AboutFragment fragment;
    public final Settings settings;

    public ConsentClickListener(AboutFragment dataConsentFragment, Settings settings, int mode) {
        this.mode = mode;
        this.fragment = dataConsentFragment;
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AboutFragment consentFragment = this.fragment;
                // These checks throw a NullPointerException naming the captured reference if it is
                // null.
                Intrinsics.checkNotNullParameter(consentFragment, "this$0");
                Settings settings = this.settings;
                Intrinsics.checkNotNullParameter(settings, "$settings");
                FragmentActivity activity = consentFragment.getActivity();
                // A fragment not attached to an activity skips only the back-stack pop; the
                // settings are still written and the event is still emitted.
                if (activity != null) {
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    if (supportFragmentManager != null) {
                        supportFragmentManager.popBackStack();
                    }
                }
                settings.setDataConsentShown(true);
                // Stored before the event below is emitted with the same value.
                settings.setCrashReporting(true);
                ((FlowManager) ((Lazy) consentFragment.lazyValue).getValue()).emitEvent(new FlowEvents.CrashReportingChangedEvent(true));
                break;
            default:
                AboutFragment consentFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(consentFragment2, "this$0");
                Settings settings2 = this.settings;
                Intrinsics.checkNotNullParameter(settings2, "$settings");
                FragmentActivity activity2 = consentFragment2.getActivity();
                if (activity2 != null) {
                    FragmentManager supportFragmentManager2 = activity2.getSupportFragmentManager();
                    if (supportFragmentManager2 != null) {
                        supportFragmentManager2.popBackStack();
                    }
                }
                settings2.setDataConsentShown(true);
                // Same steps as mode 0, but crash reporting is stored and announced as false.
                settings2.setCrashReporting(false);
                ((FlowManager) ((Lazy) consentFragment2.lazyValue).getValue()).emitEvent(new FlowEvents.CrashReportingChangedEvent(false));
                break;
        }
    }
}
