/*
 * Feeds each value of the view model's names flow into the fragment's size label.
 */
package app.share.options

class ShareFlowCollectJob(private val fragment: ShareOptionsFragment2) {

    suspend fun run() {
        fragment.viewModel.names.collect(ShareStateCollector(0, fragment))
    }
}
