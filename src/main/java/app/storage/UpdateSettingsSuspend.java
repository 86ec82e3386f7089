/*
 * Runs as a coroutine body that replaces the view model's entire StorageState with values captured
 * at construction. Unlike SetNameSuspend, nothing from the current state is kept. Fields are taken
 * from the name, size text, five booleans, the BooleanRef and IntRef holders and one int. The Ref
 * holders are read only when the body runs, so changes made to them after construction but before
 * execution are picked up. invoke creates a fresh instance and runs it at once without suspending.
 */
package app.storage;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.IntRef;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import model.StorageState;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class UpdateSettingsSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StorageViewModel viewModel;
    public final String name;
    public final String sizeText;
    public final boolean firstOption;
    public final boolean secondOption;
    public final boolean thirdOption;
    public final boolean fourthOption;
    public final boolean fifthOption;
    /**
     * These Ref holders are shared with whoever created the lambda, so their element values are
     * read when the body runs rather than copied at construction.
     */
    public final BooleanRef sixthOptionRef;
    public final IntRef firstNumberRef;
    public final int secondNumber;

    public UpdateSettingsSuspend(StorageViewModel viewModel, String name, String sizeText, boolean firstOption, boolean secondOption, boolean thirdOption, boolean fourthOption, boolean fifthOption, BooleanRef sixthOptionRef, IntRef firstNumberRef, int secondNumber, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.name = name;
        this.sizeText = sizeText;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.fourthOption = fourthOption;
        this.fifthOption = fifthOption;
        this.sixthOptionRef = sixthOptionRef;
        this.firstNumberRef = firstNumberRef;
        this.secondNumber = secondNumber;
    }

    /**
     * Each call copies every captured value, including the same Ref holders, into a fresh instance
     * bound to the new continuation.
     */
    public final Continuation create(Object value, Continuation continuation) {
        return new UpdateSettingsSuspend(this.viewModel, this.name, this.sizeText, this.firstOption, this.secondOption, this.thirdOption, this.fourthOption, this.fifthOption, this.sixthOptionRef, this.firstNumberRef, this.secondNumber, continuation);
    }

    public final Object invoke(Object scope, Object continuation) {
        UpdateSettingsSuspend updateSettingsSuspend = (UpdateSettingsSuspend) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        updateSettingsSuspend.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown here, before the state flow is touched.
        ResultKt.throwOnFailure(result);
        MutableStateFlow<StorageState> stateFlow = this.viewModel.stateFlow;
        StorageState current = stateFlow.getValue();
        Boolean firstValue = Boolean.valueOf(this.firstOption);
        Boolean secondValue = Boolean.valueOf(this.secondOption);
        Boolean thirdValue = Boolean.valueOf(this.thirdOption);
        Boolean fourthValue = Boolean.valueOf(this.fourthOption);
        Boolean fifthValue = Boolean.valueOf(this.fifthOption);
        Boolean sixthValue = this.sixthOptionRef.element;
        int firstNumber = this.firstNumberRef.element;
        Integer firstNumberValue = new Integer(firstNumber);
        Integer secondNumberValue = new Integer(this.secondNumber);
        // Throws NullPointerException if the flow holds null; otherwise the current state's
        // contents are not used.
        current.getClass();
        // Writes a completely new state in constructor order; for example, firstNumberRef holding
        // 3 and secondNumber 5 make the last two fields 3 and 5.
        stateFlow.setValue(new StorageState(this.name, this.sizeText, firstValue, secondValue, thirdValue, fourthValue, fifthValue, sixthValue, firstNumberValue, secondNumberValue));
        return Unit.INSTANCE;
    }
}
