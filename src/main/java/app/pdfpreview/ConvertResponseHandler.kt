/*
 * Loads any bytes in a conversion response into the view model off the main thread, then reports
 * an attached exception as a network error and ends loading.
 */
package app.pdfpreview

import com.fenrilix.sdk.flows.FlowEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConvertResponseHandler(
    private val event: FlowEvents.ConvertVirtualFileResponseEvent,
    private val viewModel: PdfViewModel
) {
    suspend fun run() {
        val bytes = event.byteArray
        if (bytes != null) {
            withContext(Dispatchers.IO) {
                viewModel.loadPdfBytes(bytes)
            }
        }
        if (event.exception == null) {
            return
        }
        viewModel.errorEvents.emit(ErrorKind.NETWORK_ERROR)
        viewModel.loadingState.value = false
    }
}
