/*
 * Keeps the application, a flow manager and the AuthStateManager for sign-in work; the application
 * is also the context used for the token exchange.
 */
package app.files2;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.fenrilix.sdk.api.auth.AuthStateManager;
import com.fenrilix.sdk.flows.FlowManager;

/**
 * Holds the dependencies used for authentication-related operations.
 */
public final class AuthViewModel extends ViewModel {

    public final Application application;
    public final FlowManager flowManager;
    public final AuthStateManager authStateManager;

    public AuthViewModel(Application application, FlowManager flowManager) {
        this.application = application;
        this.flowManager = flowManager;
        // Taken from the companion getInstance with the application context rather than passed in
        // by the caller.
        this.authStateManager = AuthStateManager.Companion.getInstance(application);
    }
}
