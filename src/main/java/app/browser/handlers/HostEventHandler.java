/*
 * Function1 callback on the browser activity whose action is chosen by kind. Kind 0 and the
 * default branch start the Intent they receive, while kinds 1 and 3 start it for a result with
 * request code 877. Kind 2 is the flow-event dispatcher: it matches the FlowEvents type and
 * forwards to the activity or its FileActionsViewModel. Delete responses go through the view
 * model's counters, so a VirtualFileDeletedEvent is emitted only once the number of responses
 * reaches the number of pending items. Kind 2 also builds kinds 3 and 4 and hands them to the view
 * model for download responses.
 */
package app.browser.handlers;

import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.model.fileops.FileJournalEvent;
import com.fenrilix.sdk.model.fileops.FileJournalResponse;
import com.fenrilix.sdk.model.fileops.FileJournalResponseData;
import com.fenrilix.sdk.model.fs.RfVirtualFile;

import app.files2.ToastErrorLambda;
import app.files2.FileActionsViewModel;

public final class HostEventHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final FileBrowserBaseActivity activity;

    public HostEventHandler(FileBrowserBaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        FileBrowserBaseActivity activity = this.activity;
        switch (kind) {
            case 0:
                {
                    Intent intent = (Intent) obj;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
                    activity.startActivity(intent);
                    return unit;
                }
            case 1:
                {
                    Intent intent = (Intent) obj;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "it");
                    // Kind 3 uses the same request code, so the activity's result handling sees
                    // both under 877.
                    activity.startActivityForResult(intent, 877);
                    return unit;
                }
            case 2:
                {
                    // The event must be non-null. An event of an unmatched type falls through
                    // every branch, and only Unit is returned.
                    FlowEvents flowEvents = (FlowEvents) obj;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(flowEvents, "event");
                    if (flowEvents instanceof FlowEvents.DeleteVirtualFileResponseEvent) {
                        FileActionsViewModel viewModel = activity.getViewModel();
                        FlowEvents.DeleteVirtualFileResponseEvent deleteEvent =
                                (FlowEvents.DeleteVirtualFileResponseEvent) flowEvents;
                        // null check
                        viewModel.getClass();
                        // Every delete response, success or error, clears hasPendingChange and
                        // re-enables file actions through the flow bus before its result is
                        // examined.
                        viewModel.hasPendingChange = false;
                        FlowEvents.EnableVirtualFileActionsEvent enableEvent =
                                FlowEvents.EnableVirtualFileActionsEvent.INSTANCE;
                        FlowManager flowManager = viewModel.flowManager;
                        flowManager.emitEvent(enableEvent);
                        // On success, the deleted file is read from response, mData,
                        // fileJournalEvent and virtualFile in turn. A null at any step drops to
                        // the fallback below, which uses the view model's currentFile.
                        if (deleteEvent.getError() == null) {
                            FileJournalResponse response = deleteEvent.getResponse();
                            if (response != null) {
                                FileJournalResponseData mData = response.getMData();
                                if (mData != null) {
                                    FileJournalEvent fileJournalEvent = mData.getFileJournalEvent();
                                    if (fileJournalEvent != null) {
                                        RfVirtualFile virtualFile = fileJournalEvent.getVirtualFile();
                                        if (virtualFile != null) {
                                            // pendingCount is incremented on each response and
                                            // compared with pendingItems.size(). With three
                                            // pending items, the first two responses raise it to 1
                                            // and 2 and emit nothing; the third makes it 3 and
                                            // emits the deleted event for the file from that
                                            // response.
                                            if (++viewModel.pendingCount >= viewModel.pendingItems.size()) {
                                                flowManager.emitEvent(new FlowEvents.VirtualFileDeletedEvent(virtualFile));
                                            }
                                            return unit;
                                        }
                                    }
                                }
                            }
                            RfVirtualFile currentFile = viewModel.currentFile;
                            // The increment runs before the null test. A response therefore still
                            // counts toward the total even when currentFile is null and nothing is
                            // emitted.
                            if (++viewModel.pendingCount >= viewModel.pendingItems.size() && currentFile != null) {
                                flowManager.emitEvent(new FlowEvents.VirtualFileDeletedEvent(currentFile));
                            }
                        } else {
                            CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(viewModel);
                            // An error response adds nothing to the count; it launches
                            // ToastErrorLambda on the main dispatcher in the view model's scope.
                            BuildersKt.launch(viewModelScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ToastErrorLambda(viewModel, null));
                        }
                    } else if (flowEvents instanceof FlowEvents.UploadSuccessfulEvent) {
                        activity.getViewModel().onUploadingFinished((FlowEvents.UploadSuccessfulEvent) flowEvents);
                    } else if (flowEvents instanceof FlowEvents.BulkDeleteFailedEvent) {
                        Toast.makeText(activity, 2131886189, 1).show();
                    } else if (flowEvents instanceof FlowEvents.DownloadFileResponseEvent) {
                        FlowEvents.DownloadFileResponseEvent downloadEvent =
                                (FlowEvents.DownloadFileResponseEvent) flowEvents;
                        // Kind 3 starts its Intent for a result with code 877, and kind 4 starts
                        // it plainly. The view model decides which one to call.
                        activity.getViewModel().onDownloadFileResponse(downloadEvent, new HostEventHandler(activity, 3),
                                new HostEventHandler(activity, 4));
                    } else if (flowEvents instanceof FlowEvents.VirtualFileLoadedEvent) {
                        RfVirtualFile currentFile = activity.getViewModel().currentFile;
                        // Uses the view model's currentFile, not a file carried by the event. With
                        // no current file set, the event is ignored.
                        if (currentFile != null) {
                            activity.onVirtualFileLoaded(currentFile);
                        }
                    } else if (flowEvents instanceof FlowEvents.FileChangedEvent) {
                        activity.onFileChanged();
                    } else if (flowEvents instanceof FlowEvents.FolderChangedEvent) {
                        activity.onFolderChanged();
                    } else if (flowEvents instanceof FlowEvents.VirtualFileDeletedEvent) {
                        activity.onVirtualFileDeleted(((FlowEvents.VirtualFileDeletedEvent) flowEvents).getVirtualFile());
                    } else if (flowEvents instanceof FlowEvents.EnableVirtualFileActionsEvent) {
                        activity.onEnableVirtualFileActions();
                    } else if (flowEvents instanceof FlowEvents.ConnectionChangedEvent) {
                        // On reconnect, actions stay disabled while a change is pending. A lost
                        // connection always disables them.
                        if (((FlowEvents.ConnectionChangedEvent) flowEvents).isConnected()) {
                            if (activity.getViewModel().hasPendingChange) {
                                activity.onDisableVirtualFileActions();
                            } else {
                                activity.onEnableVirtualFileActions();
                            }
                        } else {
                            activity.onDisableVirtualFileActions();
                        }
                    }
                    return unit;
                }
            case 3:
                {
                    Intent intent = (Intent) obj;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "it");
                    activity.startActivityForResult(intent, 877);
                    return unit;
                }
            default:
                {
                    Intent intent = (Intent) obj;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "it");
                    activity.startActivity(intent);
                    return unit;
                }
        }
    }
}
