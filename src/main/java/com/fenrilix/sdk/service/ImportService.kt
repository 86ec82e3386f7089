package com.fenrilix.sdk.service

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.UploadQueueRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.utils.permissions.PermissionsHelper
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Auto-backup: on ImportImagesRequestEvent, the photos and videos (as chosen in the backup
 * settings) added to the device since the last run are queued for upload into the backup folder,
 * and the upload service is started.
 */
internal class ImportService(
    private val context: Context,
    private val flowManager: FlowManager,
    private val virtualFilesRepository: VirtualFilesRepository,
    private val managedSharesRepository: ManagedSharesRepository,
    private val uploadQueueRepository: UploadQueueRepository,
    private val permissionsHelper: PermissionsHelper
) {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Only one import runs at a time; requests arriving meanwhile are dropped.
     */
    private val isRunning = AtomicBoolean(false)

    init {
        flowManager.collectEvent { event ->
            when (event) {
                is FlowEvents.ImportImagesRequestEvent -> onImportRequest()
                else -> {}
            }
        }
    }

    private fun onImportRequest() {
        val settings = Settings.instance
        val fileTypes = settings.getImportFileTypes()
        val folderId = settings.importFolderId
        // Nothing to back up, or no folder chosen.
        if (fileTypes == 0 || folderId.isNullOrBlank()) return

        if (!permissionsHelper.isReadStoragePermissionGranted()) {
            flowManager.emitEvent(FlowEvents.ImportNeedsPermissionEvent)
            return
        }

        if (!isRunning.compareAndSet(false, true)) return

        scope.launch {
            try {
                val shareId = managedSharesRepository.getFolderShareId(folderId)
                // The backup folder is no longer among the user's files.
                if (shareId.isEmpty()) return@launch

                var queued = 0
                if (fileTypes and Settings.IMPORT_FILE_TYPE__IMAGE != 0) {
                    queued += importMedia(Settings.IMPORT_FILE_TYPE__IMAGE, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shareId, folderId)
                }
                if (fileTypes and Settings.IMPORT_FILE_TYPE__VIDEO != 0) {
                    queued += importMedia(Settings.IMPORT_FILE_TYPE__VIDEO, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, shareId, folderId)
                }

                if (queued > 0) {
                    flowManager.emitEvent(FlowEvents.UploadFilesRequestEvent)
                }
            } catch (e: Exception) {
                Timber.w(e, "Import failed")
            } finally {
                isRunning.set(false)
            }
        }
    }

    /**
     * Queues every item of [collection] added after the last imported timestamp of [fileType],
     * oldest first, skipping names the backup folder already holds. The timestamp (milliseconds)
     * moves on with each item handled, so a later run starts after it.
     *
     * @return the number of items queued
     */
    private suspend fun importMedia(fileType: Int, collection: Uri, shareId: String, folderId: String): Int {
        val settings = Settings.instance
        val lastImported = settings.getLastImportedTimestamp(fileType)
        val existingNames = virtualFilesRepository.getAllPublicNamesFromFolder(folderId)
        val projection = arrayOf(
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_TAKEN
        )
        var queued = 0
        context.contentResolver.query(
            collection,
            projection,
            "${MediaStore.MediaColumns.DATE_ADDED} > ?",
            arrayOf((lastImported / 1000).toString()),
            "${MediaStore.MediaColumns.DATE_ADDED} ASC"
        )?.use { cursor ->
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
            val addedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
            val takenColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_TAKEN)
            while (cursor.moveToNext()) {
                val path = cursor.getString(dataColumn)
                val name = cursor.getString(nameColumn)
                // DATE_ADDED is in seconds, DATE_TAKEN in milliseconds.
                val addedMillis = cursor.getLong(addedColumn) * 1000
                val creationTime = if (cursor.isNull(takenColumn)) addedMillis else cursor.getLong(takenColumn)

                if (path != null && !existingNames.contains(name)) {
                    // addImport reads the file in place from the path of a file URI.
                    val added = uploadQueueRepository.addImport(Uri.fromFile(File(path)), name, shareId, folderId, creationTime)
                    if (added) queued++ else Timber.w("Could not queue %s for import", path)
                }
                settings.setLastImportedTimestamp(fileType, addedMillis)
            }
        }
        return queued
    }
}
