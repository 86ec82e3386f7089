/*
 * Validates a requested folder name and, when it passes, asks the view model to create the folder,
 * then reports the outcome. Checks run in a fixed order: an empty name wins over a lost
 * connection, which wins over bad characters and then a duplicate. The chosen result is delivered
 * through EventDispatchCoroutine on the main dispatcher.
 */
package app.createfolder

import app.createfolder.EmptyNameResult
import app.createfolder.CreateFolderEventHandler
import app.createfolder.CreateFolderViewModel
import app.createfolder.DuplicateNameResult
import app.createfolder.CreatedResult
import app.createfolder.DisconnectedResult
import app.createfolder.InvalidCharsResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.regex.Pattern

/**
 * Checks a new folder name, creates the folder when the name can be used and
 * hands the outcome to [chain] on the main thread.
 */
internal class CreateFolderCoroutine(
    private val context: CreateFolderViewModel,
    private val shareName: String,
    private val externalName: String,
    private val folderName: String,
    private val chain: CreateFolderEventHandler,
) {
    suspend fun run() {
        // Writes go to externalName when the repository reports an external sub-share for
        // shareName.
        val target = if (context.filesRepository.externalSubShareExists(shareName)) externalName else shareName
        // Strips spaces and control characters at both ends, so "  docs\n" becomes "docs".
        val trimmed = folderName.trim { it <= ' ' }.toString()
        val result: CreateFolderResult = when {
            trimmed.isEmpty() -> EmptyNameResult
            !context.networkManager.isConnected() -> DisconnectedResult
            !Pattern.compile("[/\\\\\\\\:?\"<>|*\r\n]").matcher(trimmed).find() -> {
                when {
                    context.filesRepository.isFileNameDuplicate(target, trimmed) -> DuplicateNameResult(trimmed)
                    else -> {
                        context.emitFolderAction(target, externalName, trimmed)
                        CreatedResult
                    }
                }
            }
            else -> InvalidCharsResult
        }
        withContext(Dispatchers.Main) {
            EventDispatchCoroutine(chain, result, null).invokeSuspend(Unit)
        }
    }

}
