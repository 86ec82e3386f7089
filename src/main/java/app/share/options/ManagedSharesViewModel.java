package app.share.options;

import androidx.lifecycle.j0_2;

import com.fenrilix.sdk.data.repository.ManagedSharesRepository;

import r8.Q_2;
import r8.X_2;
import r8.h0_2;

public final class ManagedSharesViewModel extends j0_2 {
    public final ManagedSharesRepository repository;
    /**
     * nameState starts at "0" and syncState at null; each Q_2 wraps the matching state.
     */
    public final h0_2 nameState = X_2.b("0");
    public final Q_2 names = new Q_2(nameState);
    public final h0_2 syncState = X_2.b(null);
    public final Q_2 syncs = new Q_2(syncState);

    public ManagedSharesViewModel(ManagedSharesRepository managedSharesRepository) {
        this.repository = managedSharesRepository;
    }
}
