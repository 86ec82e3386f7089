package app.browser.handlers

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.files2.FileActionsViewModel
import app.files2.MainViewModel
import app.files2.StatusBarUiState
import app.files2.loadParentFolders
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.sdk.FenriLixSdk
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.model.fs.RfVirtualFile
import kotlinx.coroutines.launch

// The names BrowserCallbacks and the coroutines read FileBrowserActivity's state by, joined to the
// members the activity declares (one value, two names).

/** Files of the current upload batch still counted as pending. */
var FileBrowserActivity.uploadCount: Int
    get() = totalCount
    set(value) { totalCount = value }

/** Size of the file being uploaded now. */
var FileBrowserActivity.lastSyncTime: Long
    get() = lastUpdateTime
    set(value) { lastUpdateTime = value }

/** Bytes of the batch's files that have finished uploading. */
var FileBrowserActivity.lastWipeTime: Long
    get() = elapsedTime
    set(value) { elapsedTime = value }

/** Last percent reported for the current file. */
var FileBrowserActivity.downloadCount: Int
    get() = completedCount
    set(value) { completedCount = value }

/** Percent of the whole batch. */
var FileBrowserActivity.progressRatio: Double
    get() = transferRate
    set(value) { transferRate = value }

var FileBrowserActivity.metadataDone: Int
    get() = metadataSynced
    set(value) { metadataSynced = value }

/** Snackbars waiting to be shown, one after the other. */
val FileBrowserActivity.pendingActions: java.util.LinkedList<Any>
    get() = queue

/** Fragments that were searched in, reset when the search is cancelled. */
val FileBrowserActivity.pendingFragments: ArrayList<Fragment>
    get() = searchedFragments

/** The banner shown now; cancelBannerRunnable removes it. */
var FileBrowserActivity.cancelBanner: BaseFragment?
    get() = currentFragment
    set(value) { currentFragment = value }

fun FileBrowserActivity.setConnectionStatusVisible(connected: Boolean) = onConnectionChanged(connected)

fun FileBrowserActivity.updateUploadProgress(filesCount: Int, progress: Int, status: Boolean) =
    showUploadProgress(filesCount, progress, status)

fun FileBrowserActivity.updateStatusBars() = FileBrowserActivity.updateStatusBars(this)

val FileActionsViewModel.eventBus: FlowManager
    get() = flowManager

fun FenriLixSdk.Companion.setMetadataSyncInProgress(inProgress: Boolean) {
    metadataSyncInProgress = inProgress
}

/** The status bars' flags of the main view model. */
var MainViewModel.state: StatusBarUiState
    get() = statusBarState
    set(value) { statusBarState = value }

fun StatusBarUiState.copy(
    metadataState: Boolean = this.metadataState,
    savingState: Boolean = this.savingState,
    uploadPrepareState: Boolean = this.uploadPrepareState,
    uploadState: Boolean = this.uploadState,
    downloadState: Boolean = this.downloadState,
) = StatusBarUiState(metadataState, savingState, uploadPrepareState, uploadState, downloadState)

/**
 * Hands [onFolders] the folders from the share (outermost) to the parent of the file named
 * [internalName] that are not on the back stack yet ([backStackNames]: its entries' names, the
 * folders' internal names): the view model's loadParentFolders.
 */
fun MainViewModel.navigateToFile(
    internalName: String?,
    onFolders: (List<RfVirtualFile>) -> Any?,
    backStackNames: Set<String>,
) {
    viewModelScope.launch { loadParentFolders(internalName.orEmpty(), { onFolders(it) }, backStackNames) }
}

/**
 * The back-stack entry a breadcrumb stands for: a folder's internal name, or "root_share_list" for
 * the root. It is the key's second value (the one the activity names the back-stack entry by).
 */
val shares.ShareKey.route: String get() = component2()
