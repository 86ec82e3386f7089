package app.files.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.e0_2;

import com.fenrilix.sdk.data.repository.ManagedSharesRepository;

import r8.Q_2;
import r8.X_2;
import r8.h0_2;

/**
 * Share state starts as null. Collection of all shares begins in the constructor.
 */
public final class SharesViewModel extends ViewModel {
    public final ManagedSharesRepository repository;
    public final h0_2 stateFlow;

    public final Q_2 uiState;

    public SharesViewModel(ManagedSharesRepository repository) {
        this.repository = repository;
        h0_2 state = X_2.b(null);
        stateFlow = state;
        // uiState wraps the same state object, so updates to stateFlow show through it.
        this.uiState = new Q_2(state);
        o8.D_2.w(e0_2.i(this), null, null, new AllSharesCollector(this, null), 3);
    }
}
