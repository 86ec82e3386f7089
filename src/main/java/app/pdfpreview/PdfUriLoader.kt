package app.pdfpreview

import android.annotation.SuppressLint
import android.net.Uri
import android.os.ParcelFileDescriptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@SuppressLint("NewApi")
internal suspend fun PdfViewModel.loadPdfUri(uri: Uri, onDone: () -> Unit) {
    try {
        val contentFile = fileHelper.getFileFromContentUri(uri)

        // Open the file read-only
        val fileDescriptor = ParcelFileDescriptor.open(contentFile, ParcelFileDescriptor.MODE_READ_ONLY)

        // Finally, open the created file with a new PDf renderer
        openRenderer(fileDescriptor)
    } catch (e: Exception) {
        // Failures call onDone, on the main thread, instead of emitting an error; the finally
        // block still clears the loading flag.
        withContext(Dispatchers.Main) { onDone() }
    } finally {
        loadingState.value = false
    }
}
