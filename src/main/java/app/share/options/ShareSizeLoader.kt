/*
 * Asks the repository for a share's size and publishes it, formatted as readable text, in the view
 * model's nameState.
 */
package app.share.options

import com.fenrilix.sdk.utils.FileUtils

class ShareSizeLoader(private val viewModel: ManagedSharesViewModel, private val shareId: String) {

    suspend fun run() {
        val sharesRepository = viewModel.repository
        val size = sharesRepository.getShareSize(shareId)
        viewModel.nameState.value = FileUtils.readableFileSize(size)
    }
}
