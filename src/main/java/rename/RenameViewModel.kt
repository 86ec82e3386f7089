package rename

import androidx.lifecycle.ViewModel
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.network.NetworkManager
import com.fenrilix.sdk.service.events.SafeClientApiSimpleAction
import java.util.regex.Pattern

/**
 * Checks a new name for a file or folder and sends the rename (action 1) through the SDK.
 */
class RenameViewModel(
    val virtualFilesRepository: VirtualFilesRepository,
    val networkManager: NetworkManager,
    val flowManager: FlowManager,
) : ViewModel() {

    /** The answer to one rename request. */
    enum class Result { EMPTY_NAME, DISCONNECTED, INVALID_CHARS, DUPLICATE_NAME, UNCHANGED, NOT_FOUND, SENT }

    /**
     * Same checks, in the same order, as a new folder's name; the unchanged name sends nothing.
     */
    suspend fun rename(internalName: String, newName: String): Result {
        val name = newName.trim { it <= ' ' }
        if (name.isEmpty()) return Result.EMPTY_NAME
        if (!networkManager.isConnected()) return Result.DISCONNECTED
        if (Pattern.compile("[/\\\\:?\"<>|*\r\n]").matcher(name).find()) return Result.INVALID_CHARS
        val file = virtualFilesRepository.getVirtualFileByInternalName(internalName) ?: return Result.NOT_FOUND
        if (name == file.publicName) return Result.UNCHANGED
        if (virtualFilesRepository.isFileNameDuplicate(file.parentId ?: "", name)) return Result.DUPLICATE_NAME
        file.publicName = name
        flowManager.emitEvent(
            FlowEvents.SafeClientApiActionEvent(SafeClientApiSimpleAction(file, SafeClientApiSimpleAction.ACTION_RENAME))
        )
        return Result.SENT
    }
}
