/*
 * Emits the given event into the view model's resultState, suspending until emit returns.
 */
package app.download

import com.fenrilix.sdk.flows.FlowEvents

suspend fun emitFlowEvent(viewModel: DownloadFileViewModel, events: FlowEvents) {
    viewModel.resultState.emit(events)
}
