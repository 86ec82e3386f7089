package preview.slide

import android.content.Context
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import app.flow.FlowEventHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadShareCount(context: Context, shareId: Uri, onLoaded: FlowEventHandler) {
    val count = withContext(Dispatchers.IO) {
        readOrientation(context, shareId)
    }
    // Runs on the caller's dispatcher, only after the IO work has finished.
    onLoaded.invoke(count)
}

/** Rotation in degrees of the image at [uri] from its EXIF orientation (0 when it has none). */
private fun readOrientation(context: Context, uri: Uri): Int =
    context.contentResolver.openInputStream(uri)?.use { ExifInterface(it).rotationDegrees } ?: 0
