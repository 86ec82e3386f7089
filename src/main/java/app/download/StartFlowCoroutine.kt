/*
 * Collects the view model's result flow with a DownloadFileResponseCollector built from the
 * context and both callbacks. collectLatest cancels the handling of an event when a newer one
 * arrives, and the call suspends for as long as collection runs.
 */
package app.download

import android.content.Context
import android.content.Intent
import com.fenrilix.sdk.flows.FlowEvents
import kotlinx.coroutines.flow.collectLatest

@Suppress("UNCHECKED_CAST")
suspend fun startFlow(
    viewModel: DownloadFileViewModel,
    context: Context,
    onFinish: () -> Unit,
    onStartActivity: (Intent) -> Unit
) {
    viewModel.result.collectLatest(
        DownloadFileResponseCollector(
            viewModel,
            context,
            onFinish,
            onStartActivity,
            null
        ) as suspend (FlowEvents?) -> Unit
    )
}
