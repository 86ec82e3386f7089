/*
 * Runs the progress collector only while the view is STARTED, cancelling it on stop and restarting
 * it afterwards.
 */
package app.pdfpreview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class PreviewProgressLauncher(private val fragment: PDFPreviewFragment) {
    suspend fun run() {
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            PreviewProgressCollector(fragment).run()
        }
    }
}
