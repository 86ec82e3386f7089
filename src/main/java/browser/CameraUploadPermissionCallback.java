package browser;

import android.Manifest;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity;
import com.fenrilix.sdk.utils.permissions.PermissionCallback;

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
        PermissionSnackbars.askAgain(this.activity, com.fenrilix.sdk.R.string.we_need_your_permission_to_use_the_camera, () -> ActivityCompat.requestPermissions(
                this.activity, new String[]{Manifest.permission.CAMERA}, this.requestCode));
    }

    @Override
    public void onPermissionPermanentlyDenied() {
        PermissionSnackbars.openSettings(this.activity);
    }
}
