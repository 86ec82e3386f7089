/*
 * Exposes share state as a read-only StateFlow that starts as null and is backed by a
 * MutableStateFlow. The constructor immediately launches collectAllShares in viewModelScope, so
 * the collection is cancelled when the ViewModel is cleared.
 */
package app.files.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.fenrilix.sdk.data.repository.ManagedSharesRepository;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SharesViewModel extends ViewModel {
    public final ManagedSharesRepository repository;
    public final MutableStateFlow stateFlow;

    public final StateFlow uiState;

    public SharesViewModel(ManagedSharesRepository repository) {
        this.repository = repository;
        MutableStateFlow state = StateFlowKt.MutableStateFlow(null);
        stateFlow = state;
        // asStateFlow lets observers read uiState without being able to write to stateFlow.
        this.uiState = FlowKt.asStateFlow(state);
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> AllSharesCollectorKt.collectAllShares(this, (kotlin.coroutines.Continuation) continuation));
    }
}
