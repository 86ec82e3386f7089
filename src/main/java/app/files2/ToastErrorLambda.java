/*
 * Coroutine body that shows the generic something-went-wrong message as a long toast, using the
 * application held by FileActionsViewModel. create and invoke make a fresh copy for each launch
 * and run it to the end in one call, since it never suspends.
 */
package app.files2;

import com.fenrilix.clouddrive.R;

import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Shows the generic error toast.
 */
public final class ToastErrorLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final FileActionsViewModel viewModel;

    public ToastErrorLambda(FileActionsViewModel fileActionsViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = fileActionsViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new ToastErrorLambda(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ToastErrorLambda) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // Toast.makeText needs a thread with a Looper, such as the main thread; a duration of 1 is
        // Toast.LENGTH_LONG.
        Toast.makeText(this.viewModel.application, R.string.oops_something_went_wrong, 1).show();
        return Unit.INSTANCE;
    }
}
