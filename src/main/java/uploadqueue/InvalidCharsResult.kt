package uploadqueue

import androidx.lifecycle.ViewModel
import com.fenrilix.sdk.data.repository.UploadQueueRepository
import com.fenrilix.sdk.db.UploadDBO
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import kotlinx.coroutines.flow.Flow

/**
 * The upload queue screen's view model (ViewModelFactories kind 5 builds it under this name): the
 * queued uploads, oldest first, and the cancel of one of them.
 */
class InvalidCharsResult(
    val uploadQueueRepository: UploadQueueRepository,
    val flowManager: FlowManager,
) : ViewModel() {

    /** Every upload still in the queue; the upload service removes an upload once it is done. */
    val uploads: Flow<List<UploadDBO>> = uploadQueueRepository.getAllUploadsFlow()

    /** The upload service stops the upload if it is running and takes it out of the queue. */
    fun onCancelUpload(upload: UploadDBO) {
        flowManager.emitEvent(FlowEvents.CancelUploadRequestEvent(upload))
    }
}
