package rename

import androidx.lifecycle.ViewModel
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.network.NetworkManager
import com.fenrilix.sdk.service.events.SafeClientApiSimpleAction

/**
 * Checks a new name for a file or folder and sends the rename (action 1) through the SDK.
 */
class RenameViewModel(
    val virtualFilesRepository: VirtualFilesRepository,
    val networkManager: NetworkManager,
    val flowManager: FlowManager,
) : ViewModel() {

    /**
     * The answers RenameResult knows: an empty name, no network, a name taken in the folder; an
     * unchanged name (or a file no longer known) sends nothing.
     */
    suspend fun rename(internalName: String, newName: String): RenameResult {
        val name = newName.trim { it <= ' ' }
        if (name.isEmpty()) return RenameResult.EMPTY_NAME
        if (!networkManager.isConnected()) return RenameResult.NO_INTERNET
        val file = virtualFilesRepository.getVirtualFileByInternalName(internalName) ?: return RenameResult.NO_CHANGE
        if (name == file.publicName) return RenameResult.NO_CHANGE
        if (virtualFilesRepository.isFileNameDuplicate(file.parentId ?: "", name)) return RenameResult.ILLEGAL_NAME
        file.publicName = name
        flowManager.emitEvent(
            FlowEvents.SafeClientApiActionEvent(SafeClientApiSimpleAction(file, SafeClientApiSimpleAction.ACTION_RENAME))
        )
        return RenameResult.IN_PROGRESS
    }
}
