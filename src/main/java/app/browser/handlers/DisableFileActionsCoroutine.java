/*
 * Coroutine body that asks the browser activity to disable its file actions. invoke builds a fresh
 * instance bound to the given continuation and runs invokeSuspend at once. The body has no
 * suspension point, so it finishes in that one step and returns Unit.
 */
package app.browser.handlers;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DisableFileActionsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FileBrowserBaseActivity activity;

    public DisableFileActionsCoroutine(FileBrowserBaseActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DisableFileActionsCoroutine(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DisableFileActionsCoroutine coroutine =
                (DisableFileActionsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // throwOnFailure rethrows if the coroutine was resumed with a failure, so the activity is
        // not touched in that case.
        ResultKt.throwOnFailure(obj);
        activity.onDisableVirtualFileActions();
        return Unit.INSTANCE;
    }
}
