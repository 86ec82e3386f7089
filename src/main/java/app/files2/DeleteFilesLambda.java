/*
 * Coroutine body that deletes the files folder reached through the main view model's file helper
 * and yields the Boolean result of FileUtils.deleteDirectoryOrFile. create and invoke make a fresh
 * copy for each launch and run it straight through, since it has no suspension point.
 */
package app.files2;

import com.fenrilix.sdk.utils.FileUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Deletes the files folder and returns whether the deletion succeeded.
 */
public final class DeleteFilesLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Boolean>, Object> {
    public final MainViewModel viewModel;

    public DeleteFilesLambda(MainViewModel mainViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new DeleteFilesLambda(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Boolean> continuation) {
        return ((DeleteFilesLambda) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows a failed resume value; otherwise the deletion runs on the thread of whatever
        // dispatcher launched this body.
        ResultKt.throwOnFailure(obj);
        return FileUtils.INSTANCE.deleteDirectoryOrFile(this.viewModel.fileHelper.getFilesFolder());
    }
}
