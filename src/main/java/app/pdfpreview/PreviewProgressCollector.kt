/*
 * Copies each progress value from the view model onto the Lottie animation.
 */
package app.pdfpreview

internal class PreviewProgressCollector(private val fragment: PDFPreviewFragment) {
    suspend fun run() {
        fragment.viewModelLazy.value.progressState.collect { progress ->
            fragment.lottieView?.progress = progress
        }
    }
}
