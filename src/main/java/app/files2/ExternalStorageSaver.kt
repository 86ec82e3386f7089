/*
 * Copies the content behind sourceUri to targetUri through the view model's file helper. It
 * reports Started, then either Successful or Failed, as saving-to-external events on the flow
 * manager.
 */
package app.files2

import android.net.Uri
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.service.events.SavingToExternalState
import java.io.FileInputStream

internal class ExternalStorageSaver(
    private val viewModel: FileActionsViewModel,
    private val sourceUri: Uri,
    private val targetUri: Uri,
) {
    suspend operator fun invoke() {
        viewModel.flowManager.emitEvent(
            FlowEvents.SavingToExternalEvent(
                SavingToExternalState.Started
            )
        )

        // Any exception from resolving the source file or copying it lands here as a Failed event,
        // so callers learn the outcome only from the emitted events.
        try {
            val file = viewModel.fileHelper.getFileFromContentUri(sourceUri)
            val inputStream = FileInputStream(file)
            viewModel.fileHelper.copyFileToExternalStorage(inputStream, targetUri)

            viewModel.flowManager.emitEvent(
                FlowEvents.SavingToExternalEvent(
                    SavingToExternalState.Successful
                )
            )

        } catch (e: Exception) {
            viewModel.flowManager.emitEvent(
                FlowEvents.SavingToExternalEvent(
                    SavingToExternalState.Failed
                )
            )

            e.printStackTrace()

        } finally {
            // This runs after success and failure alike, so the pending download state is cleared
            // after every attempt.
            viewModel.pendingDownloadFile = null
            viewModel.pendingUri = null
        }
    }
}
