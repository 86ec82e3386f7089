package app.download

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.flow.collectLatest

internal suspend fun startFlow(
    viewModel: DownloadFileViewModel,
    context: Context,
    onFinish: () -> Unit,
    onStartActivity: (Intent) -> Unit
) {
    // collectLatest cancels handling of an earlier result when a newer one arrives, and suspends
    // until the flow ends or the caller is cancelled.
    viewModel.result.collectLatest(
        DownloadFileResponseCollector(
            viewModel,
            context,
            onFinish,
            onStartActivity
        )
    )
}
