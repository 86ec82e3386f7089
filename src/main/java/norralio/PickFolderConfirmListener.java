/*
 * Starts an upload update when the pick-folder dialog is confirmed. On click it takes the first of
 * the activity's shared URIs and marks the activity as loading. It then launches an
 * UploadUriUpdater coroutine in the view model's scope with the stored URI, that first URI and a
 * kind 1 PickFolderRefreshAction.
 */
package norralio;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.net.Uri;

import androidx.lifecycle.ViewModelKt;

import com.fenrilix.clouddrive.ui.norralio.PickFolderActivity;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;

public final class PickFolderConfirmListener implements DialogInterface.OnClickListener {
    public final PickFolderActivity activity;
    public final Uri uri;

    public PickFolderConfirmListener(PickFolderActivity pickFolderActivity, Uri uri2) {
        this.activity = pickFolderActivity;
        this.uri = uri2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = PickFolderActivity.defaultStatus;
        PickFolderActivity pickFolderActivity = this.activity;
        Intrinsics.checkNotNullParameter(pickFolderActivity, "this$0");
        Uri uri2 = this.uri;
        // The stored URI must be non-null. A null one throws here, before any loading state is
        // set.
        Intrinsics.checkNotNull(uri2);
        ArrayList<Uri> sharedUris = pickFolderActivity.getSharedUris();
        // With no shared URIs the click does nothing. Only index 0 is read, so an empty but
        // non-null list makes get throw IndexOutOfBoundsException.
        if (sharedUris != null) {
            Uri uri3 = sharedUris.get(0);
            pickFolderActivity.loadingInProgress = true;
            pickFolderActivity.updateButtonVisibility(true);
            PickFolderViewModel pickFolderViewModel = (PickFolderViewModel) ((Lazy) pickFolderActivity.permissionHelper).getValue();
            PickFolderRefreshAction pickFolderRefreshAction = new PickFolderRefreshAction(pickFolderActivity, 1);
            pickFolderViewModel.getClass();
            BuildersKt.launch(ViewModelKt.getViewModelScope(pickFolderViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new UploadUriUpdater(pickFolderViewModel, uri2, uri3, pickFolderRefreshAction).update((Continuation) continuation));
        }
    }
}
