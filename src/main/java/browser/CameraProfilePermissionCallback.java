package browser;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;

import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity;
import com.fenrilix.sdk.utils.permissions.PermissionCallback;

/**
 * Camera permission for the profile picture (request 75). Granted: the system camera writes the
 * photo to the temp content URI and answers with request 80, which crops it. Denied: a message on
 * the browser's coordinator layout offers to ask again or, if denied for good, the app settings.
 */
public final class CameraProfilePermissionCallback implements PermissionCallback {
    public final FileBrowserActivity activity;
    public final int requestCode;

    public CameraProfilePermissionCallback(FileBrowserActivity fileBrowserActivity, int requestCode) {
        this.activity = fileBrowserActivity;
        this.requestCode = requestCode;
    }

    @Override
    public void onPermissionGranted() {
        Uri output = FileBrowserActivity.Companion.getTEMP_CONTENT_URI();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        this.activity.startActivityForResult(intent, 80);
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
