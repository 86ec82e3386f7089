/*
 * Main-screen view model that owns the repositories, helpers and UI state streams of the file
 * browser. Several pieces of state live in a MutableStateFlow that a second field points to as
 * well, so a write through either name is seen through both. The sub-share names are a read-only
 * StateFlow fed by the managed shares repository while collected, and one-off events go through a
 * buffered shared flow. Setters such as updateTransferState and onSearchQueryChanged replace a
 * whole value at once.
 */
package app.files2;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.browser.handlers.ProgressBarDownloadInfo;
import app.browser.handlers.SearchQueryParams;
import app.browser.handlers.ViewMode;
import layout.LayoutState;
import shares.ShareKey;

import com.fenrilix.sdk.Settings;
import com.fenrilix.sdk.data.repository.ManagedSharesRepository;
import com.fenrilix.sdk.data.repository.VirtualFilesRepository;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.network.NetworkManager;
import com.fenrilix.sdk.utils.FileHelper;
import com.fenrilix.sdk.utils.permissions.PermissionsHelper;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The [MainViewModel] is responsible for managing UI-related data for the application's main screen.
 *
 * It holds the UI state (current shares, loading status, search query, transfer progress,
 * layout and view mode) and exposes it to the UI as [StateFlow]s for reactive updates.
 */
public final class MainViewModel extends ViewModel {

    public final Application application;
    public final NetworkManager networkManager;
    public final VirtualFilesRepository virtualFilesRepository;
    public final ManagedSharesRepository managedSharesRepository;
    public final FlowManager flowManager;

    // Holds a list of shares.
    public final MutableStateFlow<List<ShareKey>> sharesMutableStateFlow;
    /**
     * Same object as sharesMutableStateFlow, not a read-only view; it starts as a one-element list
     * holding the root share key.
     */
    public final MutableStateFlow<List<ShareKey>> sharesFlow;

    /**
     * Starts true, so the screen reads as loading until some code sets it to false.
     */
    public final MutableStateFlow<Boolean> isLoadingMutableStateFlow;
    public final MutableStateFlow<Boolean> isLoadingFlow;

    /**
     * A plain field, not a flow, so replacing it notifies no collector; it is not final and can be
     * swapped for a new instance, for example one made by StatusBarUiState.copy$default.
     */
    public StatusBarUiState statusBarState;
    /**
     * Starts as SearchQueryParams(null, 7) and is replaced as a whole by onSearchQueryChanged.
     */
    public final MutableStateFlow<SearchQueryParams> searchQueryState;

    /**
     * Starts with all three numbers at zero and two empty LinkedHashMaps; updateTransferState
     * replaces the whole value.
     */
    public final MutableStateFlow<ProgressBarDownloadInfo> transferState;
    public final MutableStateFlow<LayoutState> layoutState;
    public final MutableStateFlow<LayoutState> layoutStateFlow;
    /**
     * Upstream is collected only while someone subscribes and stops 5 seconds after the last one
     * leaves; the last value is kept, and it starts as an empty list.
     */
    public final StateFlow<List<String>> subShareNamesFlow;

    /**
     * Starts from the user's preferred view mode in Settings, converted by
     * ViewMode.fromPreference.
     */
    public final MutableStateFlow<ViewMode> viewModeState;
    public final MutableStateFlow<ViewMode> viewModeStateFlow;

    // One-time UI events
    public final MutableSharedFlow<Object> eventChannel;
    /**
     * Read-only wrapper over eventChannel, handed out to collectors.
     */
    public final SharedFlow<Object> events;

    public final PermissionsHelper permissionsHelper;
    public final FileHelper fileHelper;
    /**
     * Share key with a null first argument and the fixed name root_share_list; it seeds the shares
     * list.
     */
    public final ShareKey rootShareKey;

    public MainViewModel(Application application, NetworkManager networkManager, VirtualFilesRepository virtualFilesRepository,
                         ManagedSharesRepository managedSharesRepository, FlowManager flowManager,
                         FileHelper fileHelper, PermissionsHelper permissionsHelper) {
        this.application = application;
        this.networkManager = networkManager;
        this.virtualFilesRepository = virtualFilesRepository;
        this.managedSharesRepository = managedSharesRepository;
        this.flowManager = flowManager;
        this.fileHelper = fileHelper;
        this.permissionsHelper = permissionsHelper;

        // Created before the shares flow, because the initial list is built from it.
        rootShareKey = new ShareKey(null, "root_share_list");
        sharesMutableStateFlow = StateFlowKt.MutableStateFlow(CollectionsKt.listOf(rootShareKey));
        sharesFlow = sharesMutableStateFlow;

        isLoadingMutableStateFlow = StateFlowKt.MutableStateFlow(Boolean.TRUE);
        isLoadingFlow = isLoadingMutableStateFlow;

        // Initialize all status flags to false
        this.statusBarState = new StatusBarUiState(false, false, false, false, false);

        this.searchQueryState = StateFlowKt.MutableStateFlow(new SearchQueryParams(null, 7));

        this.transferState = StateFlowKt.MutableStateFlow(new ProgressBarDownloadInfo(0L, 0L, 0, new LinkedHashMap<>(), new LinkedHashMap<>()));

        layoutState = StateFlowKt.MutableStateFlow(new LayoutState(0, true));
        layoutStateFlow = layoutState;

        // stateIn runs in viewModelScope, so collection of the repository flow ends when the view
        // model is cleared.
        this.subShareNamesFlow = FlowKt.stateIn(
                managedSharesRepository.getAllSubSharesInternalNamesFlow(),
                ViewModelKt.getViewModelScope(this),
                SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE),
                CollectionsKt.emptyList()
        );

        // Settings is read once, here; a later change of the preference does not update this flow
        // by itself.
        viewModeState = StateFlowKt.MutableStateFlow(ViewMode.Companion.fromPreference(Settings.Companion.getInstance().getUserPreferredViewMode()));
        viewModeStateFlow = viewModeState;

        // Replays no event to a new collector and buffers four for slow collectors. When
        // the buffer is full, emit suspends and tryEmit returns false, so no event is dropped
        // silently.
        this.eventChannel = SharedFlowKt.MutableSharedFlow(0, 4, BufferOverflow.SUSPEND);
        this.events = FlowKt.asSharedFlow(this.eventChannel);
    }

    /**
     * The request code is passed through so the permission answer can be matched to this request.
     */
    public final void requestCameraPermission(Activity activity, int requestCode) {
        this.permissionsHelper.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, requestCode);
    }

    /**
     * Replaces the transfer value; a StateFlow emits nothing new when the new value equals the
     * current one.
     */
    public final void updateTransferState(ProgressBarDownloadInfo newState) {
        MutableStateFlow<ProgressBarDownloadInfo> stateFlow = this.transferState;
        stateFlow.setValue(newState);
    }

    /**
     * Same rule as updateTransferState: a value equal to the current one causes no new emission.
     */
    public final void onSearchQueryChanged(SearchQueryParams queryParams) {
        MutableStateFlow<SearchQueryParams> stateFlow = this.searchQueryState;
        stateFlow.setValue(queryParams);
    }
}
