package app.storage;

import base.Unit;

import coroutines.context.Continuation;

import coroutines.SuspendLambda;

import flow.MutableStateFlowImpl;

import functions.Function2;

import intrinsics.CoroutineSingletons;

import model.StorageState;

import results.ResultChecks;

import scope.CoroutineScope;

public final class SetNameSuspend extends SuspendLambda implements Function2 {
    public final StorageViewModel viewModel;
    public final String name;

    public SetNameSuspend(StorageViewModel viewModel, String name, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.name = name;
    }

    public final Continuation create(Object value, Continuation continuation) {
        return new SetNameSuspend(this.viewModel, this.name, continuation);
    }

    /**
     * Runs the body at once on a fresh copy and always returns Unit. Nothing here ever suspends.
     */
    public final Object invoke(Object scope, Object continuation) {
        SetNameSuspend setNameSuspend = (SetNameSuspend) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        setNameSuspend.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the state is touched.
        ResultChecks.throwOnFailure(result);
        MutableStateFlowImpl stateFlow = this.viewModel.stateFlow;
        // The new state is derived from the value read here, with this.name taken from the
        // constructor.
        stateFlow.updateState(null, StorageState.copy((StorageState) stateFlow.getValue(), this.name, null, null, null, 1021));
        return Unit.INSTANCE;
    }
}
