/*
 * Sets a share's sync flag, then the flag on its virtual files, and only after both writes emits a
 * download processor event carrying a new SyncFilesRequest.
 */
package app.files2

import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.service.events.sync.SyncFilesRequest

/**
 * Обновление генерального флага синхронизации.
 */
internal suspend fun MainViewModel.updateShareSyncFlag(shareId: String, syncFlag: Boolean) {
    managedSharesRepository.updateShareSyncFlag(shareId, syncFlag)
    virtualFilesRepository.setVirtualFileSyncFlag(shareId, syncFlag)
    flowManager.emitEvent(FlowEvents.DownloadFileProcessorEvent(SyncFilesRequest()))
}
