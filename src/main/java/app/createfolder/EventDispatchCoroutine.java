/*
 * Coroutine body that hands a single stored result to a CreateFolderEventHandler and then
 * completes without suspending. create binds a fresh copy to a new continuation. invoke builds
 * that copy and runs invokeSuspend on it directly, returning Unit.
 */
package app.createfolder;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class EventDispatchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CreateFolderEventHandler handler;
    public final BaseFileBrowserActivity event;
    public EventDispatchCoroutine(CreateFolderEventHandler handler, BaseFileBrowserActivity event, Continuation continuation) {
        super(2, continuation);
        this.handler = handler;
        this.event = event;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EventDispatchCoroutine(handler, event, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EventDispatchCoroutine eventDispatchCoroutine = (EventDispatchCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        eventDispatchCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value it resumed with is a failure result, so the handler never sees a
        // failed start.
        ResultKt.throwOnFailure(obj);
        // The handler's branch decides how the event is read.
        this.handler.invoke(this.event);
        return Unit.INSTANCE;
    }
}
