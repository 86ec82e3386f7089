package app.share.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.e0_2;

import com.fenrilix.sdk.data.repository.ManagedSharesRepository;

import tasks.CoroutineLauncher;

import reactive.MutableState;
import reactive.ReadOnlyState;
import reactive.StateFlows;

public final class ShareViewModel extends ViewModel {
    public final ManagedSharesRepository repository;
    public final MutableState mutableState;
    public final ReadOnlyState state;

    public ShareViewModel(ManagedSharesRepository repository) {
        this.repository = repository;
        // The state starts as null, so readers must handle null before the first value arrives.
        this.mutableState = StateFlows.create(null);
        // A read-only view over the same state, exposed to observers instead of the mutable one.
        this.state = new ReadOnlyState(this.mutableState);
        // Observation starts as soon as the ViewModel is constructed.
        CoroutineLauncher.launch(e0_2.i(this), null, null, new AllSharesObserver(this, null), 3);
    }
}
