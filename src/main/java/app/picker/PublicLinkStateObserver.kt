/*
 * Collects the view model's expiryDays flow into a ValueCollector built with the activity and 0,
 * suspending while the flow is collected.
 */
package app.picker

import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity

class PublicLinkStateObserver(private val activity: CreatePublicLinkActivity) {
    suspend fun observe() {
        activity.viewModel.expiryDays.collect(
            ValueCollector(activity, 0)
        )
    }
}
