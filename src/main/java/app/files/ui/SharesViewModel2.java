/*
 * View model that keeps a files repository and two state flows. subShareNames mirrors the
 * sub-share internal names from the managed shares repository and starts as an empty set.
 * refreshSignal holds a list, starts empty, and is exposed read-only as refreshFlow.
 */
package app.files.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.fenrilix.sdk.data.repository.ManagedSharesRepository;
import com.fenrilix.sdk.data.repository.VirtualFilesRepository;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SharesViewModel2 extends ViewModel {
    public final VirtualFilesRepository filesRepository;
    public final StateFlow refreshFlow;
    public final MutableStateFlow refreshSignal;
    public final StateFlow subShareNames;

    public SharesViewModel2(VirtualFilesRepository virtualFilesRepository, ManagedSharesRepository managedSharesRepository) {
        this.filesRepository = virtualFilesRepository;
        // WhileSubscribed keeps the upstream running for 5000 ms after the last collector leaves,
        // so a short stop such as a rotation does not restart it. Long.MAX_VALUE means the last
        // names are never reset to the empty set.
        this.subShareNames = FlowKt.stateIn(managedSharesRepository.getAllSubSharesInternalNamesFlow(), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), SetsKt.emptySet());
        this.refreshSignal = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
        this.refreshFlow = FlowKt.asStateFlow(this.refreshSignal);
    }
}
