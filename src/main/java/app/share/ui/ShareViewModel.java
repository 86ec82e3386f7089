/*
 * Exposes the shares as a read-only StateFlow and starts an AllSharesObserver in the view-model
 * scope when constructed. That coroutine is cancelled together with viewModelScope. The state
 * starts as null, so collectors must accept null before any list arrives.
 */
package app.share.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.fenrilix.sdk.model.fs.Share;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.fenrilix.sdk.data.repository.ManagedSharesRepository;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ShareViewModel extends ViewModel {
    public final ManagedSharesRepository repository;
    public final MutableStateFlow<List<Share>> mutableState;
    public final StateFlow<List<Share>> state;

    public ShareViewModel(ManagedSharesRepository repository) {
        this.repository = repository;
        this.mutableState = StateFlowKt.MutableStateFlow(null);
        this.state = FlowKt.asStateFlow(this.mutableState);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new AllSharesObserver(this).observe(continuation));
    }
}
