/*
 * Runs as a coroutine body that rewrites the view model's shared StorageState with the captured
 * string. invokeSuspend reads the current state from the flow and writes back a copy: the captured
 * string goes in as the second copy argument, and every other argument is taken unchanged from the
 * current state. invoke builds a fresh instance and runs the body at once, with no suspension
 * point.
 */
package app.storage;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import model.StorageState;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class SetNameSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StorageViewModel viewModel;
    public final String name;

    /**
     * The arity 2 given to the superclass matches the two arguments (scope and continuation) that
     * invoke accepts.
     */
    public SetNameSuspend(StorageViewModel viewModel, String name, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.name = name;
    }

    /**
     * The incoming value is ignored, so every new instance carries only the view model, the name
     * and the new continuation.
     */
    public final Continuation create(Object value, Continuation continuation) {
        return new SetNameSuspend(this.viewModel, this.name, continuation);
    }

    /**
     * Returns Unit in every case, because invokeSuspend never suspends here and its result is
     * discarded.
     */
    public final Object invoke(Object scope, Object continuation) {
        SetNameSuspend setNameSuspend = (SetNameSuspend) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        setNameSuspend.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, so the state is not touched
        // in that case.
        ResultKt.throwOnFailure(result);
        MutableStateFlow<StorageState> stateFlow = this.viewModel.stateFlow;
        StorageState current = stateFlow.getValue();
        // Only the second argument comes from this lambda; the other nine are read from the state
        // just fetched.
        stateFlow.setValue(current.copy(current.name, this.name, current.enableSync, current.internetEnabled, current.lockVisible, current.enableSave, current.enableUnlock, current.enableDelete, current.lockTextRes, current.syncTextRes));
        return Unit.INSTANCE;
    }
}
