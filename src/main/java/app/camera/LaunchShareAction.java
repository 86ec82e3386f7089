/*
 * Click action that starts a capture: invoke reads the activity's shareId and parentId and
 * launches TakePictureCoroutine in the view model's scope. The coroutine receives the stored
 * capture object and context along with both ids. The launch happens only when both ids are set.
 */
package app.camera;

import C.M_2;

import I6.x_2;

import W6.k_2;

import android.content.Context;

import androidx.lifecycle.ViewModelKt;

import com.fenrilix.clouddrive.ui.upload.CameraActivity;

import o8.D_2;

public final class LaunchShareAction implements V6.a_2 {
    public final CameraActivity activity;
    public final M_2 capture;
    public final Context context;

    public LaunchShareAction(CameraActivity cameraActivity, M_2 imageCapture, Context context) {
        this.activity = cameraActivity;
        this.capture = imageCapture;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        CameraActivity cameraActivity = this.activity;
        k_2.e("this$0", cameraActivity);
        M_2 imageCapture = this.capture;
        Context context = this.context;
        k_2.e("$context", context);
        UploadViewModel uploadViewModel = cameraActivity.getViewModel();
        String str = cameraActivity.shareId;
        // Both ids are required: a null one is passed by name to k_2.j, and the call then throws
        // instead of launching.
        if (str == null) {
            k_2.j("shareId");
            throw null;
        }
        String str2 = cameraActivity.parentId;
        if (str2 != null) {
            uploadViewModel.getClass();
            D_2.w(ViewModelKt.getViewModelScope(uploadViewModel), null, null, new TakePictureCoroutine(imageCapture, context, uploadViewModel, str, str2, null), 3);
            return x_2.a;
        }
        k_2.j("parentId");
        throw null;
    }
}
