/*
 * Fetches the share with the given id from the view model's repository and stores it in syncState.
 */
package app.share.options

class ShareByIdLoader(private val viewModel: ManagedSharesViewModel, private val shareId: String) {

    suspend fun run() {
        val sharesRepository = viewModel
        val syncState = sharesRepository.syncState
        syncState.value = sharesRepository.repository.getShareById(shareId)
    }
}
