package app.pdfpreview

import android.annotation.SuppressLint
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor

@SuppressLint("NewApi")
internal suspend fun PdfViewModel.loadPdfUri(uri: Uri, onDone: () -> Unit) {
    try {
        val contentFile = fileHelper.getFileFromContentUri(uri)

        // Open the file read-only
        val fileDescriptor = ParcelFileDescriptor.open(contentFile, ParcelFileDescriptor.MODE_READ_ONLY)

        // Finally, open the created file with a new PDf renderer
        val renderer = try {
            PdfRenderer(fileDescriptor)
        } catch (e: Exception) {
            fileDescriptor.close()
            throw e
        }
        val previousRenderer = rendererState.value
        rendererState.value = renderer
        previousRenderer?.close()
    } catch (e: Exception) {
        // Failures call onDone instead of emitting an error; the finally block still clears the
        // loading flag.
        onDone()
    } finally {
        loadingState.value = false
    }
}
