package app.camera

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.UploadQueueRepository
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.service.exceptions.UploadFileFailedException
import com.fenrilix.sdk.utils.FileHelper
import kotlinx.coroutines.launch

/**
 * The upload options sheet's view model (ViewModelFactories kind 12 builds it under this name):
 * queues the chosen files into the folder the sheet was opened on.
 */
class PublicLinkViewModel(
    val managedSharesRepository: ManagedSharesRepository,
    val uploadQueueRepository: UploadQueueRepository,
    val flowManager: FlowManager,
    val fileHelper: FileHelper,
) : ViewModel() {

    /**
     * Copies each URI into the upload queue of folder parentId (its share is looked up from the
     * folder). A file that can't be queued is reported with FailedToAddFileToUploadQueueEvent and
     * the others are still tried; the upload service is asked to start once one was queued.
     */
    fun uploadUris(uris: List<Uri>, publicName: String?, parentId: String) {
        viewModelScope.launch {
            val shareId = managedSharesRepository.getFolderShareId(parentId)
            var addedAny = false
            for (uri in uris) {
                try {
                    uploadQueueRepository.addUploadUri(uri, publicName, shareId, parentId)
                    addedAny = true
                } catch (e: UploadFileFailedException) {
                    flowManager.emitEvent(FlowEvents.FailedToAddFileToUploadQueueEvent(e))
                }
            }
            if (addedAny) {
                flowManager.emitEvent(FlowEvents.UploadFilesRequestEvent)
            }
        }
    }
}
