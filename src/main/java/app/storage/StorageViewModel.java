/*
 * Holds the storage screen's dependencies and its shared StorageState. The state lives in a
 * MutableStateFlow that coroutine bodies in this package write to directly, and stateHolder
 * exposes it read-only. The flow starts with all ten state fields null, which is why the UI falls
 * back to an empty name and "0 MB".
 */
package app.storage;

import androidx.lifecycle.ViewModel;

import com.fenrilix.sdk.data.repository.ManagedSharesRepository;
import com.fenrilix.sdk.data.repository.VirtualFilesRepository;
import com.fenrilix.sdk.network.NetworkManager;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.text.SimpleDateFormat;
import java.util.Locale;

import model.DialogState;
import model.StorageState;

public final class StorageViewModel extends ViewModel {
    public final NetworkManager networkManager;
    public final ManagedSharesRepository managedSharesRepository;
    public final VirtualFilesRepository virtualFilesRepository;
    public final SimpleDateFormat dateFormat;
    public final MutableStateFlow<StorageState> stateFlow;
    public final StateFlow<StorageState> stateHolder;
    public DialogState _optionsBundleData;

    public StorageViewModel(NetworkManager networkManager, ManagedSharesRepository managedSharesRepository, VirtualFilesRepository virtualFilesRepository) {
        this.networkManager = networkManager;
        this.managedSharesRepository = managedSharesRepository;
        this.virtualFilesRepository = virtualFilesRepository;
        // The locale is fixed to US, so formatted dates keep the same digits and pattern whatever
        // the device locale is.
        this.dateFormat = new SimpleDateFormat("dd-MM-yyyy | HH:mm:ss", Locale.US);
        // All ten fields start as null until one of the update coroutines writes a state.
        MutableStateFlow<StorageState> stateFlow = StateFlowKt.MutableStateFlow(new StorageState(null, null, null, null, null, null, null, null, null, null));
        this.stateFlow = stateFlow;
        // Readers get a read-only StateFlow view of the same flow, so updates written through
        // stateFlow reach them.
        this.stateHolder = FlowKt.asStateFlow(stateFlow);
    }
}
