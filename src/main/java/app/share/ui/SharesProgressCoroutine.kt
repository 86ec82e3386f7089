/*
 * Fills in size and download progress for each share and publishes the result to the view model's
 * state. For every share, an async job on Dispatchers.IO asks the repository for the downloaded
 * and total sizes, formats both with FileUtils and computes a percentage. The list is published
 * only after all jobs finish, in the original order.
 */
package app.share.ui

import com.fenrilix.sdk.model.fs.Share
import com.fenrilix.sdk.utils.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class SharesProgressCoroutine(
    private val shares: List<Share>,
    private val viewModel: ShareViewModel
) {
    /**
     * coroutineScope makes invoke return only after every job ends, and it cancels the remaining
     * jobs if one fails.
     */
    suspend fun invoke() = coroutineScope { compute(this) }

    suspend fun compute(scope: CoroutineScope) {
        shares.map {
            scope.async(Dispatchers.IO) {
                val downloadedSize = viewModel.repository.getShareAlreadyDownloadedSize(
                    shareId = it.shareId
                )
                val totalShare = viewModel.repository.getShareSize(
                    shareId = it.shareId
                )
                it.copy(
                    downloadedShareSize = FileUtils.readableFileSize(downloadedSize),
                    totalShareSize = FileUtils.readableFileSize(totalShare),
                    downloadedPercentage = FileUtils.calculatePercentage(
                        totalSize = totalShare, downloadedSize = downloadedSize
                    ),
                )
            }
        }.awaitAll().also {
            viewModel.mutableState.value = it
        }
    }
}
