/*
 * Switches visibility from the loading flag: while loading the animation shows and the page list
 * is gone, otherwise the reverse, so exactly one of the two is visible.
 */
package app.pdfpreview

import android.view.View

internal class PreviewStateCollector(private val fragment: PDFPreviewFragment) {
    suspend fun run() {
        fragment.viewModelLazy.value.loadingState.collect { loading ->
            if (loading) {
                fragment.lottieView?.visibility = View.VISIBLE
                fragment.recyclerView?.visibility = View.GONE
            } else {
                fragment.lottieView?.visibility = View.GONE
                fragment.recyclerView?.visibility = View.VISIBLE
            }
        }
    }
}
