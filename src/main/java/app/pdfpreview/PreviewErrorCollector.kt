/*
 * Forwards each error kind from the view model to the host listener, if one is attached.
 */
package app.pdfpreview

internal class PreviewErrorCollector(private val fragment: PDFPreviewFragment) {
    suspend fun run() {
        fragment.viewModelLazy.value.errorEvents.collect { errorKind ->
            fragment.listener?.onPreviewError(errorKind)
        }
    }
}
