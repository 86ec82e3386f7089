package browser;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity;
import com.fenrilix.sdk.utils.permissions.PermissionCallback;
import com.google.android.material.snackbar.Snackbar;

/**
 * Camera permission for an upload (request 69). Granted: the upload options open again, now able to
 * take the photo. Denied: a message on the browser's coordinator layout offers to ask again or, if
 * denied for good, the app settings.
 */
public final class CameraUploadPermissionCallback implements PermissionCallback {
    public final FileBrowserActivity activity;
    public final int requestCode;

    public CameraUploadPermissionCallback(FileBrowserActivity fileBrowserActivity, int requestCode) {
        this.activity = fileBrowserActivity;
        this.requestCode = requestCode;
    }

    @Override
    public void onPermissionGranted() {
        this.activity.onUploadFileOption();
    }

    @Override
    public void onPermissionTemporarilyDenied() {
        View view = this.activity.coordinatorLayout;
        Snackbar.make(view, com.fenrilix.sdk.R.string.we_need_your_permission_to_use_the_camera, Snackbar.LENGTH_LONG)
                .setAction(com.fenrilix.sdk.R.string.OK, v -> ActivityCompat.requestPermissions(
                        this.activity, new String[]{Manifest.permission.CAMERA}, this.requestCode))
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
