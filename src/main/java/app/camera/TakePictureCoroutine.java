/*
 * Coroutine body launched by LaunchShareAction. create copies the stored arguments into a new
 * instance bound to a continuation, and invoke runs that instance's body immediately. The body
 * starts the capture with a main-thread executor from the context and an ImageSaveCallback. It
 * completes without waiting, so the capture result arrives only through that callback.
 */
package app.camera;

import C.M_2;

import I6.x_2;

import android.content.Context;

import java.util.concurrent.Executor;

import o8.B_2;

public final class TakePictureCoroutine extends O6.j implements V6.n_2 {
    public final M_2 capture;
    public final Context context;
    public final String parentId;
    public final String shareId;
    public final UploadViewModel viewModel;

    public TakePictureCoroutine(M_2 imageCapture, Context context, UploadViewModel uploadViewModel, String str, String str2, M6.d_2 continuation) {
        super(2, continuation);
        this.capture = imageCapture;
        this.context = context;
        this.viewModel = uploadViewModel;
        this.shareId = str;
        this.parentId = str2;
    }

    @Override
    public final M6.d_2 create(Object obj, M6.d_2 continuation) {
        M_2 imageCapture = this.capture;
        Context context = this.context;
        UploadViewModel uploadViewModel = this.viewModel;
        String str = this.shareId;
        String str2 = this.parentId;
        return new TakePictureCoroutine(imageCapture, context, uploadViewModel, str, str2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body at once on the fresh instance and returns unit.
        TakePictureCoroutine takePictureCoroutine = (TakePictureCoroutine) create((B_2) obj, (M6.d_2) obj2);
        x_2 unit = x_2.a;
        takePictureCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        N6.a_2 coroutineSingletons = N6.a_2.COROUTINE_SUSPENDED;
        G.p_2.y0(obj);
        Context context = this.context;
        Executor mainExecutor = E1.j.c(context);
        // The callback carries the same view model, context and ids, so the saved bytes are
        // uploaded to the share and parent that were captured at launch.
        ImageSaveCallback imageSaveCallback = new ImageSaveCallback(this.viewModel, context, this.shareId, this.parentId);
        // Hands the request to capture.y with the callback; this coroutine ends right away, and
        // the result comes later through ImageSaveCallback.
        this.capture.y(mainExecutor, imageSaveCallback);
        return x_2.a;
    }
}
