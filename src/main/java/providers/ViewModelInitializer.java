package providers;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.files2.FileActionsViewModel;

import kotlin.jvm.functions.Function0;

import org.koin.java.KoinJavaComponent;

/**
 * Lazy initializer of a screen's view model: Koin builds it, the owner's ViewModelStore keeps it
 * across recreation. Kind 8 is the file browsers' FileActionsViewModel.
 */
public final class ViewModelInitializer implements Function0<ViewModel> {
    public final int kind;
    public final ViewModelStoreOwner owner;

    public ViewModelInitializer(int kind, ViewModelStoreOwner owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public ViewModel invoke() {
        ViewModelProvider.Factory koinFactory = new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) KoinJavaComponent.get(modelClass);
            }
        };
        return new ViewModelProvider(owner, koinFactory).get(FileActionsViewModel.class);
    }
}
