/*
 * Routes callbacks for FileBrowserActivity through one Function1, where the constructor's kind
 * picks the branch and decides how the argument is cast. Kind 1 handles SDK FlowEvents: it shows
 * snackbars, toasts and bottom-panel banners, navigates on search suggestions, tracks connection
 * state, and keeps download progress in viewModel2's transferState as a ProgressBarDownloadInfo.
 * Upload progress lives in activity counters (uploadCount, lastSyncTime, startTime, lastWipeTime,
 * downloadCount, progressRatio, progressCount), which the upload events update in turn;
 * UploadBannerPercentEvent turns them into the percent passed to updateUploadProgress. Kinds 0 and
 * 2 to 5 start the Intent they receive, and any other kind pops the back stack to a Breadcrumb's
 * route. Download branches change the shared ProgressBarDownloadInfo in place and then hand it
 * back to updateTransferState, so each cast of transferState.value relies on it already holding
 * that type.
 */
package app.browser.handlers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.actions.SnackbarActions
import app.camera.compose.ActionFunction
import shares.ShareKey as Breadcrumb
import app.filelist.FolderFragment
import app.share.options.PublicLinkCopiedFragment
import app.tasks.DispatchRunnable
import app.ui.options.CancelBannerFragment
import app.ui.options.CancelBannerSecondFragment
import app.ui.options.ClickDispatcher
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.sdk.R as Resources2
import com.fenrilix.sdk.FenriLixSdk
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.service.events.PreparingUploadEventState
import com.fenrilix.sdk.service.events.SavingToExternalState
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import kotlin.math.roundToInt
import com.google.android.material.snackbar.Snackbar
import app.browser.handlers.FileBrowserClickListener as BrowserClickListener
import app.browser.handlers.FileBrowserTask as BrowserRunnable

/** Callbacks of [FileBrowserActivity]; [kind] selects which one runs. */
class BrowserCallbacks(
    val activity: FileBrowserActivity,
    val kind: Int
) : Function1<Any?, Unit> {

    /**
     * Every branch casts p1 with a hard as-cast, so a caller must pass the type that matches kind
     * (FlowEvents for 1, Intent for 0 and 2 to 5, Breadcrumb otherwise), or a ClassCastException
     * is thrown.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            1 -> {
                // The event is tested against each handled FlowEvents subtype in turn; an event of
                // any other type falls through every branch and does nothing.
                val it = p1 as FlowEvents
                if (it is FlowEvents.FailedToAddFileToUploadQueueEvent) {
                    val event = it
                    // Error code 1 gets the fixed already-uploaded text; any other code gets the
                    // generic failure text with the file name filled in.
                    val str = if (event.error.errorCode == 1) {
                        activity.getString(R.string.errors_file_already_uploaded)
                    } else {
                        val error = event.error
                        activity.getString(R.string.failed_to_add_file_to_upload_queue, error.fileName)
                    }
                    val snackbarErrorFileExists = Snackbar.make(activity.coordinatorLayout, str, Snackbar.LENGTH_INDEFINITE)
                    // The snackbar stays up until dismissed (LENGTH_INDEFINITE), and its OK action
                    // is handled by BrowserClickListener with kind 1.
                    snackbarErrorFileExists.setAction(R.string.ok, BrowserClickListener(activity, 1))
                    // Only the first queued snackbar is shown right away
                    if (activity.pendingActions.isEmpty()) {
                        snackbarErrorFileExists.show()
                    }
                    // The snackbar is queued even when it was just shown; the queue holds only a
                    // WeakReference, so it does not keep the snackbar alive.
                    activity.pendingActions.add(WeakReference(snackbarErrorFileExists))
                } else if (it is FlowEvents.SearchSuggestionEvent) {
                    val event = it
                    // Falls back to the shares container when the content panel is empty; if
                    // neither holds a fragment, the suggestion is ignored.
                    val fragmentById = activity.supportFragmentManager.findFragmentById(R.id.content_panel)
                        ?: activity.supportFragmentManager.findFragmentById(R.id.rootShareListFragment_sharesFragmentContainer)
                    if (fragmentById != null) {
                        // The current fragment is recorded before navigation starts.
                        activity.pendingFragments.add(fragmentById)
                        val virtualFile = event.virtualFile
                        // Only a file is opened directly, but navigation to its internalName is
                        // requested for files and folders alike.
                        if (virtualFile.isFile) {
                            activity.openFile(virtualFile)
                        }
                        // Collects the name of every back-stack entry, with a null name turned
                        // into an empty string; toSet then merges duplicates, so several unnamed
                        // entries become one "".
                        val range = 0 until activity.supportFragmentManager.backStackEntryCount
                        val arrayList = range.map { index ->
                            activity.supportFragmentManager.getBackStackEntryAt(index).name ?: ""
                        }
                        val backStackNames = arrayList.toSet()
                        val model = activity.viewModel2
                        val virtualFileInternalName = virtualFile.internalName
                        // navigateToFile receives the back-stack names so it can tell which
                        // entries already exist, plus an ActionFunction built with code 10 for the
                        // found file.
                        model.navigateToFile(virtualFileInternalName, ActionFunction(virtualFile, 10, activity), backStackNames)
                    }
                } else if (it is FlowEvents.ConnectionChangedEvent) {
                    val isOnline = it.isConnected
                    if (isOnline) {
                        // Going online also asks for a metadata sync through the event bus; going
                        // offline sends nothing.
                        activity.viewModel.eventBus.emitEvent(FlowEvents.MetadataSyncRequestEvent(false))
                    }
                    val fragments = activity.supportFragmentManager.fragments
                    // Every FolderFragment currently attached gets both its list and thumbnail
                    // adapters updated, so either view mode shows the new connection state.
                    for (fragmentWithId in fragments) {
                        if (fragmentWithId is FolderFragment) {
                            fragmentWithId.folderAdapter.isConnected = isOnline
                            fragmentWithId.thumbnailsAdapter.isConnected = isOnline
                        }
                    }
                    activity.setConnectionStatusVisible(isOnline)
                } else if (it is FlowEvents.DownloadProcessorServiceFinishedEvent) {
                    // Clears only downloadState and keeps every other field of the view-model
                    // state through copy.
                    activity.viewModel2.state = activity.viewModel2.state.copy(downloadState = false)
                    val boundFragment = activity.currentTabFragment()
                    if (boundFragment != null) {
                        val fileStatusBarConstraintLayout = boundFragment.downloadStatusBarConstraintLayout
                        // The runnable is posted 1000 ms later on the status bar view, so it only
                        // runs if the current tab fragment existed when the event arrived.
                        fileStatusBarConstraintLayout.postDelayed(BrowserRunnable(activity, 1), 1000L)
                    }
                    val model2 = activity.viewModel2
                    val emptyFiles = LinkedHashMap<String, Long>()
                    val linkedHashMap = LinkedHashMap<String, Long>()
                    // Resets download progress to a zero total, zero remaining and two empty maps,
                    // so the next download starts from a clean ProgressBarDownloadInfo.
                    model2.updateTransferState(ProgressBarDownloadInfo(0L, 0L, 0, emptyFiles, linkedHashMap))
                } else if (it is FlowEvents.DownloadNextFileEvent) {
                    val event = it
                    val transferState = activity.viewModel2.transferState
                    // The current transfer state is updated in place and must already be a
                    // ProgressBarDownloadInfo.
                    val progressBarDownloadInfo = transferState.value as ProgressBarDownloadInfo

                    // Merges the pending files into the known set, keeping the size already stored
                    // for a name and adding only names not seen before.
                    val eventFilesToBeDownloadedMap = event.filesToBeDownloadedMap
                    val linkedHashMap2 = LinkedHashMap<String, Long>()
                    linkedHashMap2.putAll(progressBarDownloadInfo.allFilesToBeDownloaded)
                    for ((fileName, fileSize) in eventFilesToBeDownloadedMap) {
                        if (!linkedHashMap2.containsKey(fileName)) {
                            linkedHashMap2[fileName] = fileSize
                        }
                    }
                    progressBarDownloadInfo.allFilesToBeDownloaded = linkedHashMap2
                    // Files no longer pending count as downloaded
                    val linkedHashMap3 = LinkedHashMap<String, Long>()
                    for ((fileName, fileSize) in linkedHashMap2) {
                        if (!eventFilesToBeDownloadedMap.containsKey(fileName)) {
                            linkedHashMap3[fileName] = fileSize
                        }
                    }
                    // toMap stores a read-only copy, so later changes to the working map do not
                    // reach downloadedFilesMap.
                    progressBarDownloadInfo.downloadedFilesMap = linkedHashMap3.toMap()
                    activity.viewModel2.updateTransferState(progressBarDownloadInfo)
                    // These two event values are read but not used by this branch.
                    val remainingNumberOfFiles = event.remainingNumberOfFilesToDownload
                    val progressPercent = event.progressPercent
                    // Sets downloadState to true on every next-file event, including after a
                    // finished event has cleared it.
                    activity.viewModel2.state = activity.viewModel2.state.copy(downloadState = true)
                } else if (it is FlowEvents.DownloadInitiatedInfo) {
                    val event = it
                    // A fresh start replaces all progress: the event's map becomes the full file
                    // list, nothing counts as downloaded yet, and the remaining count comes
                    // straight from the event.
                    if (event.wasJustStarted) {
                        val downloadTotalLength = event.totalBytesLengthToDownload
                        val filesToBeDownloadedMap = event.filesToDownloadMap
                        val numberOfRemainingDownloads = event.numberOfRemainingDownloads
                        val linkedHashMap5 = LinkedHashMap<String, Long>()
                        activity.viewModel2.updateTransferState(ProgressBarDownloadInfo(downloadTotalLength, 0L, numberOfRemainingDownloads, filesToBeDownloadedMap, linkedHashMap5))
                    } else {
                        // Otherwise the download was extended while running, so the existing state
                        // is merged with the event instead of being replaced.
                        val transferState2 = activity.viewModel2.transferState
                        val progressBarDownloadInfo2 = transferState2.value as ProgressBarDownloadInfo
                        val eventFilesToBeDownloadedMap2 = event.filesToDownloadMap
                        val linkedHashMap6 = LinkedHashMap<String, Long>()
                        linkedHashMap6.putAll(progressBarDownloadInfo2.allFilesToBeDownloaded)
                        for ((fileName, fileSize) in eventFilesToBeDownloadedMap2) {
                            if (!linkedHashMap6.containsKey(fileName)) {
                                linkedHashMap6[fileName] = fileSize
                            }
                        }
                        // downloaded is computed from the map held before the merge is assigned at
                        // the end of this branch; names new in this event are also in its pending
                        // map, so the result is the same.
                        val allFilesToBeDownloaded = progressBarDownloadInfo2.allFilesToBeDownloaded
                        val linkedHashMap7 = LinkedHashMap<String, Long>()
                        for ((fileName, fileSize) in allFilesToBeDownloaded) {
                            if (!eventFilesToBeDownloadedMap2.containsKey(fileName)) {
                                linkedHashMap7[fileName] = fileSize
                            }
                        }
                        progressBarDownloadInfo2.downloadedFilesMap = linkedHashMap7.toMap()
                        progressBarDownloadInfo2.allFilesToBeDownloaded = linkedHashMap6
                        // Total bytes are taken from the event as given, while the remaining count
                        // is set to the size of the merged list rather than the event's number.
                        progressBarDownloadInfo2.downloadTotalLength = event.totalBytesLengthToDownload
                        progressBarDownloadInfo2.numberOfRemainingDownloads = progressBarDownloadInfo2.allFilesToBeDownloaded.size
                        activity.viewModel2.updateTransferState(progressBarDownloadInfo2)
                    }
                } else if (it is FlowEvents.DownloadFileProgressEvent) {
                    val event2 = it
                    // Events that do not ask for a status-bar update are ignored completely,
                    // including their byte count.
                    if (event2.updateStatusBar) {
                        val fileBytes = event2.value
                        val internalName = event2.internalName
                        val progressBarDownloadInfo3 = activity.viewModel2.transferState.value as ProgressBarDownloadInfo
                        val total = progressBarDownloadInfo3.downloadTotalLength
                        val allFilesToBeDownloaded2 = progressBarDownloadInfo3.allFilesToBeDownloaded
                        // Writes the file's byte value into the shared map in place under its
                        // internalName, replacing the value stored for it, and then sums every
                        // value in that map.
                        allFilesToBeDownloaded2[internalName] = fileBytes
                        var downloadedBytes = 0L
                        val bytesIterator = progressBarDownloadInfo3.allFilesToBeDownloaded.values.iterator()
                        while (bytesIterator.hasNext()) {
                            val bytes = bytesIterator.next()
                            downloadedBytes += bytes.toLong()
                        }
                        // Long division before toInt; a total of zero or less shows 0 so there is
                        // no division by zero, and the result is capped at 100. Example: 250 bytes
                        // summed of a 1000 total gives 25.
                        var percent = if (total <= 0) 0 else (downloadedBytes * 100 / total).toInt()
                        if (percent > 100) {
                            percent = 100
                        }
                        // Files left = all known files minus those counted as downloaded; exactly
                        // one picks the single-file text, and any other count, zero included, uses
                        // the plural text with the number.
                        val remainingFiles = allFilesToBeDownloaded2.size - progressBarDownloadInfo3.downloadedFilesMap.size
                        // currentTabFragment is fetched again before each view change, and each
                        // change is skipped when no tab fragment is bound.
                        val boundFragment2 = activity.currentTabFragment()
                        if (boundFragment2 != null) {
                            boundFragment2.downloadStatusBarConstraintLayout.visibility = View.VISIBLE
                        }
                        val boundFragment3 = activity.currentTabFragment()
                        if (boundFragment3 != null) {
                            // The second argument asks the progress bar to animate to the new
                            // value.
                            boundFragment3.downloadProgressBar.setProgress(percent, true)
                        }
                        if (remainingFiles == 1) {
                            val boundFragment4 = activity.currentTabFragment()
                            if (boundFragment4 != null) {
                                val downloadStatusTextView = boundFragment4.downloadTextView
                                // The status line has the form "<downloading text> (<percent
                                // text>)".
                                val sb = StringBuilder()
                                sb.append(activity.getString(R.string.downloading_one_file_text))
                                sb.append(" (")
                                sb.append(activity.getString(R.string.percent_of_download, percent))
                                sb.append(')')
                                downloadStatusTextView.text = sb.toString()
                            }
                        } else {
                            val boundFragment5 = activity.currentTabFragment()
                            if (boundFragment5 != null) {
                                val downloadStatusTextView2 = boundFragment5.downloadTextView
                                val sb2 = StringBuilder()
                                sb2.append(activity.getString(R.string.downloading_more_than_one_file_text, remainingFiles.toString()))
                                sb2.append(" (")
                                sb2.append(activity.getString(R.string.percent_of_download, percent))
                                sb2.append(')')
                                downloadStatusTextView2.text = sb2.toString()
                            }
                        }
                    }
                } else if (it is FlowEvents.UploadFailedLimitExceededEvent) {
                    val message = it.message
                    // The message text picks the error: the company-limit phrase is checked first,
                    // then the share-limit phrase, and any other message falls back to the
                    // provider-limit string.
                    val errorLimitReachedText = if (message.contains("Company has reached its maximum limit of storage.")) {
                        R.string.cloud_storage_upload_error_limit_reached
                    } else if (message.contains("Share has reached its maximum limit of storage.")) {
                        R.string.cloud_storage_upload_error_share_limit_reached
                    } else {
                        R.string.cloud_storage_upload_error_provider_limit_reached
                    }
                    val snackbar2 = Snackbar.make(activity.coordinatorLayout, activity.coordinatorLayout.resources.getText(errorLimitReachedText), Snackbar.LENGTH_INDEFINITE)
                    // The OK action uses ClickDispatcher with code 12 wrapping SnackbarActions(5),
                    // the same action as the device-space snackbar below.
                    snackbar2.setAction(Resources2.string.OK, ClickDispatcher(12, SnackbarActions(5)))
                    snackbar2.show()
                } else if (it is FlowEvents.NotEnoughSpaceOnDeviceEvent) {
                    val snackbar3 = Snackbar.make(activity.coordinatorLayout, activity.coordinatorLayout.resources.getText(R.string.not_enough_space_on_device), Snackbar.LENGTH_INDEFINITE)
                    snackbar3.setAction(Resources2.string.OK, ClickDispatcher(12, SnackbarActions(5)))
                    snackbar3.show()
                } else if (it is FlowEvents.ImportNeedsPermissionEvent) {
                    // Request code 83 identifies this read-external-storage request when the
                    // permission result returns.
                    activity.viewModel2.permissionsHelper.requestReadExternalPermissions(activity, 83)
                } else if (it is FlowEvents.UploadNextFileEvent) {
                    val event3 = it
                    // lastSyncTime holds the size of the file now uploading, which the percent
                    // branch uses to turn that file's percent into bytes.
                    activity.uploadCount = event3.remainingNumberOfFilesToUpload
                    activity.lastSyncTime = event3.currentFileSize
                    // startTime takes the batch's total size only while it is zero, so the first
                    // event of a batch sets it and later events keep the value that added and
                    // removed files have adjusted.
                    if (activity.startTime == 0L) {
                        activity.startTime = event3.totalUploadSize
                    }
                    // progressCount is clamped to 0..100 and is the fallback percent when the
                    // computed ratio rounds to zero.
                    activity.progressCount = if (event3.progressPercent < 0) 0 else if (event3.progressPercent > 100) 100 else event3.progressPercent
                } else if (it is FlowEvents.UploadBannerPercentEvent) {
                    val filePercent = it.progressPercent
                    // Bytes sent for the current file, using whole-number division: 50% of 2000
                    // gives 1000, 33% of 10 gives 3.
                    val uploadedBytes = filePercent * activity.lastSyncTime / 100
                    // downloadCount holds the previous percent event's value, so a repeated 100%
                    // event does not add the same file's bytes to lastWipeTime a second time.
                    if (filePercent == 100) {
                        val lastFilePercent = activity.downloadCount
                        if (lastFilePercent == 100) {
                            // Example: lastWipeTime 3000 and startTime 4000 give ceil(75.0) = 75.
                            activity.progressRatio = Math.ceil(activity.lastWipeTime * 100.0 / activity.startTime)
                        } else {
                            // The first 100% for a file adds its full bytes to the finished total.
                            // Example: 1000 finished plus a 2000-byte file gives 3000, which
                            // against a 4000 total is 75.
                            activity.lastWipeTime += uploadedBytes
                            activity.progressRatio = Math.ceil(activity.lastWipeTime * 100.0 / activity.startTime)
                        }
                        activity.downloadCount = filePercent
                    } else {
                        activity.downloadCount = filePercent
                        // Below 100% the partial bytes count toward the ratio without being added
                        // to lastWipeTime. Example: 1000 finished plus 50% of 2000 against 4000
                        // gives ceil(50.0) = 50.
                        activity.progressRatio = Math.ceil((activity.lastWipeTime.toDouble() + uploadedBytes) * 100.0 / activity.startTime)
                    }
                    Log.d("TAG", "getCurrentPercent: filePercent $filePercent% ${activity.lastWipeTime} ${activity.startTime}")
                    // Rounding fails on NaN, e.g. when the total size is zero
                    val currentPercent = try {
                        // A ratio that rounds to 0 shows progressCount instead; any other value
                        // outside 0..99, negatives included, is shown as 100. An infinite ratio
                        // rounds to Int.MAX_VALUE and so also becomes 100.
                        if (activity.progressRatio.roundToInt() == 0) {
                            activity.progressCount
                        } else {
                            var rounded = activity.progressRatio.roundToInt()
                            if (rounded >= 100 || rounded <= -1) {
                                rounded = 100
                            }
                            rounded
                        }
                    } catch (e: IllegalArgumentException) {
                        val lastPercent = activity.downloadCount
                        if (lastPercent >= 100 || lastPercent <= -1) 100 else lastPercent
                    }
                    // The last argument is true only while the shown percent is below 100.
                    activity.updateUploadProgress(activity.uploadCount, currentPercent, currentPercent < 100)
                } else if (it is FlowEvents.AddedUploadFileEvent) {
                    val event4 = it
                    val uploadedSize = activity.lastWipeTime
                    val totalSize = activity.startTime
                    // While the batch is unfinished, the added file raises the count and the total
                    // size. When the finished bytes equal the total, all four counters are reset
                    // to zero instead.
                    if (uploadedSize != totalSize) {
                        activity.uploadCount++
                        activity.startTime = event4.fileSize + totalSize
                    } else {
                        activity.uploadCount = 0
                        activity.lastSyncTime = 0L
                        activity.startTime = 0L
                        activity.lastWipeTime = 0L
                    }
                } else if (it is FlowEvents.RemovedUploadFileEvent) {
                    val event5 = it
                    val uploadedSize = activity.lastWipeTime
                    val totalSize = activity.startTime
                    // Removal only changes counters while the batch is unfinished; the count never
                    // goes below zero.
                    if (uploadedSize != totalSize) {
                        val count = activity.uploadCount
                        if (count > 0) {
                            activity.uploadCount = count - 1
                        }
                        // Subtracts the removed file's size, floored at zero: a total of 5000
                        // minus 2000 gives 3000, but a file of 6000 or a file equal to the total
                        // gives 0.
                        activity.startTime = if (totalSize > event5.fileSize) activity.startTime - event5.fileSize else 0L
                    }
                } else if (it is FlowEvents.UploadProcessorServiceFinishedEvent) {
                    val count = activity.uploadCount
                    // Only when the count is exactly 1 does the finish event clear the byte totals
                    // and report 100% with the last argument false; any other count leaves every
                    // counter as it is.
                    if (count == 1) {
                        activity.startTime = 0L
                        activity.lastWipeTime = 0L
                        activity.updateUploadProgress(count, 100, false)
                    }
                } else if (it is FlowEvents.MetadataSyncProgressEvent) {
                    val event6 = it
                    // The SDK-wide flag is set on every progress event and cleared again only by
                    // MetadataSyncFinished.
                    FenriLixSdk.Companion.setMetadataSyncInProgress(true)
                    // Stores processed and total share counts on the activity before
                    // showMetadataSync(true) reads them.
                    activity.metadataDone = event6.processedShares
                    activity.metadataTotal = event6.totalShares
                    activity.showMetadataSync(true)
                } else if (it is FlowEvents.MetadataSyncFinished) {
                    FenriLixSdk.Companion.setMetadataSyncInProgress(false)
                    activity.showMetadataSync(false)
                } else if (it is FlowEvents.LockVirtualFileResponseEvent) {
                    val lockEvent = it
                    // cancelBannerRunnable runs before the response is checked, the same runnable
                    // that is posted 5000 ms after a new banner is added below.
                    activity.cancelBannerRunnable.run()
                    val response = lockEvent.response
                    val responseData = response?.mData
                    val fileJournalEvent = responseData?.fileJournalEvent
                    // An error takes priority over any response data; with no error, a missing
                    // journal event or a journal type other than 13 or 14 shows nothing.
                    if (lockEvent.error != null) {
                        // Toast duration 1 is Toast.LENGTH_LONG.
                        Toast.makeText(activity, R.string.failed_to_lock_file, 1).show()
                    } else if (fileJournalEvent != null) {
                        if (fileJournalEvent.clientEventJournalType == 13) {
                            val lockBanner = CancelBannerFragment()
                            activity.supportFragmentManager.beginTransaction()
                                .add(R.id.bottom_panel, lockBanner)
                                .commitAllowingStateLoss()
                            // The banner is stored in activity.cancelBanner, and
                            // cancelBannerRunnable is posted on the main handler 5000 ms later.
                            activity.cancelBanner = lockBanner
                            activity.mainHandler.postDelayed(activity.cancelBannerRunnable, 5000L)
                        } else if (fileJournalEvent.clientEventJournalType == 14) {
                            val unlockBanner = CancelBannerSecondFragment()
                            activity.supportFragmentManager.beginTransaction()
                                .add(R.id.bottom_panel, unlockBanner)
                                .commitAllowingStateLoss()
                            activity.cancelBanner = unlockBanner
                            activity.mainHandler.postDelayed(activity.cancelBannerRunnable, 5000L)
                        }
                    }
                } else if (it is FlowEvents.CreatePublicLinkResponseEvent) {
                    val publicLinkEvent = it
                    // As with lock responses, cancelBannerRunnable runs first, before the link is
                    // checked.
                    activity.cancelBannerRunnable.run()
                    val fullLink = publicLinkEvent.fullLink
                    // TextUtils.isEmpty treats both null and "" as missing, so either case shows
                    // the failure toast instead of copying.
                    if (!TextUtils.isEmpty(fullLink)) {
                        // "clipboard" is the value of Context.CLIPBOARD_SERVICE; the link goes
                        // onto the system clipboard with the label "Public Link".
                        val systemService = activity.getSystemService("clipboard") as ClipboardManager
                        val newPlainText = ClipData.newPlainText("Public Link", fullLink)
                        systemService.setPrimaryClip(newPlainText)
                        val linkBanner = PublicLinkCopiedFragment()
                        activity.supportFragmentManager.beginTransaction()
                            .add(R.id.bottom_panel, linkBanner)
                            .commitAllowingStateLoss()
                        activity.cancelBanner = linkBanner
                        activity.mainHandler.postDelayed(activity.cancelBannerRunnable, 5000L)
                    } else {
                        Toast.makeText(activity, R.string.could_not_create_public_link, 1).show()
                    }
                } else if (it is FlowEvents.DidFinishLoadingEvent) {
                    val event7 = it
                    val fragmentById2 = activity.supportFragmentManager.findFragmentById(R.id.content_panel)
                    // Work is posted only when the content panel holds a FolderFragment; the
                    // DispatchRunnable with code 13 runs later on the main looper, not inside this
                    // call.
                    if (fragmentById2 is FolderFragment) {
                        Handler(activity.mainLooper).post(DispatchRunnable(event7, 13, activity))
                    }
                } else if (it is FlowEvents.SavingToExternalEvent) {
                    val state = it.state
                    val started = SavingToExternalState.Started
                    // savingState is true only for Started; Failed and Successful both clear it.
                    activity.viewModel2.state = activity.viewModel2.state.copy(savingState = state == started)
                    if (state == SavingToExternalState.Failed) {
                        val boundFragment6 = activity.currentTabFragment()
                        if (boundFragment6 != null) {
                            boundFragment6.savingToExternalConstraintLayout.visibility = View.GONE
                        }
                        // Toast duration 0 is Toast.LENGTH_SHORT; both Failed and Successful hide
                        // the saving bar before their toast.
                        Toast.makeText(activity, R.string.saving_to_external_failed, 0).show()
                    } else if (state == started) {
                        val boundFragment7 = activity.currentTabFragment()
                        if (boundFragment7 != null) {
                            boundFragment7.savingToExternalConstraintLayout.visibility = View.VISIBLE
                        }
                    } else if (state == SavingToExternalState.Successful) {
                        val boundFragment8 = activity.currentTabFragment()
                        if (boundFragment8 != null) {
                            boundFragment8.savingToExternalConstraintLayout.visibility = View.GONE
                        }
                        Toast.makeText(activity, R.string.saving_to_external_done, 0).show()
                    } else {
                        // Any state other than Started, Failed or Successful throws here after
                        // savingState has already been set to false.
                        throw NoWhenBranchMatchedException()
                    }
                } else if (it is FlowEvents.PreparingUploadEvent) {
                    val state3 = it.state
                    val started = PreparingUploadEventState.Started
                    // uploadPrepareState is true only for Started; Successful and Failed both
                    // clear it and hide the preparing bar.
                    activity.viewModel2.state = activity.viewModel2.state.copy(uploadPrepareState = state3 == started)
                    if (state3 == started) {
                        val boundFragment12 = activity.currentTabFragment()
                        if (boundFragment12 != null) {
                            boundFragment12.preparingUploadConstraintLayout.visibility = View.VISIBLE
                        }
                    } else if (state3 == PreparingUploadEventState.Successful) {
                        val boundFragment13 = activity.currentTabFragment()
                        if (boundFragment13 != null) {
                            boundFragment13.preparingUploadConstraintLayout.visibility = View.GONE
                        }
                    } else if (state3 == PreparingUploadEventState.Failed) {
                        val boundFragment14 = activity.currentTabFragment()
                        if (boundFragment14 != null) {
                            boundFragment14.preparingUploadConstraintLayout.visibility = View.GONE
                        }
                    } else {
                        // Any state other than Started, Successful or Failed throws here after
                        // uploadPrepareState has already been set to false.
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
            // Kinds 2 to 5 all start the given Intent in the same way, without waiting for a
            // result.
            2 -> {
                val it = p1 as Intent
                activity.startActivity(it)
            }
            3 -> {
                val it = p1 as Intent
                activity.startActivity(it)
            }
            4 -> {
                val it = p1 as Intent
                activity.startActivity(it)
            }
            5 -> {
                val it = p1 as Intent
                activity.startActivity(it)
            }
            0 -> {
                val it = p1 as Intent
                // Kind 0 is the only one that waits for a result; request code 877 identifies it
                // when the result returns to the activity.
                activity.startActivityForResult(it, 877)
            }
            else -> {
                // Every kind not listed above, including negative ones, treats the argument as a
                // Breadcrumb and navigates by its route.
                val it = p1 as Breadcrumb
                val route = it.route
                // The root route pops every back-stack entry, since a null name with
                // POP_BACK_STACK_INCLUSIVE clears the whole stack.
                if (route == "root_share_list") {
                    activity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                } else {
                    // Any other route pops down to the entry with that name and keeps it, since
                    // flag 0 is not inclusive.
                    activity.supportFragmentManager.popBackStack(route, 0)
                }
            }
        }
    }
}
