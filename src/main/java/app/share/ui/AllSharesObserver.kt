/*
 * Collects the repository's share results. A success publishes the list at once and launches
 * SharesProgressCoroutine, which later replaces it with sized copies; a failure publishes an empty
 * list.
 */
package app.share.ui

import androidx.lifecycle.viewModelScope
import com.fenrilix.sdk.model.fs.Share
import kotlinx.coroutines.launch

class AllSharesObserver(private val viewModel: ShareViewModel) {
    suspend fun observe() {
        viewModel.repository.allSharesFlow.collect {
            it.onSuccess { shares ->
                shares.map { share: Share ->
                    viewModel.viewModelScope.launch { SharesProgressCoroutine(shares, viewModel).invoke() }
                }
                viewModel.mutableState.value = shares
            }.onFailure {
                viewModel.mutableState.value = emptyList()
            }
        }
    }
}
