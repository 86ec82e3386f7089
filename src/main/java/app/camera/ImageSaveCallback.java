/*
 * Receives the outcome of a still capture. On success, it copies the image bytes into an array and
 * names them with a timestamp. It then starts an upload of those bytes through the view model's
 * scope and closes the image. On failure, it sets the view model's error message and clears its
 * capturing flag.
 */
package app.camera;

import C.I_2;
import C.N_2;
import C.Q_2;

import W6.k_2;

import android.content.Context;

import androidx.lifecycle.ViewModelKt;

import java.nio.ByteBuffer;
import java.util.Date;

import o8.D_2;

import app.util.CommonUtils;

public final class ImageSaveCallback extends I_2 {
    public final Context context;
    public final String parentId;
    public final String shareId;
    public final UploadViewModel viewModel;

    public ImageSaveCallback(UploadViewModel uploadViewModel, Context context, String str, String str2) {
        this.viewModel = uploadViewModel;
        this.context = context;
        this.shareId = str;
        this.parentId = str2;
    }

    @Override
    public void onCaptureSuccess(Q_2 imageProxy) {
        try {
            k_2.e("image", imageProxy);
            // Copies all remaining bytes of plane 0 into an array, so the upload works on its own
            // copy after imageProxy is closed below.
            ByteBuffer buffer = imageProxy.o()[0].V();
            k_2.d("getBuffer(...)", buffer);
            byte[] bArr = new byte[buffer.remaining()];
            buffer.get(bArr);
            UploadViewModel uploadViewModel = this.viewModel;
            // The name has the form JPEG_yyyyMMdd_HHmmssSSS.jpg; millisecond precision keeps shots
            // taken in the same second distinct.
            String format = uploadViewModel.fileNameFormat.format(new Date());
            k_2.d("format(...)", format);
            String concat = CommonUtils.concat("JPEG_", format, ".jpg");
            Context context = this.context;
            k_2.e("context", context);
            k_2.e("publicName", concat);
            // The upload runs in the view model's scope, not in this callback, and receives the
            // context, share id and parent id given at construction.
            D_2.w(ViewModelKt.getViewModelScope(uploadViewModel), null, null, new AddUploadBytesCoroutine(uploadViewModel, bArr, concat, this.shareId, this.parentId, context, null), 3);
            imageProxy.close();
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged; sneakyThrow never returns normally, so
            // the outer throw is never reached.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onError(N_2 imageCaptureException) {
        // Sets a fixed "Capture failed" message and clears the capturing flag; the exception's
        // details are not kept.
        k_2.e("exception", imageCaptureException);
        UploadViewModel uploadViewModel = this.viewModel;
        uploadViewModel.errorMessage.setValue("Capture failed");
        uploadViewModel.setCapturing(false);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
