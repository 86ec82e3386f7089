/*
 * Uploads queued files to the server one at a time. An UploadFilesRequestEvent picks the next
 * queue entry and starts a job in startUploadJob, which resolves the share's domain and file cache
 * URL and asks the server to create or update the virtual file. It then streams the content in
 * adaptive chunks through onCreateVirtualFileResponseBlock. A finished upload goes through
 * processUploadedFileBlock, which keeps an encrypted local copy, updates repository rows and
 * removes the queue entries. The companion's isRunning flag allows one active run, finishUploads
 * resets the shared counters, and countUploadFailed drives a quadratic backoff and ends the run
 * after more than five failures.
 */
package com.fenrilix.sdk.service.upload

import android.text.TextUtils
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import com.fenrilix.sdk.FenriLixSdk
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.UploadQueueRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.db.UploadDBO
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.model.fileops.FileChunkUploadResponseResult
import com.fenrilix.sdk.model.fileops.FileJournalResponse
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.network.NetworkManager
import com.fenrilix.sdk.service.ClientFileApiService
import com.fenrilix.sdk.service.events.fileops.CreateVirtualFileRequest
import com.fenrilix.sdk.service.events.fileops.CreateVirtualFileResponse
import com.fenrilix.sdk.service.events.fileops.UpdateVirtualFileRequest
import com.fenrilix.sdk.service.exceptions.NotEnoughSpaceOnDeviceException
import com.fenrilix.sdk.utils.EncryptionUtils
import com.fenrilix.sdk.utils.FileHelper
import com.fenrilix.sdk.utils.FileUtils
import com.fenrilix.sdk.utils.ProgressCenter
import timber.log.Timber
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.Date
import java.util.TreeSet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs
import kotlin.math.pow

/**
 * Each instance registers its own event collector in init, while everything in the companion
 * (isRunning, bestChunkSize, safeGuard) is shared by all instances.
 */
internal class UploadService(
    private val sdk: FenriLixSdk,
    internal val httpClient: HttpClient,
    internal val flowManager: FlowManager,
    private val networkManager: NetworkManager,
    internal val virtualFilesRepository: VirtualFilesRepository,
    private val uploadQueueRepository: UploadQueueRepository,
    internal val managedSharesRepository: ManagedSharesRepository,
    internal val fileHelper: FileHelper
) {
    companion object {
        /**
         * 100 KiB (102400 bytes) is both the starting chunk size and the floor that halving never
         * goes below.
         */
        private const val INIT_CHUNK_SIZE = 100 * 1024
        /**
         * 5 MiB (5242880 bytes) caps doubling: from 100 KiB, six fast chunks give 6400 KiB, which
         * is clamped to 5120 KiB.
         */
        private const val MAX_CHUNK_SIZE = 5 * 1024 * 1024
        /**
         * Lives in the companion and finishUploads never resets it, so the size learned on one
         * upload carries over to the next upload and the next run.
         */
        internal val bestChunkSize = AtomicInteger(INIT_CHUNK_SIZE)
        /**
         * Milliseconds, compared with a System.currentTimeMillis difference: under 10 s the chunk
         * size doubles, over 20 s it halves, and in between it stays the same.
         */
        private const val SAFE_REQUEST_DURATION = 10000
        private const val CRITICAL_REQUEST_DURATION = SAFE_REQUEST_DURATION * 2
        private const val MAXIMUM_STORAGE_EXCEEDED_ERROR_CODE = 3003
        /**
         * Counts consecutive isStuck checks that found the same state; reset whenever the state
         * changes or a run finishes.
         */
        private val safeGuard = AtomicInteger(0)
        /**
         * Set by compareAndSet in onUploadFilesRequest and cleared only in finishUploads, so at
         * most one run is active at a time.
         */
        private val isRunning = AtomicBoolean(false)

        /**
         * Indicates if the upload service is running.
         */
        fun isRunning() = isRunning

        /**
         * The work of processUploadedFile, run with the given service (the caller passes itself).
         */
        private suspend fun processUploadedFileBlock(
            fileWasCopiedToUploadFolder: Boolean,
            service: UploadService,
            uploadVirtualFile: RfVirtualFile,
            upload: File,
            uploadFileInternalName: String
        ) = with(service) {
            // Keeps an encrypted copy of the uploaded file at its share/parent location
            val file = if (fileWasCopiedToUploadFolder) {
                // The !! assertions throw NullPointerException for a virtual file without share,
                // parent or internal name, before anything is written.
                val shareId = uploadVirtualFile.shareId!!
                val parentId = uploadVirtualFile.parentId!!
                val internalName = uploadVirtualFile.internalName!!
                // The copy's location comes from the share, parent and server-assigned internal
                // name, and its parent folders are created on demand.
                fileHelper.createFileFromIds(shareId, parentId, internalName).also {
                    val parentFolder = it.parentFile
                    if (parentFolder != null && !parentFolder.exists()) {
                        parentFolder.mkdirs()
                    }
                    // The second exists check covers a mkdirs call that failed, in which case no
                    // copy is written.
                    if (parentFolder != null && parentFolder.exists()) {
                        try {
                            // On failure the partial copy is deleted. The file variable stays
                            // non-null, but the exists check further down is then false, so no
                            // downloaded timestamp is recorded.
                            EncryptionUtils.encrypt(upload.inputStream(), it.outputStream())
                        } catch (e: Exception) {
                            if (NotEnoughSpaceOnDeviceException.isNotEnoughSpaceOnDeviceException(e)) {
                                flowManager.emitEvent(FlowEvents.NotEnoughSpaceOnDeviceEvent)
                            }
                            if (!it.delete()) {
                                Timber.w("Could not delete %s", it.name)
                            }
                        }
                    }
                }
            } else {
                null
            }
            // A parent equal to the share means the file sits at the share's root, so the sync
            // flag comes from the share rather than from a parent virtual file.
            val uploadParent = if (uploadVirtualFile.shareId == uploadVirtualFile.parentId) {
                val shareId = uploadVirtualFile.shareId!!
                managedSharesRepository.getShareSyncFlag(shareId)
            } else {
                val parentId = uploadVirtualFile.parentId!!
                virtualFilesRepository.getVirtualFileSyncFlag(parentId)
            }
            // Called with the queue's internal name first and the server's internal name second,
            // before processVirtualFiles stores the server's version.
            virtualFilesRepository.updateInternalName(uploadFileInternalName, uploadVirtualFile.internalName!!)
            virtualFilesRepository.processVirtualFiles(listOf(uploadVirtualFile))

            // The new file is marked for sync only when a local copy was made and its parent is
            // itself flagged.
            if (fileWasCopiedToUploadFolder && uploadParent) {
                virtualFilesRepository.setVirtualFileSyncFlag(uploadVirtualFile.internalName, true)
            }

            if (file != null && file.exists() && uploadVirtualFile.internalName != null) {
                virtualFilesRepository.updateDownloadedTimestamp(uploadVirtualFile.internalName!!, true)
            }

            // Both the queue name and the server name are cleaned up; removeUpload only logs when
            // it finds no rows, so identical names do no harm.
            removeUpload(uploadFileInternalName)

            if (uploadVirtualFile.internalName != null) {
                removeUpload(uploadVirtualFile.internalName!!)
            }

            // Only the temporary copy in the upload folder is deleted, never a file read from its
            // original path.
            if (fileWasCopiedToUploadFolder) {
                if (!upload.delete()) {
                    Timber.w("Could not delete %s", upload.name)
                }
            }
        }

        /**
         * Sends the content of the current upload to the URL named in the create/update response,
         * chunk by chunk from position 0. The chunk size (bestChunkSize) doubles while a chunk takes
         * less than SAFE_REQUEST_DURATION and halves when one takes more than
         * CRITICAL_REQUEST_DURATION. HTTP 202: chunk taken; 201: file complete, and the server's
         * virtual file is stored through processUploadedFile; 400: the server expects another
         * position, and sending goes on from there. Anything else counts as a failed attempt; code
         * 3003 (storage limit) is reported to the user.
         */
        private suspend fun onCreateVirtualFileResponseBlock(event: CreateVirtualFileResponse, service: UploadService): Unit = with(service) {
            // Without a current upload, for example after a cancel cleared it, the call returns
            // without counting a failure.
            val upload = currentUploadData ?: return@with
            val journal = event.response
            val uploadUrl = journal?.mData?.uploadUrl
            // Without an upload URL in the answer there is nothing to send to.
            if (uploadUrl == null) {
                Timber.w(event.error, "Creating the virtual file failed for %s", upload.internalFileName)
                // A journal-level storage limit is reported to the user before the attempt is
                // counted as failed.
                if (journal?.responseCode == FileJournalResponse.STORAGE_LIMIT_EXCEEDED) {
                    flowManager.emitEvent(FlowEvents.UploadFailedLimitExceededEvent(journal.message ?: ""))
                }
                countUploadFailed.incrementAndGet()
                return@with
            }
            // Internally stored uploads are read from the upload folder, others from their
            // recorded path.
            val file = if (upload.isStoredInternally) File(fileHelper.getUploadFolder(), upload.internalFileName) else File(upload.path!!)
            try {
                // use closes the file on every exit, including each return@with inside the loop.
                RandomAccessFile(file, "r").use { source ->
                    val length = source.length()
                    var position = 0L
                    while (true) {
                        // The current best size is read fresh for each chunk. With a length of
                        // 250000 and a best size of 102400, the chunks are 102400, 102400 and
                        // 45200 bytes.
                        val chunk = ByteArray(minOf(bestChunkSize.get().toLong(), length - position).toInt())
                        source.seek(position)
                        source.readFully(chunk)
                        // Timing covers only the HTTP round trip, not reading the chunk from disk.
                        val startTime = System.currentTimeMillis()
                        val response = httpClient.post(uploadUrl) {
                            parameter("position", position)
                            parameter("length", length)
                            contentType(ContentType.Application.OctetStream)
                            setBody(chunk)
                        }
                        val duration = System.currentTimeMillis() - startTime
                        val result = response.body<FileChunkUploadResponseResult>()
                        // The HTTP status is passed in before responseCode is read, so the status
                        // selects the branch below.
                        result.setData(response.status.value)
                        when (result.responseCode) {
                            FileChunkUploadResponseResult.SUCCESS -> {
                                // The server's reported position wins; position plus chunk size is
                                // only the fallback.
                                position = result.data?.currentPosition ?: (position + chunk.size)
                                // isStuck reads remainingUploadSize to tell whether the transfer
                                // is progressing.
                                remainingUploadSize.set(length - position)
                                ProgressCenter.updateUpload(upload.internalFileName, FileUtils.calculatePercentage(length, position), false)
                                // Example: a 5 s request at 102400 gives 204800; a 25 s request at
                                // 409600 gives 204800; a 15 s request leaves the size as it is.
                                if (duration < SAFE_REQUEST_DURATION) {
                                    bestChunkSize.set(minOf(bestChunkSize.get() * 2, MAX_CHUNK_SIZE))
                                } else if (duration > CRITICAL_REQUEST_DURATION) {
                                    bestChunkSize.set(maxOf(bestChunkSize.get() / 2, INIT_CHUNK_SIZE))
                                }
                            }

                            FileChunkUploadResponseResult.INVALID_POSITION -> {
                                val expectedPosition = result.data?.invalidPositionData?.currentPosition ?: 0L
                                // The same position refused again would never end: a failed attempt.
                                if (expectedPosition == position) {
                                    countUploadFailed.incrementAndGet()
                                    return@with
                                }
                                // Sending resumes by seeking to the server's position on the next
                                // pass.
                                position = expectedPosition
                            }

                            FileChunkUploadResponseResult.DONE -> {
                                val virtualFile = result.data?.fileJournalEvent?.virtualFile
                                if (virtualFile == null) {
                                    // A completion without a virtual file cannot be stored
                                    // locally, so it counts as a failed attempt.
                                    countUploadFailed.incrementAndGet()
                                    return@with
                                }
                                remainingUploadSize.set(0)
                                ProgressCenter.updateUpload(upload.internalFileName, 100, true)
                                processUploadedFile(upload.internalFileName, file, virtualFile, upload.isStoredInternally)
                                // Clearing the failure counter lets startUploadJob skip the
                                // backoff wait.
                                countUploadFailed.set(0)
                                flowManager.emitEvent(
                                    FlowEvents.UploadSuccessfulEvent(virtualFile.internalName ?: upload.internalFileName, virtualFile.parentId)
                                )
                                return@with
                            }

                            else -> {
                                // Only the result's own code 3003
                                // (MAXIMUM_STORAGE_EXCEEDED_ERROR_CODE) is reported as a storage
                                // limit; other codes are just counted.
                                if (result.code == MAXIMUM_STORAGE_EXCEEDED_ERROR_CODE) {
                                    flowManager.emitEvent(FlowEvents.UploadFailedLimitExceededEvent(result.message ?: ""))
                                }
                                countUploadFailed.incrementAndGet()
                                return@with
                            }
                        }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "Upload of %s failed", upload.internalFileName)
                if (NotEnoughSpaceOnDeviceException.isNotEnoughSpaceOnDeviceException(e)) {
                    flowManager.emitEvent(FlowEvents.NotEnoughSpaceOnDeviceEvent)
                }
                countUploadFailed.incrementAndGet()
            }
        }
    }


    /**
     * Handle of the job started by startUploadJob, used by tryCancelUploadJob.
     */
    private var uploadJob: Job? = null

    private val uploadScope = CoroutineScope(Dispatchers.IO)
    /**
     * Number of failed attempts on the current run; startUploadJob waits on it and stops after
     * more than five, and a finished upload or finishUploads sets it back to 0.
     */
    internal val countUploadFailed = AtomicInteger(0)
    private var currentFileCacheUrl: String? = null

    /**
     * Volatile because event handlers and IO coroutines on different threads read and replace it.
     */
    @Volatile
    internal var currentUploadData: UploadDBO? = null

    /**
     * Baseline for isStuck; null means no run is being watched.
     */
    @Volatile
    private var lastUploadState: UploadState? = null

    internal val remainingUploadSize = AtomicLong(0)

    /**
     * Sum of the queued file sizes at the start of a run, grown in startUploadJob when several
     * files are added mid-run; the basis of the progress percentage.
     */
    private var totalUploadSize = 0L
    /**
     * Queue snapshot used to find entries added since the last check.
     */
    private var previousUploadFiles = HashSet<UploadDBO>()

    /**
     * Only these three events are handled; all others are ignored.
     */
    init {
        flowManager.collectEvent { event ->
            when (event) {
                is FlowEvents.UploadFilesRequestEvent -> {
                    onUploadFilesRequest()
                }

                is FlowEvents.StopUploadServiceEvent -> {
                    onStopUploadService()
                }

                is FlowEvents.CancelUploadRequestEvent -> {
                    onCancelUploadRequest(event)
                }

                else -> {
// do nothing
                }
            }
        }
    }


    /**
     * Synchronized so a reset cannot interleave with isStuck reading the same state. It does not
     * cancel the job itself; callers that need that call tryCancelUploadJob first.
     */
    @Synchronized
    private fun finishUploads() {
        isRunning.set(false)
        safeGuard.set(0)
        countUploadFailed.set(0)
        remainingUploadSize.set(0)
        currentUploadData = null
        lastUploadState = null
        flowManager.emitEvent(FlowEvents.UploadProcessorServiceFinishedEvent)
    }

    /**
     * Reports a run as stuck when the upload name, failure count and remaining size stay equal
     * over more than three checks, each at least 1 s after the last recorded change.
     */
    @Synchronized
    private fun isStuck(): Boolean {
        if (lastUploadState == null) return false

        val uploadState = UploadState(
            currentUploadData?.internalFileName,
            countUploadFailed.get(),
            remainingUploadSize.get()
        )

        // Checks within 1 s of the recorded state are ignored and do not touch safeGuard; the
        // timestamp only moves when the state changes.
        if (abs(uploadState.timeStamp - lastUploadState!!.timeStamp) < 1000L) return false

        // equals ignores the timestamp. Four equal checks in a row push safeGuard to 4, which is
        // above 3, so the fourth returns true.
        if (lastUploadState == uploadState) {
            if (safeGuard.incrementAndGet() > 3) return true
        } else {
            lastUploadState = uploadState
            safeGuard.set(0)
        }

        return false
    }

    /**
     * Stops the active run only if the cancelled upload is the current one. The queue cleanup and
     * the restart then run in a separate coroutine, so they continue even when this is called from
     * inside the upload job being cancelled.
     */
    internal fun onCancelUploadRequest(event: FlowEvents.CancelUploadRequestEvent) {
        val uploadDbo = event.upload

        if (isRunning.get() && uploadDbo == currentUploadData) {
            tryCancelUploadJob()
            finishUploads()
        }

        // Progress is cancelled for the entry whether or not it was the one being uploaded.
        ProgressCenter.cancel(uploadDbo.internalFileName)

        uploadScope.launch {
            removeUpload(uploadDbo.internalFileName)

            if (uploadDbo.isStoredInternally) {
                try {
                    val uploadFile =
                        File(fileHelper.getUploadFolder(), uploadDbo.internalFileName)
                    if (!uploadFile.delete()) {
                        Timber.w("Could not delete %s", uploadFile.name)
                    }
                } catch (ignored: IOException) {
                    Timber.w(ignored, "Could not delete upload file")
                }
            }

            // If the run was finished above, isRunning is false and a new run starts with the next
            // entry; otherwise this call only acts as a stuck check.
            onUploadFilesRequest()
        }
    }

    /**
     * Moves the chunk upload onto the IO dispatcher.
     */
    private suspend fun onCreateVirtualFileResponse(event: CreateVirtualFileResponse) {
        withContext(Dispatchers.IO) {
            onCreateVirtualFileResponseBlock(event, this@UploadService)
        }
    }

    /**
     * Only the active run is stopped and its progress cancelled; queue entries stay for a later
     * request.
     */
    private fun onStopUploadService() {
        if (isRunning.get()) {
            tryCancelUploadJob()

            currentUploadData?.internalFileName?.let { uploadFileName ->
                ProgressCenter.cancel(uploadFileName)
            }

            finishUploads()
        }
    }

    /**
     * compareAndSet makes only one caller start a run. Later requests during a run serve as stuck
     * checks that can cancel and reset a run that is making no progress.
     */
    private fun onUploadFilesRequest() {
        if (!isRunning.compareAndSet(false, true)) {
            if (isStuck()) {
                tryCancelUploadJob()
                finishUploads()
            }
            return
        }

        uploadScope.launch {
            // Null entries count as size 0 in the total.
            val uploadAll = uploadQueueRepository.getAllUploadsHashSet()
            totalUploadSize = uploadAll.sumOf { it?.fileSize ?: 0L }
            previousUploadFiles = uploadAll

            this@UploadService.currentUploadData = uploadQueueRepository.getNextUpload()

            if (currentUploadData == null) {
                finishUploads()
            } else {
                // Both sums run over the same uploadAll, so the first event reports 0 percent. A
                // total of 0 gives 0.0/0.0 = NaN, which toInt also turns into 0.
                flowManager.emitEvent(
                    FlowEvents.UploadNextFileEvent(
                        currentUploadData?.parentId,
                        uploadAll.size,
                        ((totalUploadSize - uploadAll.sumOf { it?.fileSize ?: 0L }).toFloat() * 100.0 / totalUploadSize.toFloat()).toInt(),
                        currentUploadData?.fileSize ?: 0L,
                        totalUploadSize
                    )
                )
                // A fresh baseline of no failures and no remaining size for isStuck to compare
                // against.
                lastUploadState =
                    UploadState(currentUploadData!!.internalFileName, 0, 0)

                // Any leftover job is cancelled before a new one starts, so only one job sends
                // chunks.
                tryCancelUploadJob()
                startUploadJob()
            }
        }
    }

    /**
     * Runs the completion work on the IO dispatcher; fileWasCopiedToUploadFolder decides whether a
     * local encrypted copy is made and the upload file deleted.
     */
    internal suspend fun processUploadedFile(
        uploadFileInternalName: String,
        upload: File,
        uploadVirtualFile: RfVirtualFile,
        fileWasCopiedToUploadFolder: Boolean
    ) {
        withContext(Dispatchers.IO) {
            processUploadedFileBlock(
                fileWasCopiedToUploadFolder,
                this@UploadService,
                uploadVirtualFile,
                upload,
                uploadFileInternalName
            )
        }
    }

    /**
     * Cleans up by internal name in two stores. The virtual file row is deleted when its state is
     * 2, otherwise its state is set to 0. The queue row is then deleted. A name with no rows only
     * logs.
     */
    internal suspend fun removeUpload(internalFileName: String) {
        val virtualFile = virtualFilesRepository.getVirtualFileByInternalName(internalFileName)

        if (virtualFile != null) {
            if (virtualFile.state == 2) {
                println("REMOVE -> delete virtual file: $internalFileName")
                virtualFilesRepository.deleteById(internalFileName)
            } else {
                println("REMOVE -> updateFileState: $internalFileName, newState: 0")
                virtualFilesRepository.updateFileState(
                    internalFileName,
                    0
                )
            }
        } else println("REMOVE -> virtualFile not in db: $internalFileName")


        val uploadFile = uploadQueueRepository.getUploadByInternalName(internalFileName)

        if (uploadFile != null) {
            println("REMOVE -> delete uploadFile: $internalFileName")
            uploadQueueRepository.deleteById(internalFileName)
        } else println("REMOVE -> uploadFile not in db: $internalFileName")
    }



    /**
     * Uploads entries one after another until the queue is empty, a check ends the run, or
     * failures exceed five.
     */
    private fun startUploadJob() {

        // Local to this job; the job returns right after emitting the sync request.
        val metadataSyncWasRequestedForThisDomain = TreeSet<String>()

        this.uploadJob = uploadScope.launch {

         while (currentUploadData != null) {

             //region Check network connectivity
             if (!networkManager.isConnected()) {
                 // Without a connection the run ends and the queue is kept for a later request.
                 return@launch finishUploads()
             }
             //endregion Check network connectivity

             //region Check upload domain
             val currentUploadShareId = currentUploadData!!.shareId!!
             // The share id is adjusted for sub-shares using the parent; this id is also written
             // into the virtual file sent to the server.
             val shareId =
                 managedSharesRepository.getSubShareAwareShareId(
                     currentUploadShareId,
                     currentUploadData!!.parentId!!
                 )
             val tokenAndDomain = managedSharesRepository.getTokenAndDomainByShareId(shareId)
             // A share without a domain cancels the current upload. Because that upload is
             // current, this cancels this very job, then removes the entry and starts the next
             // run.
             if (tokenAndDomain?.domain == null) {
                 currentUploadData?.let {
                     onCancelUploadRequest(FlowEvents.CancelUploadRequestEvent(it))
                 }
                 return@launch
             }

             val domain = tokenAndDomain.domain!!
             val token = tokenAndDomain.token
             val currentDomainCacheUrls = sdk.getFileCacheUrls(domain)
             // Without cache URLs for the domain the run ends and a metadata sync is requested;
             // the queue entry stays.
             if (TextUtils.isEmpty(currentDomainCacheUrls)) {
                 finishUploads()
                 val metadataSyncWasRequest = !metadataSyncWasRequestedForThisDomain.contains(domain)
                 metadataSyncWasRequestedForThisDomain.add(domain)
                 flowManager.emitEvent(FlowEvents.MetadataSyncRequestEvent(metadataSyncWasRequest))
                 return@launch
             }

             currentFileCacheUrl = "https://$currentDomainCacheUrls"
             // The service must be built for this URL before getClientFileApiService can look it
             // up for the same URL.
             sdk.buildClientFileService(currentFileCacheUrl)
             //endregion Check upload domain

             val creationTime = currentUploadData!!.creationTimeOrNow
             // The creation time doubles as the last access time; size, name and hash come from
             // the queue entry.
             val virtualFile = RfVirtualFile(
                 creationTime = creationTime,
                 lastAccessTime = creationTime,
                 lastWriteTime = 0,
                 shareId = shareId,
                 tick = 0,
                 updateTick = 0,
                 parentId = currentUploadData!!.parentId,
                 noOfChildren = 0,
                 fileSize = currentUploadData!!.fileSize,
                 allocationSize = currentUploadData!!.fileSize,
                 publicName = currentUploadData!!.publicName,
                 attributes = 32,
                 local = true,
                 user = Settings.instance.userMail,
                 deleted = false,
                 isFile = true,
                 isOffline = false,
                 hasHistory = false,
                 fileHash = currentUploadData!!.fileHash
             )

             val virtualUploadedFile =
                     virtualFilesRepository.getVirtualFileByInternalName(currentUploadData!!.internalFileName)

             val clientFileApiService: ClientFileApiService? = sdk.getClientFileApiService(currentFileCacheUrl)

             // An existing row with state 1 is sent as an update with its internal name and tick;
             // any other case creates a new file with tick 0.
             if (virtualUploadedFile != null && virtualUploadedFile.state == 1) {
                 virtualFile.internalName = currentUploadData!!.internalFileName
                 virtualFile.tick = virtualUploadedFile.tick
                 // With no API service for the URL nothing is sent and countUploadFailed is not
                 // changed on this pass.
                 clientFileApiService?.let {
                     val response = it.updateVirtualFile(
                         UpdateVirtualFileRequest(
                             fileCacheUrl = currentFileCacheUrl!!,
                             userId = virtualFile.user,
                             domainToken = token,
                             deviceId = Settings.instance.deviceId,
                             virtualFile = virtualFile
                         )
                     )
                     onCreateVirtualFileResponse(response)
                 }
             } else {
                 virtualFile.tick = 0
                 clientFileApiService?.let {
                     val response = it.createVirtualFile(
                         CreateVirtualFileRequest(
                             fileCacheUrl = currentFileCacheUrl!!,
                             domainToken = token,
                             virtualFile = virtualFile
                         )
                     )
                     onCreateVirtualFileResponse(response)
                 }
             }

             // Backoff waits n² seconds: 1 s after one failure, 4 s after two, 25 s after five; a
             // sixth failure ends the loop.
             if (countUploadFailed.get() > 0) {
                 if (countUploadFailed.get() > 5) {
                     break
                 }
                 waitToRepeatRequest(countUploadFailed.get())
             }

                 // Queue snapshot taken before picking the next entry; its total gives the size
                 // still to upload.
                 val uploadAll = uploadQueueRepository.getAllUploadsHashSet()
                 val remainingSize = uploadAll.sumOf { it?.fileSize ?: 0L }

             currentUploadData = uploadQueueRepository.getNextUpload()

             if (currentUploadData != null) {
                 // Only growth by more than one entry adds to the total, and never the entry about
                 // to start. Example: previous {A}, now {A, B, C} with A next adds B's and C's
                 // sizes.
                 if (uploadAll.size - previousUploadFiles.size > 1) {
                     totalUploadSize += uploadAll.subtract(previousUploadFiles)
                         .filterNot {
                             currentUploadData?.internalFileName == it?.internalFileName
                         }.sumOf { it?.fileSize ?: 0L }
                 }
                 previousUploadFiles = uploadAll

                 // The percentage is computed from the total and the part already done (total
                 // minus remaining).
                 val percentage = FileUtils.calculatePercentage(
                     totalUploadSize,
                     totalUploadSize - remainingSize
                 )
                 flowManager.emitEvent(
                     FlowEvents.UploadNextFileEvent(
                         currentUploadData?.parentId,
                         uploadAll.size,
                         percentage,
                         currentUploadData?.fileSize ?: 0L,
                         totalUploadSize
                     )
                 )
             }
         }
            // Reached when the queue is empty or after too many failures; the reset clears
            // countUploadFailed for the next run.
            finishUploads()
        }

    }

    /**
     * A job that is no longer active is left referenced and not cancelled.
     */
    private fun tryCancelUploadJob() {
        if (uploadJob?.isActive == true) {
            Timber.d("Cancelling the upload job")
            uploadJob?.cancel()
            uploadJob = null
        }
    }

    /**
     * Example: three failures give 1000 ms × 9 = 9 s.
     */
    private suspend fun waitToRepeatRequest(numOfUnsuccessfulRequests: Int) {
        delay(1000L * numOfUnsuccessfulRequests.toDouble().pow(2).toInt())
    }

    /**
     * Progress snapshot compared by isStuck; equals and hashCode use the name, failure count and
     * remaining size but not the timestamp.
     */
    class UploadState(var id: String?, var failCount: Int, var remainingSize: Long) {
        /**
         * Creation time in milliseconds; isStuck uses it to space out its checks.
         */
        var timeStamp = Date().time

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            val uploadState = other as UploadState
            if (failCount != uploadState.failCount) return false
            if (remainingSize != uploadState.remainingSize) return false
            return if (id != null) id == uploadState.id else uploadState.id == null
        }

        override fun hashCode(): Int {
            var result = if (id != null) id.hashCode() else 0
            result = 31 * result + failCount
            // Folds the 64-bit size into 32 bits by combining its high and low halves with xor.
            result = 31 * result + (remainingSize xor (remainingSize ushr 32)).toInt()
            return result
        }
    }
}
