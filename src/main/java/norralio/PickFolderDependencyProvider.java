/*
 * Builds one of two objects for the pick-folder activity, chosen by the kind given at
 * construction. Every invoke does a fresh Koin lookup in the activity's scope, so any caching is
 * up to the caller. PickFolderConfirmListener and PickFolderPermissionCallback read the view model
 * through a Lazy held in the activity's permissionHelper field.
 */
package norralio;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.scope.Scope;
import org.koin.viewmodel.GetViewModelKt;

import com.fenrilix.clouddrive.ui.norralio.PickFolderActivity;
import com.fenrilix.sdk.flows.FlowManager;


/**
 * Lazy supplier. Kind 0 resolves FlowManager from the Koin scope that getKoinScope returns for this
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
                Scope koin = AndroidKoinScopeExtKt.getKoinScope(this.pickFolderActivity);
                return koin.get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null);
            default:
                PickFolderActivity pickFolderActivity = this.pickFolderActivity;
                // The activity's ViewModelStore and default creation extras are handed to Koin, so
                // the view model belongs to that store rather than to this supplier.
                ViewModelStore viewModelStore = pickFolderActivity.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = pickFolderActivity.getDefaultViewModelCreationExtras();
                // Both null checks throw before Koin is asked if the activity returns null extras
                // or a null store.
                Intrinsics.checkNotNullExpressionValue(defaultViewModelCreationExtras, "<get-defaultViewModelCreationExtras>(...)");
                Scope koin2 = AndroidKoinScopeExtKt.getKoinScope(pickFolderActivity);
                KClass orCreateKotlinClass = Reflection.getOrCreateKotlinClass(PickFolderViewModel.class);
                Intrinsics.checkNotNull(viewModelStore);
                return GetViewModelKt.resolveViewModel(orCreateKotlinClass, viewModelStore, null, defaultViewModelCreationExtras, null, koin2, null);
        }
    }
}
