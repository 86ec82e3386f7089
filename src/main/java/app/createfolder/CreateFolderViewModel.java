package app.createfolder;

import androidx.lifecycle.ViewModel;

import com.fenrilix.sdk.data.repository.VirtualFilesRepository;
import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.model.fs.RfVirtualFile;
import com.fenrilix.sdk.network.NetworkManager;
import com.fenrilix.sdk.service.events.SafeClientApiSimpleAction;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only flowManager is used when emitting actions.
 */
public final class CreateFolderViewModel extends ViewModel {
    public final VirtualFilesRepository filesRepository;
    public final NetworkManager networkManager;
    public final FlowManager flowManager;

    public CreateFolderViewModel(VirtualFilesRepository virtualFilesRepository, NetworkManager networkManager, FlowManager flowManager) {
        this.filesRepository = virtualFilesRepository;
        this.networkManager = networkManager;
        this.flowManager = flowManager;
    }
    /**
     * Sends one SafeClientApiSimpleAction with action 2 through flowManager and returns without
     * waiting for any result.
     */
    public final void emitFolderAction(String str, String str2, String str3) {
        Intrinsics.checkNotNullParameter(str3, "folderName");
        // The argument order matters: str2 fills the fifth slot, str the eleventh and the folder
        // name the fifteenth. Swapping them changes which field each string sets. The other
        // values are RfVirtualFile's defaults.
        RfVirtualFile rfVirtualFile = new RfVirtualFile(0L, 0L, 0L, 0L, str2, null, null, 0L, 0L, 0L, str, 0, 0L, 0L, str3, 16, false, null, false, false, false, false, null, null, null, false, false, null, RfVirtualFile.STATE__SYNC);
        FlowEvents.SafeClientApiActionEvent safeClientApiActionEvent = new FlowEvents.SafeClientApiActionEvent(new SafeClientApiSimpleAction(rfVirtualFile, 2));
        this.flowManager.emitEvent(safeClientApiActionEvent);
    }
}
