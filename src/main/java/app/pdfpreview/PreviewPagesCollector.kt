package app.pdfpreview

import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.filterNotNull

/** Shows the pages of each renderer the loaders open, then tells the host the preview is loaded. */
internal class PreviewPagesCollector(private val fragment: PDFPreviewFragment) {
    suspend fun run() {
        fragment.viewModelLazy.value.rendererState.filterNotNull().collect { renderer ->
            fragment.recyclerView?.layoutManager = LinearLayoutManager(fragment.requireContext())
            fragment.recyclerView?.adapter = PdfPagesAdapter(renderer)
            fragment.listener?.onPreviewLoaded()
        }
    }
}
