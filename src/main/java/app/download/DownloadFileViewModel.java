package app.download;

import app.intents.OpenFileIntents;
import app.preview.PreviewIntentFactory;

import V6.Function0;
import V6.Function1;

import W6.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.j0_2;

import com.fenrilix.clouddrive.R;
import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.model.fs.FileLock;
import com.fenrilix.sdk.model.fs.RfVirtualFile;
import com.fenrilix.sdk.provider.CloudDriveContract;
import com.fenrilix.sdk.service.PincodeAppLock;
import com.fenrilix.sdk.service.exceptions.NotEnoughSpaceOnDeviceException;

import java.util.concurrent.CancellationException;

import r8.Q_2;
import r8.X_2;
import r8.h0_2;

/**
 * Holds the current download request, progress and result. request, progress and result wrap the
 * matching state flows for reading.
 */
public final class DownloadFileViewModel extends j0_2 {
    public final FlowManager flowManager;

    public final h0_2 progressState;
    public final Q_2 result;
    public final h0_2 resultState;
    public final Q_2 request;
    public final Q_2 progress;
    public final h0_2 requestState;

    public DownloadFileViewModel(FlowManager flowManager) {
        this.flowManager = flowManager;
        h0_2 requestFlow = X_2.b(null);
        this.requestState = requestFlow;
        this.request = new Q_2(requestFlow);
        // Progress starts at 0; request and result start at null.
        h0_2 progressFlow = X_2.b(0);
        this.progressState = progressFlow;
        this.progress = new Q_2(progressFlow);
        h0_2 resultFlow = X_2.b(null);
        this.resultState = resultFlow;
        this.result = new Q_2(resultFlow);
    }

    /**
     * Does nothing when no request is set. Otherwise it asks for cancellation by internalName.
     */
    public final void onCancel() {
        DownloadFileData downloadFileData = (DownloadFileData) this.requestState.getValue();
        if (downloadFileData != null) {
            this.flowManager.emitEvent(new FlowEvents.DownloadFileCancelEvent(downloadFileData.internalName));
        }
    }

    // Opens the downloaded file in the app or in an external app, or reports why the download failed
    public final void onDownloadFileResponse(Context context, FlowEvents.DownloadFileResponseEvent event,
            Function1 showToast, Function0 onFinish, Function1 onStartActivity) {
        Intrinsics.e("context", context);
        Intrinsics.e("event", event);
        Intrinsics.e("showToast", showToast);
        Intrinsics.e("onFinish", onFinish);
        Intrinsics.e("onStartActivity", onStartActivity);
        DownloadFileData downloadFileData = (DownloadFileData) this.requestState.getValue();
        // Ignores responses that arrive with no request set or for a different internalName, so a
        // stale event from another download has no effect.
        if (downloadFileData == null || !Intrinsics.a(event.getInternalName(),
                downloadFileData.internalName)) {
            return;
        }
        if (event.getException() != null) {
            Exception exception = event.getException();
            // Cancellation, lack of space and other failures each get their own message. onFinish
            // is not called on any failure path.
            if (exception instanceof CancellationException) {
                showToast.invoke(Integer.valueOf(R.string.download_cancelled));
            } else if (exception instanceof NotEnoughSpaceOnDeviceException) {
                showToast.invoke(Integer.valueOf(R.string.resource_message_not_enough_storage));
            } else {
                showToast.invoke(Integer.valueOf(R.string.download_failed));
            }
        } else {
            FileLock fileLock = new FileLock(downloadFileData.isLocked,
                    downloadFileData.lockedBy);
            // Only the request's ids, names, lock and writability feed the virtual file. The other
            // arguments are zero, false or null.
            Intent intentCreateIntent = PreviewIntentFactory.createIntent(context,
                    new RfVirtualFile(0L, 0L, 0L, 0L, downloadFileData.shareId, null,
                    downloadFileData.internalName, 0L, 0L, 0L, downloadFileData.parentId, 0, 0L,
                    0L, downloadFileData.fileName, 0, false, null, false, false, false, false,
                    null, fileLock, null, false, false, null, 0, 528464815, null),
                    "public_name COLLATE NOCASE ASC", downloadFileData.isWritable);
            // The preview opens only for downloads not started from options. With an intent and
            // isFromOptions true, nothing opens and only onFinish runs.
            if (intentCreateIntent != null && !downloadFileData.isFromOptions) {
                onStartActivity.invoke(intentCreateIntent);
            } else if (intentCreateIntent == null) {
                // With no preview intent, an external app is tried through a content URI built
                // from shareId, parentId, internalName and fileName, in that order.
                Uri uriBuild = CloudDriveContract.VirtualFiles.INSTANCE.getCONTENT_URI_VOLATILE()
                        .buildUpon().appendPath(downloadFileData.shareId)
                        .appendPath(downloadFileData.parentId)
                        .appendPath(downloadFileData.internalName)
                        .appendPath(downloadFileData.fileName).build();
                Intrinsics.b(uriBuild);
                if (OpenFileIntents.canOpen(context, uriBuild)) {
                    Intent intentB = OpenFileIntents.createOpenIntent(context, uriBuild);
                    PincodeAppLock instance = PincodeAppLock.Companion.getInstance();
                    Intrinsics.b(instance);
                    // Called only on the external-app path, right before the activity starts.
                    instance.setExtendedTimeout();
                    onStartActivity.invoke(intentB);
                } else {
                    showToast.invoke(Integer.valueOf(R.string.resource_message_no_app));
                }
            }
            // Runs after every successful response, whether or not anything was opened.
            onFinish.invoke();
        }
    }
}
