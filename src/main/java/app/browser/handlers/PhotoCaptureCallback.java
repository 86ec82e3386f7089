/*
 * Handles the photo-capture result: on success it crops the image at the activity's imageUri, and
 * on failure it shows a short toast.
 */
package app.browser.handlers;

import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity;
import kotlin.UninitializedPropertyAccessException;

public final class PhotoCaptureCallback implements ActivityResultCallback {
    public final FileBrowserActivity activity;

    public PhotoCaptureCallback(FileBrowserActivity fileBrowserActivity) {
        this.activity = fileBrowserActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        // The result is a Boolean success flag. imageUri must be set before the capture is
        // launched, or a successful result throws.
        Boolean bool = (Boolean) obj;
        if (bool.booleanValue()) {
            Uri capturedPhotoUri = this.activity.imageUri;
            if (capturedPhotoUri == null) {
                throw new UninitializedPropertyAccessException("lateinit property imageUri has not been initialized");
            }
            this.activity.cropImage(capturedPhotoUri);
            return;
        }
        Toast.makeText(this.activity, "Photo capture failed", 0).show();
    }
}
