/*
 * Queues download jobs and runs them one file at a time through events. Requests that arrive on
 * the FlowManager event stream become FileProcessor instances in a FIFO queue. The first queued
 * processor whose canContinue() holds supplies the next file, which goes out as a
 * DownloadFileRequestEvent. Each DownloadFileResponseEvent then triggers the next request, so
 * downloads form a request/response chain that isInProgress guards against being started twice.
 * The inner processors write the service's totalDownloadSize (and, for sync, previousVirtualFiles)
 * to compute progress.
 */
package com.fenrilix.sdk.service

import timber.log.Timber

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import com.fenrilix.sdk.data.repository.ImageGalleryRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.network.NetworkManager
import com.fenrilix.sdk.service.events.DownloadFilesProcessorRequest
import com.fenrilix.sdk.service.events.FileProcessorFinished
import com.fenrilix.sdk.service.events.FolderPictureDownloadFinished
import com.fenrilix.sdk.service.events.ImageGalleryDownloadRequest
import com.fenrilix.sdk.service.events.StopDownloadProcessorRequest
import com.fenrilix.sdk.service.events.StopGalleryDownloadProcessor
import com.fenrilix.sdk.service.events.sync.StopSyncFilesProcessor
import com.fenrilix.sdk.service.events.sync.SyncFilesFinished
import com.fenrilix.sdk.service.events.sync.SyncFilesRequest
import com.fenrilix.sdk.service.exceptions.NotEnoughSpaceOnDeviceException
import com.fenrilix.sdk.utils.FileUtils

import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean

internal class DownloadFilesProcessorService(
    val flowManager: FlowManager,
    private val networkManager: NetworkManager,
    private val imageGalleryRepository: ImageGalleryRepository,
    private val virtualFilesRepository: VirtualFilesRepository
) {

    /**
     * Shared by both processor types: whichever processor fetches first after it is created
     * overwrites this baseline, and it is then used as the 100% mark for progress.
     */
    private var totalDownloadSize: Long = 0L
    /**
     * Flipped to true by compareAndSet just before a chain starts, and reset to false whenever no
     * processor can supply work.
     */
    private val isInProgress = AtomicBoolean()
    /**
     * Sync file list from the previous fetch, kept to detect files added while downloading.
     */
    private var previousVirtualFiles: HashSet<RfVirtualFile> = HashSet()

    /**
     * SupervisorJob keeps a failure in one launched coroutine from cancelling the others in this
     * scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    init {
        // Only the three download events are handled here; every other event type is ignored.
        flowManager.collectEvent { event ->
            when (event) {
                is FlowEvents.DownloadFileResponseEvent -> onDownloadFileResponse(event)
                is FlowEvents.DownloadFileProcessorEvent -> onDownloadProcessorRequest(event.request)
                is FlowEvents.StopDownloadFileProcessorEvent -> onStopDownloadProcessorRequest(event.request)
                else -> {}
            }
        }
    }

    /**
     * Queue order is priority order: getNextFileProcessorForDownload returns the earliest entry
     * that can continue.
     */
    private val fileProcessorsQueue = LinkedBlockingQueue<FileProcessor?>()
    /**
     * Maps each processor to the internalName of the file it last requested, so a stop can cancel
     * that file; lookups rely on the processors' equals/hashCode.
     */
    private val lastRequestedDownloads = Collections.synchronizedMap(HashMap<FileProcessor, String>())

    /**
     * Builds a fresh processor for each request; duplicates are detected later by equality, not
     * identity.
     */
    private fun getFileProcessor(event: DownloadFilesProcessorRequest): FileProcessor? {
        return when (event) {
            is SyncFilesRequest -> SyncFilesProcessor()
            is ImageGalleryDownloadRequest -> ImageGalleryProcessor(
                event.shareId, event.folderId, event.orderBy
            )
            else -> null
        }
    }

    /**
     * The processor built here serves only as a lookup key matching the queued one. The gallery
     * key omits orderBy, which its equals ignores.
     */
    private fun getFileProcessor(event: StopDownloadProcessorRequest): FileProcessor? {
        return when (event) {
            is StopSyncFilesProcessor -> SyncFilesProcessor()
            is StopGalleryDownloadProcessor -> ImageGalleryProcessor(event.shareId, event.folderId)
            else -> null
        }
    }

    /**
     * True if any queued processor can continue. For example, a queue holding only a sync
     * processor while offline gives false, so no chain starts.
     */
    @Synchronized
    private fun checkIfWeCanContinue(): Boolean {
        for (processor in fileProcessorsQueue) {
            val canContinue = processor!!.canContinue()
            if (canContinue) {
                return true
            }
        }

        return false
    }

    /**
     * Null file entries count as size 0, and every file's progress starts at 0 in the map; the
     * non-null asserts require every listed file to have an internalName.
     */
    private suspend fun emitCurrentDownloadState(justStarted: Boolean) {
        val files = virtualFilesRepository.getAllFilesToSync()
        val totalFilesSize = files.sumOf { it?.fileSize ?: 0L }
        val currentDownloadProgress =
            files.associateBy({ rfVirtualFile -> rfVirtualFile!!.internalName!! }) { 0L }.toMutableMap()
        flowManager.emitEvent(
            FlowEvents.DownloadInitiatedInfo(
                justStarted,
                totalFilesSize,
                currentDownloadProgress,
                files.size
            )
        )
    }

    /**
     * Example: with [sync (offline), gallery A] queued, this skips sync and returns gallery A.
     */
    @Synchronized
    private fun getNextFileProcessorForDownload(): FileProcessor? {
        for (processor in fileProcessorsQueue) {
            val canContinue = processor!!.canContinue()
            if (canContinue) {
                return processor
            }
        }

        return null
    }

    /**
     * Picks the processor synchronously but fetches its file in a coroutine; with no eligible
     * processor the chain stops until a new request or stop restarts it.
     */
    internal fun downloadNextFile() {
        val fileProcessor = getNextFileProcessorForDownload()
        if (fileProcessor == null) {
            isInProgress.set(false)
            return
        }

        scope.launch {
            val downloadFile = fileProcessor.getNextDownloadFile()
            if (downloadFile == null) {
                Timber.d("%s has no more files", fileProcessor.toString())

                // An exhausted processor leaves both structures, then either the service reports
                // completion or the chain moves straight on to the next processor.
                fileProcessorsQueue.remove(fileProcessor)
                lastRequestedDownloads.remove(fileProcessor)
                if (fileProcessorsQueue.isEmpty()) {
                    isInProgress.set(false)
                    flowManager.emitEvent(FlowEvents.DownloadProcessorServiceFinishedEvent)
                } else {
                    downloadNextFile()
                }
                return@launch
            }

            Timber.d("Requesting %s for %s", downloadFile.internalName, fileProcessor.toString())
            // Recorded before the request is emitted, so a stop arriving afterwards can still
            // cancel this file.
            lastRequestedDownloads[fileProcessor] = downloadFile.internalName
            // The first argument tells the receiver whether this is a sync download; the file's
            // name, parent and share ids are asserted non-null.
            flowManager.emitEvent(
                FlowEvents.DownloadFileRequestEvent(
                    fileProcessor is SyncFilesProcessor,
                    downloadFile.uploadName!!,
                    downloadFile.internalName!!,
                    downloadFile.parentId!!,
                    downloadFile.shareId!!,
                    downloadFile.fileSize
                )
            )
        }
    }

    /**
     * Any response other than out-of-space, error or not, advances the chain. Out-of-space drops
     * every job without a finished or cancel event.
     */
    private fun onDownloadFileResponse(response: FlowEvents.DownloadFileResponseEvent) {
        if (response.exception is NotEnoughSpaceOnDeviceException) {
            fileProcessorsQueue.clear()
            lastRequestedDownloads.clear()
            isInProgress.set(false)
            return
        } else {
            downloadNextFile()
        }
    }

    /**
     * The state snapshot is emitted asynchronously, with justStarted true when no chain was
     * running. An equal processor already queued is not added again.
     */
    private fun onDownloadProcessorRequest(event: DownloadFilesProcessorRequest) {
        val fileProcessor = getFileProcessor(event)
        scope.launch {
            emitCurrentDownloadState(!isInProgress.get())
        }

        if (!fileProcessorsQueue.contains(fileProcessor)) {
            fileProcessorsQueue.add(fileProcessor)
            Timber.d("Queued %s", fileProcessor.toString())
        }

        val canContinue = checkIfWeCanContinue()
        if (!canContinue) {
            return
        }

        // compareAndSet lets just one of several concurrent requests begin the chain; the rest
        // rely on the running chain to reach their processor.
        val inProgress = isInProgress.compareAndSet(false, true)
        if (inProgress) {
            downloadNextFile()
        }
    }

    /**
     * Stopping removes the equal queued processor and cancels its last requested file by
     * internalName (the value held in lastShareId).
     */
    private fun onStopDownloadProcessorRequest(event: StopDownloadProcessorRequest) {
        val fileProcessor = getFileProcessor(event)
        if (fileProcessor != null) {
            fileProcessorsQueue.remove(fileProcessor)

            val lastShareId = lastRequestedDownloads.remove(fileProcessor)
            if (lastShareId != null) {
                flowManager.emitEvent(FlowEvents.DownloadFileCancelEvent(lastShareId))
            }

            // If other processors remain, the chain is restarted only when it was idle, so a
            // running chain is not doubled.
            if (fileProcessorsQueue.isEmpty()) {
                isInProgress.set(false)
                flowManager.emitEvent(FlowEvents.DownloadProcessorServiceFinishedEvent)
            } else if (isInProgress.compareAndSet(false, true)) {
                downloadNextFile()
            }
        }

        // Logged even when the request type was unrecognized and fileProcessor is null.
        Timber.d("Stopped %s", fileProcessor)
    }

    /**
     * getNextDownloadFile returning null is how a processor signals it is exhausted and should be
     * dequeued.
     */
    interface FileProcessor {
        fun canContinue(): Boolean
        suspend fun getNextDownloadFile(): RfVirtualFile?
        fun getOnFinishEvent(): FileProcessorFinished
    }

    /**
     * Inner class so it can read the repositories and write the service's shared progress fields.
     */
    inner class SyncFilesProcessor : FileProcessor {
        private var justStarted: Boolean = true

        override fun canContinue(): Boolean {
            return networkManager.isConnected()
        }

        /**
         * The first call fixes the baseline at the total size still pending. Progress is the
         * baseline minus what remains: with a baseline of 100 and 40 left, it passes total 100 and
         * done 60.
         */
        override suspend fun getNextDownloadFile(): RfVirtualFile? {
            val files = virtualFilesRepository.getAllFilesToSync()
            val currentDownloadSize = files.sumOf { it?.fileSize ?: 0L }
            val currentDownloadProgress =
                files.associateBy({ rfVirtualFile -> rfVirtualFile!!.internalName!! }) { 0L }

            if (justStarted) {
                totalDownloadSize = currentDownloadSize
                justStarted = false
                previousVirtualFiles = files
            }

            //in case if someone added new files while we're downloading
            val nextFileForSync = virtualFilesRepository.getNextFileForSync()
            // When no file is left, no progress event is sent and the null return makes the
            // service dequeue this processor.
            if (nextFileForSync != null) {
                // Extra sizes are counted whenever any file appeared since the last
                // fetch. For example, going from 5 to 8 files adds the sizes of the 3 new ones.
                // The file about to be requested is excluded.
                if (files.subtract(previousVirtualFiles).isNotEmpty()) {
                    // The difference uses RfVirtualFile equality, so files count as new only if
                    // they are not equal to any in the previous fetch.
                    val virtualRfFilesDifferences = files.subtract(previousVirtualFiles)
                    val totalSizeOfNewAddedFiles = virtualRfFilesDifferences.sumOf { rfVirtualFile ->
                        run {
                            if (nextFileForSync.internalName != rfVirtualFile?.internalName) {
                                rfVirtualFile?.fileSize ?: 0L
                            } else {
                                0L
                            }
                        }
                    }
                    totalDownloadSize += totalSizeOfNewAddedFiles
                }
                // Updated only while files remain, so the next call compares against this fetch.
                previousVirtualFiles = files

                val currentProgress = FileUtils.calculatePercentage(
                    totalDownloadSize, totalDownloadSize - currentDownloadSize
                )
                flowManager.emitEvent(
                    FlowEvents.DownloadNextFileEvent(
                        currentDownloadProgress,
                        nextFileForSync.parentId,
                        files.size,
                        currentProgress
                    )
                )
            }

            return nextFileForSync
        }

        override fun getOnFinishEvent(): FileProcessorFinished {
            return SyncFilesFinished()
        }

        /**
         * Every SyncFilesProcessor equals every other, so the queue holds at most one and any
         * stop-sync request matches it.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            return true
        }

        override fun hashCode(): Int {
            return javaClass.hashCode()
        }

        override fun toString(): String {
            return "SyncFilesProcessor"
        }
    }

    /**
     * Identity is the folder alone; two requests for the same folder in different shares or orders
     * count as duplicates.
     */
    inner class ImageGalleryProcessor(
        var shareId: String,
        var folder: String,
        private val orderBy: String? = null
    ) : FileProcessor {
        private var justStarted: Boolean = true

        /**
         * Not gated on connectivity, so a gallery job is always eligible for selection.
         */
        override fun canContinue(): Boolean {
            return true
        }

        /**
         * The baseline is the gallery's total size at the first call. Later progress is the
         * baseline minus the current reported total: a baseline of 200 followed by 150 gives 50
         * done.
         */
        override suspend fun getNextDownloadFile(): RfVirtualFile? {
            val galleryDto = imageGalleryRepository.getAllImagesForDownloadInfo(shareId, folder)
            if (justStarted) {
                totalDownloadSize = galleryDto.totalFilesSize
                justStarted = false
            }

            // orderBy must be non-null here, which holds for processors built from an
            // ImageGalleryDownloadRequest.
            val nextImageForDownload = imageGalleryRepository.getNextImageForDownload(shareId, folder, orderBy!!)
            if (nextImageForDownload != null) {
                val currentProgress = FileUtils.calculatePercentage(
                    totalDownloadSize, totalDownloadSize - galleryDto.totalFilesSize
                )
                // The per-file progress map is empty because gallery downloads report only overall
                // progress.
                flowManager.emitEvent(
                    FlowEvents.DownloadNextFileEvent(
                        emptyMap(),
                        nextImageForDownload.parentId,
                        galleryDto.filesCount,
                        currentProgress
                    )
                )
            }

            return nextImageForDownload
        }

        override fun getOnFinishEvent(): FileProcessorFinished {
            return FolderPictureDownloadFinished()
        }

        /**
         * Equality by folder only, matching hashCode, so queue and map lookups find the gallery
         * job for that folder.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ImageGalleryProcessor

            return folder == other.folder
        }

        override fun hashCode(): Int {
            return folder.hashCode()
        }

        override fun toString(): String {
            return "ImageGalleryProcessor{folder='${folder}'}"
        }
    }

}
