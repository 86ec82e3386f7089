package preview.slide

import android.content.Context
import android.net.Uri
import app.flow.FlowEventHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadShareCount(context: Context, shareId: Uri, onLoaded: FlowEventHandler) {
    val count = withContext(Dispatchers.IO) {
        EmptyNameResult(context, shareId)
    }
    // Runs on the caller's dispatcher, only after the IO work has finished.
    onLoaded.invoke(count)
}
