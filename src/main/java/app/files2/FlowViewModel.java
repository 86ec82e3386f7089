/*
 * Holds the application and flow manager for the flow screens, and moves the result of a server
 * check onto the main thread before one of two callbacks runs.
 */
package app.files2;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;

import com.fenrilix.sdk.flows.FlowManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlowViewModel extends ViewModel {

    public final Application application;
    public final FlowManager flowManager;

    public FlowViewModel(Application application, FlowManager flowManager) {
        this.application = application;
        this.flowManager = flowManager;
    }

    /**
     * The server check answers on its own thread; the screen is told on the main thread.
     */
    public void onServerChecked(boolean available, Function0<Unit> onAvailable, Function0<Unit> onUnavailable) {
        // A new main-looper Handler for each call; exactly one of the two callbacks runs, always
        // later through the queue, even when this method is called from the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (available) {
                onAvailable.invoke();
            } else {
                onUnavailable.invoke();
            }
        });
    }
}
