/*
 * Coroutine body that starts a download for one DownloadFileData. It first stores the request in
 * the view model's requestState. It then emits a DownloadFileRequestEvent built from the request
 * to the flow manager. Finally it registers a FlowEventHandler through collectEvent on
 * viewModelScope. Because the request is stored before the event goes out, replies can be matched
 * against it by onDownloadFileResponse and onCancel. The body never suspends, so invoke runs it
 * through and returns Unit.
 */
package app.download;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import androidx.lifecycle.ViewModelKt;

import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.flows.FlowManager;

import app.flow.FlowEventHandler;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SendDownloadRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DownloadFileData $request;
    public final DownloadFileViewModel $viewModel;

    public SendDownloadRequest(DownloadFileViewModel downloadFileViewModel,
            DownloadFileData downloadFileData, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = downloadFileViewModel;
        this.$request = downloadFileData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored; the new instance only copies the captured view model and
        // request.
        return new SendDownloadRequest(this.$viewModel, this.$request, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SendDownloadRequest sendDownloadRequest = (SendDownloadRequest) create((CoroutineScope) obj,
                (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        sendDownloadRequest.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        DownloadFileViewModel downloadFileViewModel = this.$viewModel;
        DownloadFileData downloadFileData = this.$request;
        MutableStateFlow<DownloadFileData> stateFlow = downloadFileViewModel.requestState;
        stateFlow.getClass();
        // MutableStateFlow compares values with equals. Storing a request equal to the current one
        // keeps the old value and notifies no collector.
        stateFlow.setValue(downloadFileData);
        // Copies downloadName, internalName, parentId, shareId and contentLength from the request,
        // in that order, after a leading false.
        FlowEvents.DownloadFileRequestEvent downloadFileRequestEvent = new FlowEvents.DownloadFileRequestEvent(
                false, downloadFileData.downloadName, downloadFileData.internalName,
                downloadFileData.parentId, downloadFileData.shareId,
                downloadFileData.contentLength);
        FlowManager flowManager = downloadFileViewModel.flowManager;
        flowManager.emitEvent(downloadFileRequestEvent);
        // The scope given to collectEvent is viewModelScope, which is cancelled when the view
        // model is cleared. The handler is FlowEventHandler with id 4, bound to this view model.
        flowManager.collectEvent(ViewModelKt.getViewModelScope(downloadFileViewModel), (kotlin.jvm.functions.Function1) new FlowEventHandler(4,
                downloadFileViewModel));
        return Unit.INSTANCE;
    }
}
