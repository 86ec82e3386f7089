package app.picker;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.network.NetworkManager;

/**
 * Supplies dependencies for CreatePublicLinkActivity on demand. Kind 0 gives the network manager,
 * kind 1 the flow manager, and any other kind the shared folders view model.
 */
public final class ServiceProvider extends W6.l_2 implements V6.a_2 {
    public final int kind;
    public final CreatePublicLinkActivity activity;

    public ServiceProvider(CreatePublicLinkActivity createPublicLinkActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = createPublicLinkActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return c7.F_2.J(this.activity).a(null, W6.w_2.a.b(NetworkManager.class), null);
            case 1:
                return c7.F_2.J(this.activity).a(null, W6.w_2.a.b(FlowManager.class), null);
            default:
                ComponentActivity componentActivity = this.activity;
                ViewModelStore viewModelStore = componentActivity.getViewModelStore();
                m2.b_2 defaultViewModelCreationExtras = componentActivity.getDefaultViewModelCreationExtras();
                W6.k_2.d("<get-defaultViewModelCreationExtras>(...)", defaultViewModelCreationExtras);
                m9.a_2 scope = c7.F_2.J(componentActivity);
                c7.c_2 viewModelClass = W6.w_2.a.b(SharedFoldersViewModel.class);
                // The view model is kept in the activity's view model store, so every lookup
                // against that store gets the same instance.
                return C.e_2.f0(viewModelClass, viewModelStore, null, defaultViewModelCreationExtras, null, scope, null);
        }
    }
}
