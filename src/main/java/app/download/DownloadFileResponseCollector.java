/*
 * Coroutine body that runs once for each FlowEvents value passed to invoke. create copies the
 * captured view model, context and callbacks into a fresh instance and stores the event there.
 * invokeSuspend then handles only DownloadFileResponseEvent, handing it to onDownloadFileResponse
 * together with three adapted callbacks. Any other event type is ignored. The body has no
 * suspension point, so invoke runs it to completion and returns Unit.
 */
package app.download;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import android.content.Context;

import app.flow.FlowEventHandler;

import app.ui.details.CallbackForwarder;

import com.fenrilix.sdk.flows.FlowEvents;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DownloadFileResponseCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final Function0 $onFinish;
    public final Function1 $onStartActivity;
    public final DownloadFileViewModel $viewModel;
    public Object event;

    public DownloadFileResponseCollector(DownloadFileViewModel downloadFileViewModel,
            Context context, Function0 onFinish, Function1 onStartActivity, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = downloadFileViewModel;
        this.$context = context;
        this.$onFinish = onFinish;
        this.$onStartActivity = onStartActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DownloadFileResponseCollector downloadFileResponseCollector = new DownloadFileResponseCollector(
                this.$viewModel, this.$context, this.$onFinish, this.$onStartActivity,
                continuation);
        // The event lives in a field because invokeSuspend receives only the resume result, not
        // the event.
        downloadFileResponseCollector.event = obj;
        return downloadFileResponseCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DownloadFileResponseCollector downloadFileResponseCollector = (DownloadFileResponseCollector) create((FlowEvents
                ) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Runs the body directly with Unit as the result. It never suspends, so invoke's return
        // value is always Unit.
        downloadFileResponseCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        FlowEvents flowEvents = (FlowEvents) this.event;
        if (flowEvents instanceof FlowEvents.DownloadFileResponseEvent) {
            // FlowEventHandler with id 3 bound to the context fills the showToast role.
            // CallbackForwarder wraps onFinish. ActionDispatcher with id 0 forwards the chosen
            // Intent to onStartActivity.
            this.$viewModel.onDownloadFileResponse(this.$context,
                    (FlowEvents.DownloadFileResponseEvent) flowEvents,
                    new FlowEventHandler(3, this.$context),
                    new CallbackForwarder(this.$onFinish, 1),
                    new ActionDispatcher(0, this.$onStartActivity));
        }
        return Unit.INSTANCE;
    }
}
