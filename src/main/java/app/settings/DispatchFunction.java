package app.settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.camera.UploadViewModel;

import com.fenrilix.clouddrive.ui.settings.FolderSelectorActivity;
import com.fenrilix.clouddrive.ui.upload.CameraActivity;
import com.fenrilix.clouddrive.ui.upload.queue.UploadQueueActivity;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.network.NetworkManager;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.viewmodel.GetViewModelKt;

/**
 * A zero-argument function whose behaviour is chosen by id: each id casts target to a different
 * type and returns a different kind of value. A target of the wrong type for its id fails with
 * ClassCastException when invoke runs, not at construction.
 */
public final class DispatchFunction extends Lambda implements Function0 {
    public final int id;
    public final Object target;

    public DispatchFunction(int id, Object target) {
        super(0);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            // Ids 0 to 4 and 7 each resolve one dependency by class from the target's Koin scope. Only id 4 asks for NetworkManager; the others ask for FlowManager.
            case 0:
                return AndroidKoinScopeExtKt.getKoinScope((AboutFragment) this.target).get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null);
            case 1:
                return AndroidKoinScopeExtKt.getKoinScope((ProfileEditFragment) this.target).get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null);
            case 2:
                return AndroidKoinScopeExtKt.getKoinScope((FolderSelectorActivity) this.target).get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null);
            case 3:
                return AndroidKoinScopeExtKt.getKoinScope((AccountSettingsFragment) this.target).get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null);
            case 4:
                return AndroidKoinScopeExtKt.getKoinScope((SettingsFragment) this.target).get(Reflection.getOrCreateKotlinClass(NetworkManager.class), null, null);
            case 5:
                // The store and the creation extras both come from this same CameraActivity.
                ComponentActivity activity = (CameraActivity) this.target;
                ViewModelStore viewModelStore = activity.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = activity.getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelCreationExtras, "<get-defaultViewModelCreationExtras>(...)");
                return GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(UploadViewModel.class), viewModelStore, null, defaultViewModelCreationExtras, null, AndroidKoinScopeExtKt.getKoinScope(activity), null);
            case 7:
                return AndroidKoinScopeExtKt.getKoinScope((UploadQueueActivity) this.target).get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null);
            default:
                throw new IllegalArgumentException("Unknown id " + this.id);
        }
    }
}
