/*
 * Initializer for the picker activity's two lazy properties, picked by type. Type 0 fetches the
 * FlowManager from the activity's Koin scope. Any other value resolves SharesViewModel2 through
 * Koin against the activity's ViewModelStore, so the same instance is returned while that store
 * lives, including across configuration changes.
 */
package app.files.ui;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.fenrilix.sdk.flows.FlowManager;

import kotlin.jvm.functions.Function0;
import org.koin.viewmodel.GetViewModelKt;
import kotlin.reflect.KClass;
import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;

public final class LazyDependency extends Lambda implements Function0 {
    public final int type;
    public final FolderPickerActivity activity;

    public LazyDependency(FolderPickerActivity folderPickerActivity, int i) {
        super(0);
        this.type = i;
        this.activity = folderPickerActivity;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // Passes no qualifier and no parameters, so Koin returns whatever plain
                // FlowManager definition the scope holds.
                return AndroidKoinScopeExtKt.getKoinScope(this.activity).get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null);
            default:
                ComponentActivity componentActivity = this.activity;
                ViewModelStore viewModelStore = componentActivity.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = componentActivity.getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelCreationExtras, "<get-defaultViewModelCreationExtras>(...)");
                Scope koin = AndroidKoinScopeExtKt.getKoinScope(componentActivity);
                KClass orCreateKotlinClass = Reflection.getOrCreateKotlinClass(SharesViewModel2.class);
                Intrinsics.checkNotNull(viewModelStore);
                // Called with no key and no qualifier, so one SharesViewModel2 is shared per
                // ViewModelStore.
                return GetViewModelKt.resolveViewModel(orCreateKotlinClass, viewModelStore, null, defaultViewModelCreationExtras, null, koin, null);
        }
    }
}
