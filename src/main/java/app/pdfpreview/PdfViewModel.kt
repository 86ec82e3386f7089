package app.pdfpreview

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.flow.FlowEventHandler
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.network.NetworkManager
import com.fenrilix.sdk.utils.FileHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class PdfViewModel(
    val fileHelper: FileHelper,
    val networkManager: NetworkManager,
    val virtualFilesRepository: VirtualFilesRepository,
    val flowManager: FlowManager,
): ViewModel() {
    /**
     * Stays null until a loader opens a renderer.
     */
    val rendererState = MutableStateFlow<PdfRenderer?>(null)
    val loadingState = MutableStateFlow(false)
    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped.
     */
    val errorEvents = MutableSharedFlow<ErrorKind>()

    /** Progress of the loading animation, 0 to 1. */
    val progressState = MutableStateFlow(0f)

    init {
        // Listen for SDK flow events
        @Suppress("UNCHECKED_CAST")
        flowManager.collectEvent(viewModelScope, FlowEventHandler(16, this) as (FlowEvents) -> Unit)
    }

    /** The server's answer to the conversion of a document to PDF. */
    suspend fun onFileConverted(event: FlowEvents.ConvertVirtualFileResponseEvent) {
        ConvertResponseHandler(event, this).run()
    }

    /** Shows the PDF behind [fileDescriptor], closing the renderer it replaces; a descriptor that is no PDF is closed. */
    fun openRenderer(fileDescriptor: ParcelFileDescriptor) {
        val renderer = try {
            PdfRenderer(fileDescriptor)
        } catch (e: Exception) {
            fileDescriptor.close()
            throw e
        }
        val previousRenderer = rendererState.value
        rendererState.value = renderer
        previousRenderer?.close()
    }

    override fun onCleared() {
        // openRenderer closes the renderer it replaces; the last one is closed here.
        rendererState.value?.close()
    }
}
