/*
 * Drives the sync status shown on the dashboard from the download and upload flags, but only while
 * the search query is empty. flatMapLatest switches to a new combine of the two flags each time
 * the query changes between empty and non-empty. While a search is active, every combination maps
 * to null, so the last status stays in place. Downloading takes priority over uploading, and any
 * status that is not null is stored in MISC_STATUS and passed to the dashboard fragment's
 * callback.
 */
package app.files2

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

// Логика статуса: пока строка поиска пуста, статус следует за загрузками и выгрузками
@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun MainViewModel.observeSyncStatus() {
    searchQueryState
        .map { it.isEmpty() }
        .flatMapLatest { searchQueryIsEmpty ->
            combine(fileDownloadingFlag, uploadingFileFlag) { downloading, uploading ->
                if (!searchQueryIsEmpty) {
                    // Null marks "no update" and is filtered out in collect, so typing a query
                    // freezes the status instead of resetting it.
                    null
                } else when {
                    // With both flags true, the status is downloading; for example,
                    // downloading=true and uploading=true gives SYNC_STATUS_DOWNLOADING.
                    downloading -> SyncStatus.SYNC_STATUS_DOWNLOADING
                    uploading -> SyncStatus.SYNC_STATUS_UPLOADING
                    else -> SyncStatus.SYNC_STATUS_NORMAL
                }
            }
        }
        .collect { resultSyncStatus ->
            if (resultSyncStatus != null) {
                MISC_STATUS = resultSyncStatus
                dashFragment?.syncStatusCallback?.syncStatusView(resultSyncStatus)
            }
        }
}
