/*
 * Deferred permission request used as a no-argument function, for example as a snackbar action.
 * Branch 0 treats the owner as the public-link screen and asks for contact-reading permission
 * through its view model. Any other branch treats the owner as the folder picker and asks for
 * external-storage read permission. Both pass the stored request code so the result can be matched
 * later.
 */
package app.picker;

import app.ui2.CloudDriveBaseActivity;
import norralio.PickFolderViewModel;
import com.fenrilix.clouddrive.ui.norralio.PickFolderActivity;
import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionRequestAction implements Function0<Unit> {
    public final int branch;
    public final CloudDriveBaseActivity owner;
    public final int requestCode;

    public PermissionRequestAction(CloudDriveBaseActivity owner, int requestCode, int branch) {
        this.branch = branch;
        this.owner = owner;
        this.requestCode = requestCode;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int requestCode = this.requestCode;
        CloudDriveBaseActivity owner = this.owner;
        // A branch that does not match the owner's real class makes the cast below throw
        // ClassCastException.
        switch (branch) {
            case 0:
                CreatePublicLinkActivity createPublicLinkActivity = (CreatePublicLinkActivity) owner;
                Intrinsics.checkNotNullParameter(createPublicLinkActivity, "this$0");
                int i = CreatePublicLinkActivity.DEFAULT_FLAG;
                SharedFoldersViewModel viewModel = createPublicLinkActivity.getViewModel();
                viewModel.getClass();
                viewModel.permissionsHelper.requestPermissions(createPublicLinkActivity, new String[]{"android.permission.READ_CONTACTS"}, requestCode);
                break;
            default:
                PickFolderActivity pickFolderActivity = (PickFolderActivity) owner;
                Intrinsics.checkNotNullParameter(pickFolderActivity, "this$0");
                int i2 = PickFolderActivity.defaultStatus;
                // The picker's permissionHelper field holds a Lazy; getValue creates its view
                // model on first use and returns the same instance afterwards.
                PickFolderViewModel pickFolderViewModel = (PickFolderViewModel) ((Lazy) pickFolderActivity.permissionHelper).getValue();
                pickFolderViewModel.getClass();
                pickFolderViewModel.permissionsHelper.requestReadExternalPermissions(pickFolderActivity, requestCode);
                break;
        }
        // Unit is returned only to satisfy Function0; the request result arrives later through the
        // activity's permission callback.
        return unit;
    }
}
