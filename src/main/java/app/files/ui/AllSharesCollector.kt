/*
 * Collects the repository's share list, turning each failed result into an empty list.
 */
package app.files.ui

import app.share.options.ShareStateCollector
import kotlinx.coroutines.flow.map

suspend fun SharesViewModel.collectAllShares() {
    val flow = repository.allSharesFlow.map { it.getOrDefault(emptyList()) }
    flow.collect(ShareStateCollector(4, this))
}
