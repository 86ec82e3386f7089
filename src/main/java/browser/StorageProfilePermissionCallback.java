package browser;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity;
import com.fenrilix.sdk.utils.permissions.PermissionCallback;
import com.google.android.material.snackbar.Snackbar;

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
        View view = this.activity.coordinatorLayout;
        Snackbar.make(view, com.fenrilix.sdk.R.string.we_need_your_permission_to_select_picture_from_the_gallery, Snackbar.LENGTH_LONG)
                .setAction(com.fenrilix.sdk.R.string.OK, v -> this.activity.getViewModel2().permissionsHelper
                        .requestReadExternalPermissions(this.activity, this.requestCode))
                .show();
    }

    @Override
    public void onPermissionPermanentlyDenied() {
        View view = this.activity.coordinatorLayout;
        Snackbar.make(view, com.fenrilix.sdk.R.string.permission_not_granted, Snackbar.LENGTH_LONG)
                .setAction(com.fenrilix.sdk.R.string.settings, v -> this.activity.startActivity(new Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.fromParts("package", this.activity.getPackageName(), null))))
                .show();
    }
}
