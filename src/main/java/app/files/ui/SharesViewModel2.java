package app.files.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.fenrilix.sdk.data.repository.ManagedSharesRepository;
import com.fenrilix.sdk.data.repository.VirtualFilesRepository;

import collections.EmptyList;
import collections.EmptySet;
import flow.FlowHelpers;
import flow.MutableStateFlow;
import flow.ReadonlyStateFlow;
import flow.SharingStarted;

/**
 * Holds the sub-share names and a refresh list that ShareCollector-style collectors observe.
 */
public final class SharesViewModel2 extends ViewModel {
    public final VirtualFilesRepository filesRepository;
    public final ReadonlyStateFlow refreshFlow;
    public final MutableStateFlow refreshSignal;
    public final ReadonlyStateFlow subShareNames;

    public SharesViewModel2(VirtualFilesRepository virtualFilesRepository, ManagedSharesRepository managedSharesRepository) {
        this.filesRepository = virtualFilesRepository;
        // The sub-share names start as an empty set and are collected in viewModelScope only while
        // subscribed, so collection ends at the latest when the view model is cleared.
        this.subShareNames = FlowHelpers.stateIn(managedSharesRepository.getAllSubSharesInternalNamesFlow(), ViewModelKt.getViewModelScope(this), SharingStarted.whileSubscribed(2, 5000L), EmptySet.INSTANCE);
        // The refresh list starts empty; refreshFlow gives collectors a read-only view of the same
        // state.
        this.refreshSignal = FlowHelpers.mutableStateFlow(EmptyList.INSTANCE);
        this.refreshFlow = new ReadonlyStateFlow(this.refreshSignal);
    }
}
