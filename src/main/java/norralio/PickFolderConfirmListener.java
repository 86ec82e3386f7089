package norralio;

import kotlin.Lazy;

import W6.k_2;

import android.content.DialogInterface;
import android.net.Uri;

import androidx.lifecycle.e0_2;

import com.fenrilix.clouddrive.ui.norralio.PickFolderActivity;

import java.util.ArrayList;

import o8.D_2;

/**
 * On confirm, hands this uri and the first shared Uri to UploadUriUpdater.
 */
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
        k_2.e("this$0", pickFolderActivity);
        Uri uri2 = this.uri;
        k_2.b(uri2);
        ArrayList<Uri> sharedUris = pickFolderActivity.getSharedUris();
        // A null list does nothing and leaves the loading state as it is. An empty list makes
        // get(0) throw IndexOutOfBoundsException.
        if (sharedUris != null) {
            Uri uri3 = sharedUris.get(0);
            // The loading state is set before the work starts. Refresh action kind 1 is passed in
            // for completion.
            pickFolderActivity.loadingInProgress = true;
            pickFolderActivity.updateButtonVisibility(true);
            PickFolderViewModel pickFolderViewModel = (PickFolderViewModel) ((Lazy) pickFolderActivity.permissionHelper).getValue();
            PickFolderRefreshAction pickFolderRefreshAction = new PickFolderRefreshAction(pickFolderActivity, 1);
            pickFolderViewModel.getClass();
            D_2.w(e0_2.i(pickFolderViewModel), null, null, new UploadUriUpdater(pickFolderViewModel, uri2, uri3, pickFolderRefreshAction, null), 3);
        }
    }
}
