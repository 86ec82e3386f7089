/*
 * Loads a PDF from raw bytes by writing them to a file through fileHelper, opening it read-only
 * and passing it to openRenderer. Any failure emits CANT_OPEN_ERROR, and loadingState is cleared
 * on every path.
 */
package app.pdfpreview

import android.annotation.SuppressLint
import android.os.ParcelFileDescriptor

@SuppressLint("NewApi")
internal suspend fun PdfViewModel.loadPdfBytes(bytes: ByteArray) {
    try {
        val tempFile = fileHelper.getFileFromByteArray(bytes) ?: run {
            errorEvents.emit(ErrorKind.CANT_OPEN_ERROR)
            loadingState.value = false
            // This return sits inside try, so the finally block still runs and sets loadingState
            // to false again.
            return
        }

        // Open the file read-only
        val fileDescriptor = ParcelFileDescriptor.open(tempFile, ParcelFileDescriptor.MODE_READ_ONLY)

        // Finally, open the created file with a new PDf renderer
        openRenderer(fileDescriptor)
    } catch (e: Exception) {
        println(e)
        errorEvents.emit(ErrorKind.CANT_OPEN_ERROR)
    } finally {
        loadingState.value = false
    }
}
