/*
 * Coroutine body that shows the clipboard-empty string as a long toast through the application of
 * FileActionsViewModel. It holds only that view model, and each launch runs a fresh copy made by
 * create straight through, with no suspension.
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
 * Shows the "clipboard empty" toast.
 */
public final class ToastMessageLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final FileActionsViewModel viewModel;

    public ToastMessageLambda(FileActionsViewModel fileActionsViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = fileActionsViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new ToastMessageLambda(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ToastMessageLambda) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // The application context is used, so no activity reference is needed; a duration of 1 is
        // LENGTH_LONG, and makeText needs a Looper thread such as the main one.
        Toast.makeText(this.viewModel.application, R.string.clipboard_empty, 1).show();
        return Unit.INSTANCE;
    }
}
