package norralio;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import W6.k_2;
import W6.w_2;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import c7.F_2;
import c7.c_2;

import com.fenrilix.clouddrive.ui.norralio.PickFolderActivity;
import com.fenrilix.sdk.flows.FlowManager;

import m9.a_2;

/**
 * Lazy supplier. Kind 0 resolves FlowManager from the container that F_2.J returns for this
 * activity. Any other kind resolves PickFolderViewModel.
 */
public final class PickFolderDependencyProvider extends Lambda implements Function0 {
    public final int kind;
    public final PickFolderActivity pickFolderActivity;

    public PickFolderDependencyProvider(PickFolderActivity pickFolderActivity2, int i) {
        super(0);
        this.kind = i;
        this.pickFolderActivity = pickFolderActivity2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                a_2 koin = F_2.J(this.pickFolderActivity);
                return koin.a(null, w_2.a.b(FlowManager.class), null);
            default:
                PickFolderActivity pickFolderActivity = this.pickFolderActivity;
                // Using the activity's ViewModelStore ties the view model to the activity, so
                // repeated calls return the stored instance rather than building a new one.
                ViewModelStore viewModelStore = pickFolderActivity.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = pickFolderActivity.getDefaultViewModelCreationExtras();
                k_2.d("<get-defaultViewModelCreationExtras>(...)", defaultViewModelCreationExtras);
                a_2 koin2 = F_2.J(pickFolderActivity);
                c_2 orCreateKotlinClass = w_2.a.b(PickFolderViewModel.class);
                k_2.b(viewModelStore);
                return C.e_2.f0(orCreateKotlinClass, viewModelStore, null, defaultViewModelCreationExtras, null, koin2, null);
        }
    }
}
