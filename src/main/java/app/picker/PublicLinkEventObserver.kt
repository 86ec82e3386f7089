/*
 * Collects the view model's pending flow into a ValueCollector built with the activity and 2,
 * suspending while the flow is collected.
 */
package app.picker

import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity

class PublicLinkEventObserver(private val activity: CreatePublicLinkActivity) {
    suspend fun observe() {
        activity.viewModel.pending.collect(
            ValueCollector(activity, 2)
        )
    }
}
