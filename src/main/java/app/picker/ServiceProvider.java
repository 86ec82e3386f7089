/*
 * Lazily supplies dependencies to the public-link screen from its Koin scope, one value per kind
 * number. Kind 0 gives the network manager, kind 1 the flow manager, and any other kind gives the
 * shared folders view model. Each call resolves again, so a caller that wants a single instance
 * must keep the result itself.
 */
package app.picker;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.network.NetworkManager;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.scope.Scope;
import org.koin.viewmodel.GetViewModelKt;

public final class ServiceProvider extends Lambda<Object> implements Function0<Object> {
    public final int kind;
    public final CreatePublicLinkActivity activity;

    public ServiceProvider(CreatePublicLinkActivity createPublicLinkActivity, int i) {
        // An arity of 0 matches the no-argument Function0 this class implements.
        super(0);
        this.kind = i;
        this.activity = createPublicLinkActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The lookup passes no qualifier and no parameters, so it finds whichever
                // NetworkManager definition is bound to the activity's scope.
                return AndroidKoinScopeExtKt.getKoinScope(this.activity).get(JvmClassMappingKt.getKotlinClass(NetworkManager.class), null, null);
            case 1:
                return AndroidKoinScopeExtKt.getKoinScope(this.activity).get(JvmClassMappingKt.getKotlinClass(FlowManager.class), null, null);
            default:
                ComponentActivity componentActivity = this.activity;
                ViewModelStore viewModelStore = componentActivity.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = componentActivity.getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelCreationExtras, "<get-defaultViewModelCreationExtras>(...)");
                Scope scope = AndroidKoinScopeExtKt.getKoinScope(componentActivity);
                KClass<SharedFoldersViewModel> viewModelClass = JvmClassMappingKt.getKotlinClass(SharedFoldersViewModel.class);
                // Resolving through the activity's ViewModelStore returns the stored instance when
                // one exists, so repeated calls and configuration changes share one view model.
                // The nulls leave the qualifier, the key and the parameters unset.
                return GetViewModelKt.resolveViewModel(viewModelClass, viewModelStore, null, defaultViewModelCreationExtras, null, scope, null);
        }
    }
}
