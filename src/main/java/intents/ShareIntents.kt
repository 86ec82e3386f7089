package intents

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.fenrilix.clouddrive.R

/**
 * Whether the provider can hand out the bytes of [uri] on this device (the file is downloaded).
 */
fun isLocalFile(context: Context, uri: Uri): Boolean = try {
    context.contentResolver.openFileDescriptor(uri, "r")?.use { true } ?: false
} catch (e: Exception) {
    false
}

/**
 * The share sheet for one provider [uri]: ACTION_SEND with the stream, readable by the chosen app.
 */
fun createIntent(context: Context, uri: Uri): Intent {
    val send = Intent(Intent.ACTION_SEND).apply {
        putExtra(Intent.EXTRA_STREAM, uri)
        type = context.contentResolver.getType(uri) ?: "*/*"
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    return Intent.createChooser(send, context.getString(R.string.share))
}
