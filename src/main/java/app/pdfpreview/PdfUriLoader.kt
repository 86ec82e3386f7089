package app.pdfpreview

import android.annotation.SuppressLint
import android.net.Uri
import android.os.ParcelFileDescriptor

@SuppressLint("NewApi")
internal suspend fun PdfViewModel.loadPdfUri(uri: Uri, onDone: () -> Unit) {
    try {
        val contentFile = fileHelper.getFileFromContentUri(uri)

        // Open the file read-only
        val fileDescriptor = ParcelFileDescriptor.open(contentFile, ParcelFileDescriptor.MODE_READ_ONLY)

        // Finally, open the created file with a new PDf renderer
        openRenderer(fileDescriptor)
    } catch (e: Exception) {
        // Failures call onDone instead of emitting an error; the finally block still clears the
        // loading flag.
        onDone()
    } finally {
        loadingState.value = false
    }
}
