package app.files.ui

import app.share.options.ShareStateCollector

suspend fun SharesViewModel.collectAllShares() {
    val flow = repository.getAllSharesFlow()
    // Suspends until the repository flow completes, passing each emission to the collector.
    flow.collect(ShareStateCollector(4, this))
}
