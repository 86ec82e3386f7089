/*
 * Holds the state of one file download and turns the flow manager's reply into a user-visible
 * action. requestState holds the current DownloadFileData and stays null until a request is
 * stored. progressState starts at 0 and resultState starts at null, and each is exposed read-only
 * as a StateFlow. onCancel and onDownloadFileResponse both key on the stored request's
 * internalName, so both do nothing before a request is stored. On success the reply leads to a
 * preview launch, an external open, a no-app toast or no launch, and then onFinish.
 */
package app.download;

import app.intents.OpenFileIntents;
import app.preview.PreviewIntentFactory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.ViewModel;

import com.fenrilix.clouddrive.R;
import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.model.fs.FileLock;
import com.fenrilix.sdk.model.fs.RfVirtualFile;
import com.fenrilix.sdk.provider.CloudDriveContract;
import com.fenrilix.sdk.service.PincodeAppLock;
import com.fenrilix.sdk.service.exceptions.NotEnoughSpaceOnDeviceException;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class DownloadFileViewModel extends ViewModel {
    public final FlowManager flowManager;

    public final MutableStateFlow<Integer> progressState;
    public final StateFlow<FlowEvents> result;
    public final MutableStateFlow<FlowEvents> resultState;
    public final StateFlow<DownloadFileData> request;
    public final StateFlow<Integer> progress;
    public final MutableStateFlow<DownloadFileData> requestState;

    /**
     * Each mutable flow is paired with an asStateFlow view, so outside code can observe the value
     * but not set it.
     */
    public DownloadFileViewModel(FlowManager flowManager) {
        this.flowManager = flowManager;
        MutableStateFlow<DownloadFileData> requestFlow = StateFlowKt.MutableStateFlow(null);
        this.requestState = requestFlow;
        this.request = FlowKt.asStateFlow(requestFlow);
        MutableStateFlow<Integer> progressFlow = StateFlowKt.MutableStateFlow(0);
        this.progressState = progressFlow;
        this.progress = FlowKt.asStateFlow(progressFlow);
        MutableStateFlow<FlowEvents> resultFlow = StateFlowKt.MutableStateFlow(null);
        this.resultState = resultFlow;
        this.result = FlowKt.asStateFlow(resultFlow);
    }

    /**
     * Emits a cancel event naming the stored request's internalName. If no request is stored, it
     * emits nothing.
     */
    public final void onCancel() {
        DownloadFileData downloadFileData = this.requestState.getValue();
        if (downloadFileData != null) {
            this.flowManager.emitEvent(new FlowEvents.DownloadFileCancelEvent(downloadFileData.internalName));
        }
    }

    // Opens the downloaded file in the app or in an external app, or reports why the download failed
    public final void onDownloadFileResponse(Context context, FlowEvents.DownloadFileResponseEvent event,
            Function1 showToast, Function0 onFinish, Function1 onStartActivity) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(showToast, "showToast");
        Intrinsics.checkNotNullParameter(onFinish, "onFinish");
        Intrinsics.checkNotNullParameter(onStartActivity, "onStartActivity");
        DownloadFileData downloadFileData = (DownloadFileData) this.requestState.getValue();
        // Drops replies when no request is stored or when the reply names another internalName,
        // such as a reply for an earlier file. In that case no toast is shown and onFinish is not
        // called.
        if (downloadFileData == null || !Intrinsics.areEqual(event.getInternalName(),
                downloadFileData.internalName)) {
            return;
        }
        // On failure only a toast is shown and onFinish is never called. The instanceof checks run
        // in order, and any exception that matches neither type falls through to download_failed.
        if (event.getException() != null) {
            Exception exception = event.getException();
            if (exception instanceof CancellationException) {
                showToast.invoke(Integer.valueOf(R.string.download_cancelled));
            } else if (exception instanceof NotEnoughSpaceOnDeviceException) {
                showToast.invoke(Integer.valueOf(R.string.resource_message_not_enough_storage));
            } else {
                showToast.invoke(Integer.valueOf(R.string.download_failed));
            }
        } else {
            // Builds a virtual-file record carrying only shareId, internalName, parentId, fileName
            // and the lock state. The remaining arguments are zeros, falses and nulls. An SQL
            // ordering clause and isWritable go to the factory alongside it.
            FileLock fileLock = new FileLock(downloadFileData.isLocked,
                    downloadFileData.lockedBy);
            Intent intentCreateIntent = PreviewIntentFactory.createIntent(context,
                    new RfVirtualFile(0L, 0L, 0L, 0L, downloadFileData.shareId, null,
                    downloadFileData.internalName, 0L, 0L, 0L, downloadFileData.parentId, 0, 0L,
                    0L, downloadFileData.fileName, 0, false, null, false, false, false, false,
                    null, fileLock, null, false, false, null, 0),
                    "public_name COLLATE NOCASE ASC", downloadFileData.isWritable);
            // There are three outcomes. If a preview intent exists and isFromOptions is false, the
            // preview is launched. If a preview intent exists and isFromOptions is true, nothing
            // is launched. If there is no preview intent, the code falls back to opening the file
            // through a content URI.
            if (intentCreateIntent != null && !downloadFileData.isFromOptions) {
                onStartActivity.invoke(intentCreateIntent);
            } else if (intentCreateIntent == null) {
                // Appends shareId, parentId, internalName and fileName under the volatile
                // virtual-files URI. For example, share s1, parent p1, internal i1 and file a.pdf
                // give base/s1/p1/i1/a.pdf.
                Uri uriBuild = CloudDriveContract.VirtualFiles.INSTANCE.getCONTENT_URI_VOLATILE()
                        .buildUpon().appendPath(downloadFileData.shareId)
                        .appendPath(downloadFileData.parentId)
                        .appendPath(downloadFileData.internalName)
                        .appendPath(downloadFileData.fileName).build();
                Intrinsics.checkNotNull(uriBuild);
                if (OpenFileIntents.canOpen(context, uriBuild)) {
                    Intent intentB = OpenFileIntents.createOpenIntent(context, uriBuild);
                    // Extends the app-lock timeout just before the external intent is started.
                    // checkNotNull throws if getInstance returns null.
                    PincodeAppLock instance = PincodeAppLock.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    instance.setExtendedTimeout();
                    onStartActivity.invoke(intentB);
                } else {
                    showToast.invoke(Integer.valueOf(R.string.resource_message_no_app));
                }
            }
            // Runs for every successful reply, including when nothing was launched or the no-app
            // toast was shown.
            onFinish.invoke();
        }
    }
}
