package viewmodel

import app.files2.MainViewModel
import app.files2.updateShareSyncFlag

/**
 * Marks the share [shareId] "always available" ([sync] true) or not: its flag and its files' flags
 * are stored, then the download processor is asked to sync (launched from the share options).
 */
class ShareAvailabilityBlock(
    private val viewModel: MainViewModel,
    private val shareId: String,
    private val sync: Boolean,
) {
    suspend operator fun invoke() = viewModel.updateShareSyncFlag(shareId, sync)
}
