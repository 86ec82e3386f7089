/*
 * Holds state shared by the folder-sharing screens: the chosen expiry in days, a link count and a
 * pending value, each as an integer state flow. It also carries the flow manager, the shares
 * repository and a permissions helper, which the screens use for requests. Writers use the mutable
 * names and readers the plain ones.
 */
package app.picker;

import androidx.lifecycle.ViewModel;

import com.fenrilix.sdk.data.repository.ManagedSharesRepository;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.utils.permissions.PermissionsHelper;

import android.util.Patterns;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SharedFoldersViewModel extends ViewModel {
    public final FlowManager flowManager;
    public final MutableStateFlow<Integer> linkCount;
    public final MutableStateFlow<Integer> linkCountMutable;
    public final PermissionsHelper permissionsHelper;
    public final MutableStateFlow<Integer> pending;
    public final MutableStateFlow<Integer> pendingMutable;
    public final ManagedSharesRepository sharesRepository;
    public final MutableStateFlow<Integer> expiryDays;
    public final MutableStateFlow<Integer> expiryDaysMutable;

    public SharedFoldersViewModel(FlowManager flowManager, ManagedSharesRepository managedSharesRepository, PermissionsHelper permissionsHelper2) {
        // All three flows start at 0; an expiry of 0 days is how the flow looks before any option
        // is chosen.
        Integer valueOf = 0;
        this.flowManager = flowManager;
        this.sharesRepository = managedSharesRepository;
        this.permissionsHelper = permissionsHelper2;
        // Each read name and its mutable name refer to the same flow object, so any value set
        // through the mutable name is seen by collectors of the other.
        MutableStateFlow<Integer> MutableStateFlow = StateFlowKt.MutableStateFlow(valueOf);
        this.expiryDaysMutable = MutableStateFlow;
        this.expiryDays = MutableStateFlow;
        MutableStateFlow<Integer> MutableStateFlow2 = StateFlowKt.MutableStateFlow(valueOf);
        this.linkCountMutable = MutableStateFlow2;
        this.linkCount = MutableStateFlow2;
        MutableStateFlow<Integer> MutableStateFlow3 = StateFlowKt.MutableStateFlow(valueOf);
        this.pendingMutable = MutableStateFlow3;
        this.pending = MutableStateFlow3;
    }

    /** Whether [email] is a well-formed e-mail address (recipients of a link must be). */
    public final boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
