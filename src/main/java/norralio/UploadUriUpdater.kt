/*
 * Replaces one queued upload URI with another, then requests an upload run and refreshes the
 * picker. If adding the update fails, a failure event is emitted and nothing else happens. If the
 * upload request or onDone throws UploadFileFailedException, the same failure event type is
 * emitted.
 */
package norralio

import android.net.Uri
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.service.exceptions.UploadFileFailedException

class UploadUriUpdater(
    private val viewModel: PickFolderViewModel,
    private val oldUri: Uri,
    private val newUri: Uri,
    private val onDone: PickFolderRefreshAction,
) {
    suspend fun update() {
        val sdkFlowManager = viewModel.flowManager
        var addedToQueue: Boolean
        try {
            viewModel.uploadQueueRepository.addUpdate(oldUri, newUri)
            addedToQueue = true
        } catch (e: UploadFileFailedException) {
            sdkFlowManager.emitEvent(
                FlowEvents.FailedToAddFileToUploadQueueEvent(
                    error = e
                )
            )
            addedToQueue = false
        }
        // onDone is reached only if the upload request event was emitted without throwing.
        if (addedToQueue) {
            try {
                sdkFlowManager.emitEvent(
                    FlowEvents.UploadFilesRequestEvent
                )
                onDone()
            } catch (e: UploadFileFailedException) {
                sdkFlowManager.emitEvent(
                    FlowEvents.FailedToAddFileToUploadQueueEvent(
                        error = e
                    )
                )
            }
        }
    }
}
