/*
 * Stores the sync flag for a virtual file, then emits a sync request to the download processor.
 */
package app.files2

import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.service.events.sync.SyncFilesRequest

internal class SyncFlagUpdater(
    private val task: FileActionsViewModel,
    private val fileId: String?,
    private val cancelled: Boolean,
) {
    suspend operator fun invoke() {
        task.virtualFilesRepository.setVirtualFileSyncFlag(fileId, cancelled)
        task.flowManager.emitEvent(
            FlowEvents.DownloadFileProcessorEvent(SyncFilesRequest())
        )
        // A cancel event for the file follows only when cancelled is false and fileId is non-null.
        if (!cancelled) {
            if (fileId != null) {
                task.flowManager.emitEvent(
                    FlowEvents.DownloadFileCancelEvent(fileId)
                )
            }
        }
    }
}
