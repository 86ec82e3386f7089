package app.picker;

import androidx.lifecycle.ViewModel;

import com.fenrilix.sdk.data.repository.ManagedSharesRepository;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.utils.permissions.PermissionsHelper;

import r8.X_2;
import r8.h0_2;

/**
 * Holds the public link settings as state flows, each starting at 0.
 */
public final class SharedFoldersViewModel extends ViewModel {
    public final FlowManager flowManager;
    public final h0_2 linkCount;
    public final h0_2 linkCountMutable;
    public final PermissionsHelper permissionsHelper;
    public final h0_2 pending;
    public final h0_2 pendingMutable;
    public final ManagedSharesRepository sharesRepository;
    public final h0_2 expiryDays;
    public final h0_2 expiryDaysMutable;

    public SharedFoldersViewModel(FlowManager flowManager, ManagedSharesRepository managedSharesRepository, PermissionsHelper permissionsHelper2) {
        Integer valueOf = 0;
        this.flowManager = flowManager;
        this.sharesRepository = managedSharesRepository;
        this.permissionsHelper = permissionsHelper2;
        // Each flow has two fields, a plain one and a Mutable one, that point to the same object.
        // Click handlers write through the Mutable field.
        h0_2 MutableStateFlow = X_2.b(valueOf);
        this.expiryDaysMutable = MutableStateFlow;
        this.expiryDays = MutableStateFlow;
        h0_2 MutableStateFlow2 = X_2.b(valueOf);
        this.linkCountMutable = MutableStateFlow2;
        this.linkCount = MutableStateFlow2;
        h0_2 MutableStateFlow3 = X_2.b(valueOf);
        this.pendingMutable = MutableStateFlow3;
        this.pending = MutableStateFlow3;
    }
}
