/*
 * Holds the upload-queue repository, flow manager and permissions helper for the pick-folder
 * screen, with no behavior of its own. The listener and callback in this package launch their
 * upload coroutines in its viewModelScope, which is cancelled when the view model is cleared.
 */
package norralio;

import androidx.lifecycle.ViewModel;

import com.fenrilix.sdk.data.repository.UploadQueueRepository;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.utils.permissions.PermissionsHelper;

public final class PickFolderViewModel extends ViewModel {
    public final UploadQueueRepository uploadQueueRepository;
    public final FlowManager flowManager;
    public final PermissionsHelper permissionsHelper;

    public PickFolderViewModel(UploadQueueRepository uploadQueueRepository2, FlowManager flowManager, PermissionsHelper permissionsHelper) {
        this.uploadQueueRepository = uploadQueueRepository2;
        this.flowManager = flowManager;
        this.permissionsHelper = permissionsHelper;
    }
}
