/*
 * Connects the SDK event bus to the remote client file API for virtual files and folders. Request
 * events collected from FlowManager are filtered by fileCacheUrl, turned into FileJournalEvent
 * records that mutate the request's virtual file in place, sent through ClientFileApi, and
 * answered with matching response events. Each request runs in its own coroutine on one shared IO
 * scope. On an accepted reply, the server's copy of the file is written to VirtualFilesRepository,
 * or for deletes removed along with its stored file, before the success event is emitted.
 * createVirtualFile and updateVirtualFile are called directly and return their outcome instead of
 * emitting it.
 */
package com.fenrilix.sdk.service

import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.api.ClientFileApi
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.model.fileops.FileJournalEvent
import com.fenrilix.sdk.model.fileops.FileJournalResponse
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.service.events.fileops.CreateVirtualFileRequest
import com.fenrilix.sdk.service.events.fileops.CreateVirtualFileResponse
import com.fenrilix.sdk.service.events.fileops.UpdateVirtualFileRequest
import com.fenrilix.sdk.service.exceptions.ClientFileApiRequestFailedException
import com.fenrilix.sdk.utils.FileHelper
import com.fenrilix.sdk.utils.FileUtils
import io.ktor.client.plugins.ResponseException
import io.ktor.client.call.body
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.UUID

/**
 * One instance serves the file cache named by fileCacheUrl; requests carrying any other URL are
 * ignored by every handler.
 */
class ClientFileApiService(
    private val api: ClientFileApi,
    private val fileCacheUrl: String,
    private val flowManager: FlowManager,
    private val virtualFilesRepository: VirtualFilesRepository,
    private val managedSharesRepository: ManagedSharesRepository,
    private val fileHelper: FileHelper
) {
    /**
     * SupervisorJob keeps one failed request coroutine from cancelling the scope, so later events
     * are still handled; nothing in this class cancels the scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    init {
        // Subscribing in init makes the service react to requests from construction onward, with
        // no separate start call.
        flowManager.collectEvent { event -> onFlowEvent(event) }
    }

    private fun onFlowEvent(events: FlowEvents) {
        // Only the five request types below are handled; any other event type falls through to the
        // empty branch.
        when (events) {
            is FlowEvents.CreateNewFolderRequestEvent -> onCreateNewFolder(events)
            is FlowEvents.DeleteVirtualFileRequestEvent -> onDeleteVirtualFile(events)
            is FlowEvents.ConvertVirtualFileRequestEvent -> onConvertVirtualFile(events)
            is FlowEvents.LockVirtualFileRequestEvent -> onLockVirtualFile(events)
            is FlowEvents.RenameVirtualFileRequestEvent -> onRenameVirtualFile(events)
            else -> {}
        }
    }

    /**
     * Removes a confirmed-deleted file locally: first the repository row keyed by internalName,
     * then the stored file under shareId and parentId. A null file or null internalName returns
     * without doing anything, and because the work is launched rather than awaited, the caller
     * returns before either removal runs.
     */
    private fun deleteVirtualFile(virtualFile: RfVirtualFile?) {
        if (virtualFile == null) return

        val internalName = virtualFile.internalName ?: return

        scope.launch {
            virtualFilesRepository.deleteById(internalName)

            // delete from storage
            val file = fileHelper.createFileFromIds(
                virtualFile.shareId!!,
                virtualFile.parentId!!,
                internalName
            )
            FileUtils.deleteDirectoryOrFile(file)
        }
    }

    private fun onConvertVirtualFile(event: FlowEvents.ConvertVirtualFileRequestEvent) {
        // Every handler starts with this check, so a request for a different file cache is dropped
        // with no response event.
        if (fileCacheUrl != event.fileCacheUrl) return

        scope.launch {
            // Conversion sends only the share ID, upload name and public name, builds no journal
            // event, checks no response code and touches neither repository.
            val result = api.convertVirtualFile(
                event.virtualFile.shareId,
                event.virtualFile.uploadName,
                event.virtualFile.publicName
            )
            // isSuccess and isFailure are exclusive, so exactly one response event is emitted,
            // carrying either the value or the exception.
            if (result.isSuccess) flowManager.emitEvent(
                FlowEvents.ConvertVirtualFileResponseEvent(
                    result.getOrThrow(), null
                )
            )
            if (result.isFailure) flowManager.emitEvent(
                FlowEvents.ConvertVirtualFileResponseEvent(
                    null, result.exceptionOrNull()
                )
            )
        }
    }

    private fun onCreateNewFolder(event: FlowEvents.CreateNewFolderRequestEvent) {
        if (fileCacheUrl != event.fileCacheUrl) return

        scope.launch {
            // One timestamp is taken so creation, access and write times all get the same
            // millisecond value.
            val eventTimeMs = Date().time
            // The same UUID becomes uploadName, internalName and the journal's transmitId, tying
            // the local name to the server request.
            val fileId = UUID.randomUUID().toString()
            val settings = Settings.instance

            //update model
            event.virtualFile.apply {
                uploadName = fileId
                internalName = fileId
                creationTime = eventTimeMs
                lastAccessTime = eventTimeMs
                lastWriteTime = eventTimeMs
                user = settings.userMail
            }

            // Saved before the call because the server's echoed file gets this client parentId
            // written back onto it before it is stored.
            val parentId = event.virtualFile.parentId
            // Journal type 0 is the same type createVirtualFile sends for a new file.
            val journalEvent = FileJournalEvent(
                transmitId = fileId,
                clientEventJournalType = 0,
                virtualFile = event.virtualFile,
                deviceId = settings.deviceId
            )
            val result =
                api.doCreateFolder(event.getDomainToken(), event.virtualFile.shareId, journalEvent)
            if (result.isSuccess) {
                val response = result.getOrThrow()
                // set placeHolder client parentId value
                response.mData?.fileJournalEvent?.virtualFile?.parentId = parentId
                // Only a successful Result reaches here; the response code is judged inside
                // processCreateNewFolderResponse, which emits success or failure itself.
                processCreateNewFolderResponse(response)
            }
            if (result.isFailure) {
                flowManager.emitEvent(
                    FlowEvents.CreateNewFolderResponseEvent(
                        null,
                        result.exceptionOrNull()
                    )
                )
            }
        }
    }

    private fun onDeleteVirtualFile(event: FlowEvents.DeleteVirtualFileRequestEvent) {
        if (fileCacheUrl != event.fileCacheUrl) return

        scope.launch {
            val eventTimeMs = Date().time
            val currentDeviceId = Settings.instance.deviceId
            val shareId = event.virtualFile.shareId
            // journalEvent.virtualFile is the same object as event.virtualFile, so marking it
            // deleted below also changes the caller's instance before the server confirms.
            val journalEvent = FileJournalEvent().apply {
                transmitId = UUID.randomUUID().toString()
                clientEventJournalType = 1
                deviceId = currentDeviceId
                virtualFile = event.virtualFile
            }
            //update model
            journalEvent.virtualFile!!.apply {
                lastWriteTime = eventTimeMs
                deleted = true
            }
            // doDeleteFile takes the domain token first, while doUpdateFile takes it third.
            val result = api.doDeleteFile(
                event.getDomainToken(),
                shareId,
                event.virtualFile.internalName,
                journalEvent
            )
            if (result.isSuccess) {
                val response = result.getOrThrow()
                // This call is not suspending; the local removal it triggers runs in a new
                // coroutine.
                processDeleteVirtualFileResponse(response)
            }
            if (result.isFailure) {
                flowManager.emitEvent(
                    FlowEvents.DeleteVirtualFileResponseEvent(
                        null,
                        result.exceptionOrNull()
                    )
                )
            }
        }
    }

    private fun onLockVirtualFile(event: FlowEvents.LockVirtualFileRequestEvent) {
        if (fileCacheUrl != event.fileCacheUrl) return

        scope.launch {
            val currentDeviceId = Settings.instance.deviceId
            val shareId = event.virtualFile.shareId
            val journalEvent = FileJournalEvent().apply {
                transmitId = UUID.randomUUID().toString()
                // The direction is carried only by the journal type: 13 when isLock is true, 14
                // otherwise; the virtual file is sent without changes.
                clientEventJournalType =
                    if (event.isLock) 13 else 14
                deviceId = currentDeviceId
                virtualFile = event.virtualFile
            }
            val result = api.doUpdateFile(
                shareId,
                event.virtualFile.internalName,
                event.getDomainToken(),
                journalEvent
            )
            if (result.isSuccess) {
                val response = result.getOrThrow()
                processLockVirtualFileResponse(response)
            }
            if (result.isFailure) {
                flowManager.emitEvent(
                    FlowEvents.LockVirtualFileResponseEvent(
                        null,
                        result.exceptionOrNull()
                    )
                )
            }
        }
    }

    private fun onRenameVirtualFile(event: FlowEvents.RenameVirtualFileRequestEvent) {
        if (fileCacheUrl != event.fileCacheUrl) return

        scope.launch {
            val now = Date()
            val currentDeviceId = Settings.instance.deviceId
            val shareId = event.virtualFile.shareId
            val journalEvent = FileJournalEvent().apply {
                transmitId = UUID.randomUUID().toString()
                // Rename uses journal type 2 and changes only lastWriteTime on the shared virtual
                // file before sending it.
                clientEventJournalType = 2
                deviceId = currentDeviceId
                virtualFile = event.virtualFile
            }
            //update model
            journalEvent.virtualFile!!.apply {
                lastWriteTime = now.time
            }
            val result = api.doUpdateFile(
                shareId,
                event.virtualFile.internalName,
                event.getDomainToken(),
                journalEvent
            )
            if (result.isSuccess) {
                val response = result.getOrThrow()
                processRenameVirtualFileResponse(response)
            }
            if (result.isFailure) {
                flowManager.emitEvent(
                    FlowEvents.RenameVirtualFileResponseEvent(
                        null,
                        result.exceptionOrNull()
                    )
                )
            }
        }
    }

    //region PROCESS RESPONSE

    private suspend fun processCreateNewFolderResponse(fileResponse: FileJournalResponse?) {
        // A null response and any response code other than 1 or 3 are both reported as
        // ClientFileApiRequestFailedException.
        fileResponse ?: let {
            flowManager.emitEvent(
                FlowEvents.CreateNewFolderResponseEvent(
                    null,
                    ClientFileApiRequestFailedException()
                )
            )
            return
        }

        // Creation and rename accept codes 1 and 3, while delete and lock accept only 1; for
        // example, code 3 is a success here but a failure for a delete.
        if (fileResponse.responseCode != 1 &&
            fileResponse.responseCode != 3
        ) {
            flowManager.emitEvent(
                FlowEvents.CreateNewFolderResponseEvent(
                    null,
                    ClientFileApiRequestFailedException()
                )
            )
            return
        }

        // The stored file is the server's copy with the client parentId restored; if mData, its
        // journal event or its file is null, storing is skipped but success is still emitted.
        fileResponse.mData?.fileJournalEvent?.virtualFile?.let { virtualFile ->
            virtualFilesRepository.processVirtualFiles(listOf(virtualFile))
        }

        flowManager.emitEvent(FlowEvents.CreateNewFolderResponseEvent(fileResponse, null))
    }

    private fun processDeleteVirtualFileResponse(fileResponse: FileJournalResponse?) {
        // Only code 1 counts as success here.
        if (fileResponse == null || fileResponse.responseCode != 1) {
            flowManager.emitEvent(
                FlowEvents.DeleteVirtualFileResponseEvent(
                    null,
                    ClientFileApiRequestFailedException()
                )
            )
            return
        }

        // The server's echoed file, not the request's, decides what is removed, and mData and its
        // journal event must be present once code 1 arrives. Because deleteVirtualFile launches
        // its own coroutine, the success event below can reach listeners before the row and file
        // are gone.
        deleteVirtualFile(fileResponse.mData!!.fileJournalEvent!!.virtualFile)
        flowManager.emitEvent(FlowEvents.DeleteVirtualFileResponseEvent(fileResponse, null))
    }

    private suspend fun processLockVirtualFileResponse(fileResponse: FileJournalResponse?) {
        // A null response is reported as ClientFileApiRequestFailedException.
        if (fileResponse == null || fileResponse.responseCode != 1) {
            flowManager.emitEvent(
                FlowEvents.LockVirtualFileResponseEvent(
                    null,
                    ClientFileApiRequestFailedException()
                )
            )
            return
        }
        // The repository receives the server's version of the file rather than the request's.
        fileResponse.mData?.fileJournalEvent?.virtualFile?.let { virtualFile ->
            virtualFilesRepository.processVirtualFiles(listOf(virtualFile))
        }
        flowManager.emitEvent(FlowEvents.LockVirtualFileResponseEvent(fileResponse, null))
    }

    private suspend fun processRenameVirtualFileResponse(fileResponse: FileJournalResponse?) {
        fileResponse ?: let {
            flowManager.emitEvent(
                FlowEvents.RenameVirtualFileResponseEvent(
                    null,
                    ClientFileApiRequestFailedException()
                )
            )
            return
        }
        if (fileResponse.responseCode != 1 &&
            fileResponse.responseCode != 3
        ) {
            flowManager.emitEvent(
                FlowEvents.RenameVirtualFileResponseEvent(
                    null,
                    ClientFileApiRequestFailedException()
                )
            )
            return
        }

        // As with folder creation, a missing echoed file skips storing but still leads to a
        // success event.
        fileResponse.mData?.fileJournalEvent?.virtualFile?.let { virtualFile ->
            virtualFilesRepository.processVirtualFiles(listOf(virtualFile))
        }

        flowManager.emitEvent(FlowEvents.RenameVirtualFileResponseEvent(fileResponse, null))
    }

    //endregion

    //region API functions
    suspend fun createVirtualFile(event: CreateVirtualFileRequest): CreateVirtualFileResponse {
        // Unlike the event handlers, this suspends the caller on the IO dispatcher until the
        // request finishes.
        return withContext(Dispatchers.IO) {
            if (fileCacheUrl != event.fileCacheUrl) {
                // A mismatched cache sends nothing and returns neither data nor error.
                return@withContext CreateVirtualFileResponse(null, null)
            }
            val eventTimeMs = Date().time
            val settings = Settings.instance
            val shareId = event.virtualFile.shareId
            val fileId = UUID.randomUUID().toString()
            // Only lastAccessTime is stamped here; creationTime and lastWriteTime keep whatever
            // the caller set, whereas folder creation stamps all three.
            val virtualFile = event.virtualFile.apply {
                uploadName = fileId
                internalName = fileId
                lastAccessTime = eventTimeMs
                user = settings.userMail
            }

            val journalEvent = FileJournalEvent(
                transmitId = fileId,
                clientEventJournalType = 0,
                virtualFile = virtualFile,
                deviceId = settings.deviceId
            )

            return@withContext try {
                val response = api.createVirtualFile(
                    shareId,
                    event.getDomainToken(),
                    journalEvent
                )
                // The body is parsed before the status is checked, so an error reply is also read
                // as a FileJournalResponse and its message becomes the ResponseException text, or
                // "unknown error" if it has none; a parse failure goes to the catch below.
                val body = response.body<FileJournalResponse>()
                val status = response.status

                if (status.isSuccess()) {
                    CreateVirtualFileResponse(body, null)
                } else {
                    println(status)
                    CreateVirtualFileResponse(
                        null,
                        ResponseException(response, body.message ?: "unknown error")
                    )
                }
            } catch (exc: Throwable) {
                // Any throwable from the call or from body parsing becomes the response's error,
                // so request failures are returned rather than thrown.
                println("createVirtualFile failed : $exc")
                CreateVirtualFileResponse(null, exc)
            }
        }
    }

    suspend fun updateVirtualFile(event: UpdateVirtualFileRequest): CreateVirtualFileResponse {
        return withContext(Dispatchers.IO) {
            if (fileCacheUrl != event.fileCacheUrl) {
                return@withContext CreateVirtualFileResponse(null, null)
            }
            val eventTimeMs = Date().time
            val shareId = event.virtualFile.shareId
            val journalEvent = FileJournalEvent().apply {
                transmitId = UUID.randomUUID().toString()
                // Journal type 3 is used here, and deviceId and user come from the request rather
                // than from Settings as in the other operations.
                clientEventJournalType = 3
                deviceId = event.deviceId
                virtualFile = event.virtualFile
            }

            journalEvent.virtualFile!!.apply {
                // Each update gets a fresh uploadName equal to the new transmitId while
                // internalName, the repository key, stays unchanged.
                uploadName = journalEvent.transmitId
                lastWriteTime = eventTimeMs
                user = event.userId
            }

            val result = api.doUpdateFile(
                shareId,
                event.virtualFile.internalName,
                event.getDomainToken(),
                journalEvent
            )
            if (result.isSuccess) {
                return@withContext CreateVirtualFileResponse(result.getOrThrow(), null)
            }

            // A failure is logged and returned with its exception; neither outcome is written to
            // the repository.
            return@withContext result.exceptionOrNull()
                ?.let {
                    println("updateVirtualFile failed : $it")
                    CreateVirtualFileResponse(null, it)
                }
                ?: CreateVirtualFileResponse(null, null)
        }
    }
    //endregion
}
