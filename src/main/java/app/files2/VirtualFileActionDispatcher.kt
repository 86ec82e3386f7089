/*
 * Emits a client API action event with action 0 for either the current file or the selected files.
 * Without selectAll, it acts on task.currentFile and loads that file from currentFolderId when it
 * is unset. With selectAll, it resolves selectedFiles into pendingItems once and reuses them on
 * later calls while the list is non-empty. One resolved item is sent as a simple action, and
 * several are sent as one bulk action.
 */
package app.files2

import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.service.events.SafeClientApiBulkAction
import com.fenrilix.sdk.service.events.SafeClientApiSimpleAction

internal class VirtualFileActionDispatcher(
    private val selectAll: Boolean,
    private val task: FileActionsViewModel,
    private val onSingleSelected: () -> Unit,
    private val notify: Boolean,
    private val onDone: () -> Unit,
) {
    suspend operator fun invoke() {
        if (!selectAll) {
            // currentFolderId must be non-null here. If no file matches, the method returns before
            // any state changes or any event is emitted.
            if (task.currentFile == null) {
                task.currentFile =
                    task
                        .virtualFilesRepository
                        .getVirtualFileByInternalName(task.currentFolderId!!)
                        .takeIf {
                            it != null
                        }
                        ?: return
            }

            // Only the single-file paths set hasPendingChange; the bulk path leaves it unchanged.
            task.hasPendingChange = true

            onSingleSelected()

            task
                .flowManager
                .emitEvent(
                    FlowEvents.SafeClientApiActionEvent(
                        SafeClientApiSimpleAction(
                            virtualFile = task.currentFile!!,
                            action = 0,
                        )
                    )
                )
        } else {
            // Resolve the selected internal names once, skipping any that no longer exist
            if (task.pendingItems.isEmpty()) {
                // selectedFiles must be non-null. Names with no matching file are dropped, and if
                // none remain, the method returns without emitting anything.
                task.pendingItems =
                    task.selectedFiles!!
                        .mapNotNull {
                            task.virtualFilesRepository.getVirtualFileByInternalName(it)
                        }
                        .takeIf { it.size > 0 }
                        ?: return
            }

            val flowManager = task.flowManager

            if (task.pendingItems.size == 1) {
                task.pendingCount = 0

                task.hasPendingChange = true

                onSingleSelected()

                flowManager.emitEvent(
                    FlowEvents.SafeClientApiActionEvent(
                        SafeClientApiSimpleAction(
                            virtualFile = task.pendingItems.first(),
                            action = 0,
                        )
                    )
                )
            } else {
                task.pendingCount = 0
                flowManager.emitEvent(
                    FlowEvents.SafeClientApiActionEvent(
                        SafeClientApiBulkAction(
                            virtualFileList = task.pendingItems,
                            action = 0,
                        )
                    )
                )
            }

            // onDone fires only in the selectAll branch, after either kind of event, and only when
            // notify is true.
            if (notify) {
                onDone()
            }
        }
    }
}
