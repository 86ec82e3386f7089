/*
 * Collects the preview view model's state flow into a ShareStateCollector bound to this activity.
 */
package preview.slide

import app.share.options.ShareStateCollector
import com.fenrilix.clouddrive.ui.folders.preview.slide.PreviewSlideActivity

suspend fun PreviewSlideActivity.collectPreviewState() {
    val defaultMode = PreviewSlideActivity.INITIAL_POSITION
    val previewViewModel = viewModel as PreviewViewModelImpl
    previewViewModel.stateFlow.collect(ShareStateCollector(1, this))
}
