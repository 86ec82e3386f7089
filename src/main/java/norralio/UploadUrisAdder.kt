/*
 * Queues a list of URIs for upload under one account and folder, emitting a failure event for each
 * URI that cannot be added. Error code 1 ends the loop early, while other errors let it continue.
 */
package norralio

import android.net.Uri
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.service.exceptions.UploadFileFailedException

class UploadUrisAdder(
    private val uris: ArrayList<Uri>,
    private val viewModel: PickFolderViewModel,
    private val accountId: String,
    private val folderId: String,
    private val onDone: PickFolderRefreshAction
) {
    suspend fun addAll() {
        val sdkFlowManager = viewModel.flowManager
        var addedAny = false
        var addedAll = true
        for (uri in uris) {
            try {
                viewModel.uploadQueueRepository.addUploadUri(
                    uri = uri,
                    publicName = null,
                    shareId = accountId,
                    parentId = folderId
                )
                addedAny = true
            } catch (e: UploadFileFailedException) {
                sdkFlowManager.emitEvent(
                    FlowEvents.FailedToAddFileToUploadQueueEvent(
                        error = e
                    )
                )
                // Error code 1 stops adding the remaining URIs; onDone is then skipped
                if (e.errorCode == 1) {
                    addedAll = false
                    break
                }
                // Other error codes mark the batch as incomplete, but the loop goes on to the next
                // URI.
                addedAll = false
            }
        }
        // The refresh runs only if every URI was added. For an empty list, addedAll stays true, so
        // onDone still runs.
        if (addedAll) {
            onDone()
        }
        // Uploading is requested whenever at least one URI was queued, even if a later one failed
        // or the loop stopped early.
        if (addedAny) {
            sdkFlowManager.emitEvent(
                FlowEvents.UploadFilesRequestEvent
            )
        }
    }
}
