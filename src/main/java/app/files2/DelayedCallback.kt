/*
 * Waits 50 ms, then starts document creation for the file on the view model, routing its result
 * through an ActionDispatcher that wraps the caller's callback.
 */
package app.files2

import android.content.Intent
import app.download.ActionDispatcher
import com.fenrilix.sdk.model.fs.RfVirtualFile
import kotlinx.coroutines.delay

internal class DelayedCallback(
    private val viewModel: FileActionsViewModel,
    private val file: RfVirtualFile,
    private val callback: (Intent) -> Unit,
) {
    suspend operator fun invoke() {
        delay(50)

        val dispatcher = ActionDispatcher(
            2,
            callback,
        )

        viewModel.startCreateDocument(file) { dispatcher.invoke(it) }
    }
}
