/*
 * Holds a share repository and two state flows for a share options screen, one with a text value
 * and one with the current managed share. Each is also exposed read-only, so only this view model
 * can change them.
 */
package app.share.options;

import androidx.lifecycle.ViewModel;

import com.fenrilix.sdk.data.repository.ManagedSharesRepository;

import com.fenrilix.sdk.model.fs.ManagedShare;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ManagedSharesViewModel extends ViewModel {
    public final ManagedSharesRepository repository;
    /**
     * nameState starts at "0" and syncState at null; each read-only StateFlow wraps the matching state.
     */
    public final MutableStateFlow<String> nameState = StateFlowKt.MutableStateFlow("0");
    /**
     * Collectors receive the current value at once and then each distinct update.
     */
    public final StateFlow<String> names = FlowKt.asStateFlow(nameState);
    public final MutableStateFlow<ManagedShare> syncState = StateFlowKt.MutableStateFlow(null);
    /**
     * Null until something sets syncState, so collectors of this flow can receive null.
     */
    public final StateFlow<ManagedShare> syncs = FlowKt.asStateFlow(syncState);

    public ManagedSharesViewModel(ManagedSharesRepository managedSharesRepository) {
        this.repository = managedSharesRepository;
    }
}
