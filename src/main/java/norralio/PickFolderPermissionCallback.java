/*
 * Handles the outcome of a permission request made by the pick-folder activity. On a grant, it
 * hands every shared URI to an UploadUrisAdder, together with the folder listed in mainContent. On
 * a denial, it shows a snackbar that offers either a settings action or a retry. It shares the
 * activity's loading flag, busy state and mainHolder with PickFolderConfirmListener and
 * PickFolderEventHandler.
 */
package norralio;

import app.picker.PermissionRequestAction;

import app.share.options.ClickHandler;

import app.files.ui.FolderListFragment2;
import app.files.ui.FolderPickerActivity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;

import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;

import app.ui.options.ClickDispatcher;

import com.fenrilix.clouddrive.R;
import com.fenrilix.clouddrive.ui.norralio.PickFolderActivity;
import com.fenrilix.sdk.utils.permissions.PermissionCallback;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;

import com.google.android.material.snackbar.Snackbar;

public final class PickFolderPermissionCallback implements PermissionCallback {
    public final PickFolderActivity activity;
    public final int requestCode;

    public PickFolderPermissionCallback(PickFolderActivity pickFolderActivity, int i) {
        this.activity = pickFolderActivity;
        this.requestCode = i;
    }

    @Override
    public void onPermissionGranted() {
        int i = PickFolderActivity.defaultStatus;
        PickFolderActivity pickFolderActivity = this.activity;
        Fragment findFragmentById = pickFolderActivity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
        // Only a FolderListFragment2 in mainContent supplies the target folder. Any other
        // fragment, or none, makes a grant do nothing.
        if (findFragmentById != null && findFragmentById instanceof FolderListFragment2) {
            FolderListFragment2 folderListFragment2 = (FolderListFragment2) findFragmentById;
            // The share and parent ids come from the fragment's arguments. A missing key makes the
            // null check throw before loading starts.
            String string = folderListFragment2.requireArguments().getString("EXTRAS_SHARE_ID");
            Intrinsics.checkNotNull(string);
            String string2 = folderListFragment2.requireArguments().getString("EXTRAS_PARENT_ID");
            Intrinsics.checkNotNull(string2);
            ArrayList<Uri> sharedUris = pickFolderActivity.getSharedUris();
            if (sharedUris != null) {
                // Loading is flagged before the coroutine starts. PickFolderEventHandler clears it
                // again on a failed-enqueue event.
                pickFolderActivity.loadingInProgress = true;
                pickFolderActivity.updateButtonVisibility(true);
                PickFolderViewModel pickFolderViewModel = (PickFolderViewModel) ((Lazy) pickFolderActivity.permissionHelper).getValue();
                PickFolderRefreshAction pickFolderRefreshAction = new PickFolderRefreshAction(pickFolderActivity, 0);
                pickFolderViewModel.getClass();
                BuildersKt.launch(ViewModelKt.getViewModelScope(pickFolderViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new UploadUrisAdder(sharedUris, pickFolderViewModel, string, string2, pickFolderRefreshAction).addAll((Continuation) continuation));
            }
        }
    }

    @Override
    public void onPermissionPermanentlyDenied() {
        int i = PickFolderActivity.defaultStatus;
        PickFolderActivity pickFolderActivity = this.activity;
        View view = pickFolderActivity.mainHolder;
        if (view != null) {
            String packageName = pickFolderActivity.getPackageName();
            Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
            // The settings action is a ClickHandler built with the package name and a kind 1
            // PickFolderEventHandler, which starts whatever Intent it is given.
            PickFolderEventHandler pickFolderEventHandler = new PickFolderEventHandler(pickFolderActivity, 1);
            int permissionNotGranted = com.fenrilix.sdk.R.string.permission_not_granted;
            Snackbar make = Snackbar.make(view, view.getResources().getText(permissionNotGranted), Snackbar.LENGTH_LONG);
            make.setAction(com.fenrilix.sdk.R.string.settings, new ClickHandler(packageName, 7, pickFolderEventHandler));
            make.show();
            return;
        }
        // Both denial paths throw here when mainHolder was never set, because the snackbar has no
        // view to attach to.
        Intrinsics.throwUninitializedPropertyAccessException("mainHolder");
        throw null;
    }

    @Override
    public void onPermissionTemporarilyDenied() {
        int i = PickFolderActivity.defaultStatus;
        FolderPickerActivity folderPickerActivity = this.activity;
        View view = folderPickerActivity.mainHolder;
        if (view != null) {
            // The OK action runs a PermissionRequestAction that carries the original request code,
            // so the retry uses the same code.
            PermissionRequestAction permissionRequestAction = new PermissionRequestAction(folderPickerActivity, this.requestCode, 1);
            Snackbar make = Snackbar.make(view, view.getResources().getText(2131886598), Snackbar.LENGTH_LONG);
            make.setAction(com.fenrilix.sdk.R.string.OK, new ClickDispatcher(12, permissionRequestAction));
            make.show();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mainHolder");
        throw null;
    }
}
