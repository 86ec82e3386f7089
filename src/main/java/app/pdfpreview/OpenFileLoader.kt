/*
 * Turns loading on, then loads the PDF from the given URI on the IO dispatcher, passing the exit
 * callback through.
 */
package app.pdfpreview

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OpenFileLoader(
    private val viewModel: PdfViewModel,
    private val uri: Uri,
    private val action: () -> Unit
) {
    suspend fun run() {
        viewModel.loadingState.value = true
        withContext(Dispatchers.IO) {
            viewModel.loadPdfUri(uri, action)
        }
    }
}
