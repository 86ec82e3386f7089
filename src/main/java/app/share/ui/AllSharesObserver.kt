package app.share.ui

import com.fenrilix.sdk.model.fs.Share

class AllSharesObserver(private val viewModel: ShareViewModel) {
    suspend fun observe() {
        // Every emission replaces the whole list.
        viewModel.repository.allSharesFlow.collect {
            it.onSuccess { shares ->
                shares.map { share: Share ->
                    JobManager.addJob(SharesProgressCoroutine(shares, viewModel))
                }
                viewModel.mutableState.value = shares
            }.onFailure {
                // On failure the list becomes empty rather than keeping the previous shares.
                viewModel.mutableState.value = emptyList()
            }
        }
    }
}
