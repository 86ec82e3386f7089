package browser;

import android.content.Intent;

import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity;
import com.fenrilix.sdk.utils.permissions.PermissionCallback;

/**
 * Storage permission for the profile picture (request 76). Granted: the gallery picker answers with
 * request 78, whose image is cropped. Denied: a message on the browser's coordinator layout offers to
 * ask again or, if denied for good, the app settings.
 */
public final class StorageProfilePermissionCallback implements PermissionCallback {
    public final FileBrowserActivity activity;
    public final int requestCode;

    public StorageProfilePermissionCallback(FileBrowserActivity fileBrowserActivity, int requestCode) {
        this.activity = fileBrowserActivity;
        this.requestCode = requestCode;
    }

    @Override
    public void onPermissionGranted() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        this.activity.startActivityForResult(intent, 78);
    }

    @Override
    public void onPermissionTemporarilyDenied() {
        PermissionSnackbars.askAgain(this.activity, com.fenrilix.sdk.R.string.we_need_your_permission_to_select_picture_from_the_gallery, () -> this.activity.getViewModel2().permissionsHelper
                .requestReadExternalPermissions(this.activity, this.requestCode));
    }

    @Override
    public void onPermissionPermanentlyDenied() {
        PermissionSnackbars.openSettings(this.activity);
    }
}
