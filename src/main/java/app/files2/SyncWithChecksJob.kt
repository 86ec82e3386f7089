package app.files2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import timber.log.Timber

// Задачи сброса
    internal suspend fun MainViewModel.syncWithChecksJob() = coroutineScope {
        // Запускаем сброс в БД параллельно
        val resetShares = async { resetSharesSyncJob() }
        // Both resets run concurrently with runSyncChecks, which is moved to the IO dispatcher.
        val resetFiles = async { resetDownloadFlagsJob() }
        if (withContext(Dispatchers.IO) { runSyncChecks() }) {
            Timber.d("Sync checks passed")
        } else {
            Timber.w("Sync checks failed")
        }
        // The awaits keep the scope from returning before both resets finish; a failing reset
        // cancels the whole scope.
        Timber.d("Shares reset: %d", resetShares.await())
        Timber.d("Files reset: %d", resetFiles.await())
    }

/**
 * Deletes the files kept on the device, whose downloaded and sync flags the resets above clear;
 * false when that fails.
 */
private fun MainViewModel.runSyncChecks(): Boolean = runCatching { fileHelper.clearStorage() }.isSuccess
