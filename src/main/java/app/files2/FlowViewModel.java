package app.files2;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.fenrilix.sdk.flows.FlowManager;

/**
 * Holds the application and FlowManager, with no mutable state of its own.
 */
public final class FlowViewModel extends ViewModel {

    public final Application application;
    public final FlowManager flowManager;

    public FlowViewModel(Application application, FlowManager flowManager) {
        this.application = application;
        this.flowManager = flowManager;
    }
}
