/*
 * Coroutine body that asks the file helper of the preview activity's view model to clean up the
 * gallery folder. It holds no state beyond the activity. invokeSuspend runs the cleanup directly,
 * with no suspension point, and returns Unit.
 */
package app.preview;

import com.fenrilix.clouddrive.ui.folders.preview.PreviewActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LoadGalleryFolderJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PreviewActivity activity;

    public LoadGalleryFolderJob(PreviewActivity previewActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = previewActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadGalleryFolderJob(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance bound to the given continuation runs the body, and the incoming first
        // argument is not used.
        LoadGalleryFolderJob loadGalleryFolderJob = (LoadGalleryFolderJob) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loadGalleryFolderJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.activity.getViewModel().fileHelper.cleanupGalleryFolder();
        return Unit.INSTANCE;
    }
}
