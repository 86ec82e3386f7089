/*
 * Looks up a virtual file by internal name and, if one exists, sends a client API action for it
 * through the flow manager. With no match, the exit callback runs and loading ends, so the spinner
 * does not stay on screen.
 */
package app.pdfpreview

import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.service.events.SafeClientApiSimpleAction

internal class InternalNameLoader(
    private val viewModel: PdfViewModel,
    private val name: String,
    private val action: () -> Unit
) {
    suspend fun run() {
        val fileHelper = viewModel.fileHelper
        val flowManager = viewModel.flowManager
        val loadingState = viewModel.loadingState
        val internalName = name
        val file = viewModel.virtualFilesRepository.getVirtualFileByInternalName(internalName)
        if (file == null) {
            action()
            loadingState.value = false
            return
        }

        flowManager.emitEvent(
            FlowEvents.SafeClientApiActionEvent(SafeClientApiSimpleAction(file, 5))
        )
    }
}
