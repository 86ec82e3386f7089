/*
 * Collects the view model's linkCount flow into a ValueCollector built with the activity and 1,
 * suspending while the flow is collected.
 */
package app.picker

import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity

class PublicLinkUpdateObserver(private val activity: CreatePublicLinkActivity) {
    suspend fun observe() {
        activity.viewModel.linkCount.collect(
            ValueCollector(activity, 1)
        )
    }
}
