/*
 * Loads the virtual file with the given internal name into task.currentFile, then emits
 * VirtualFileLoadedEvent even when no file was found.
 */
package app.files2

import com.fenrilix.sdk.flows.FlowEvents

internal class VirtualFileLoader(
    private val task: FileActionsViewModel,
    private val internalName: String,
) {
    suspend operator fun invoke() {
        task.currentFile = task
            .virtualFilesRepository
            .getVirtualFileByInternalName(internalName)

        task.flowManager.emitEvent(FlowEvents.VirtualFileLoadedEvent)
    }
}
