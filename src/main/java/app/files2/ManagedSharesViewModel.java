/*
 * View model whose only content is the managed shares repository given to its constructor, kept
 * for the life of the view model.
 */
package app.files2;

import androidx.lifecycle.ViewModel;

import com.fenrilix.sdk.data.repository.ManagedSharesRepository;

/**
 * ViewModel holding the repository of managed shares.
 */
public final class ManagedSharesViewModel extends ViewModel {
    public final ManagedSharesRepository managedSharesRepository;

    public ManagedSharesViewModel(ManagedSharesRepository managedSharesRepository) {
        this.managedSharesRepository = managedSharesRepository;
    }
}
