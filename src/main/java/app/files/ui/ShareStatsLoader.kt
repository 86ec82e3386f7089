/*
 * For every share, computes the downloaded size, total size and download percentage in parallel on
 * the IO dispatcher. It then publishes the updated copies to stateFlow in a single assignment.
 */
package app.files.ui

import com.fenrilix.sdk.model.fs.Share
import com.fenrilix.sdk.utils.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun SharesViewModel.loadShareStats(shares: ArrayList<Share>) {
    coroutineScope {
        val jobs = shares.map { share ->
            async(Dispatchers.IO) {
                val downloadedBytes = repository.getShareAlreadyDownloadedSize(share.shareId)
                val totalBytes = repository.getShareSize(share.shareId)
                val downloadedSizeStr = FileUtils.readableFileSize(downloadedBytes)
                val totalSizeStr = FileUtils.readableFileSize(totalBytes)
                val percentage = FileUtils.calculatePercentage(totalBytes, downloadedBytes)
                share.copy(
                    totalShareSize = totalSizeStr,
                    downloadedShareSize = downloadedSizeStr,
                    downloadedPercentage = percentage
                )
            }
        }
        // awaitAll keeps the input order and rethrows the first failure, so stateFlow gets either
        // every share or nothing.
        stateFlow.value = jobs.awaitAll()
    }
}
