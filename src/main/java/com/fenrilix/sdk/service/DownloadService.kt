/*
 * Downloads a shared file into a local cache file when a download request event arrives, and
 * answers with response and progress events through the same FlowManager. For non-empty files, it
 * resolves the share's domain, token and file cache host, then fetches the content in HTTP Range
 * chunks and passes each chunk through an EncryptionUtils cipher stream into the file. Each
 * running download is stored in runningRequests under its internalName, which is what lets cancel
 * and stop events find and cancel its coroutine. A download's entry is removed when it finishes,
 * fails or is cancelled.
 */
package com.fenrilix.sdk.service

import android.text.TextUtils
import androidx.collection.ArrayMap
import com.fenrilix.sdk.FenriLixSdk
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.utils.EncryptionUtils
import com.fenrilix.sdk.utils.FileHelper
import com.fenrilix.sdk.utils.FileUtils
import com.fenrilix.sdk.utils.ProgressCenter
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import io.ktor.utils.io.jvm.javaio.toInputStream
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class DownloadService(
    private val sdk: FenriLixSdk,
    private val httpClient: HttpClient,
    private val flowManager: FlowManager,
    private val managedSharesRepository: ManagedSharesRepository,
    private val virtualFilesRepository: VirtualFilesRepository,
    private val fileHelper: FileHelper,
) {

    /**
     * Dispatchers.IO suits the blocking file and network work, and SupervisorJob keeps one failed
     * download from cancelling the scope or the other downloads.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Keyed by internalName, so at most one download per name is tracked; callers that check and
     * then insert must hold the map's lock.
     */
    private val runningRequests = Collections.synchronizedMap(ArrayMap<String, Download>())

    /**
     * Subscribes at construction, so events sent before this object exists are not seen here; all
     * other event types are ignored.
     */
    init {
        flowManager.collectEvent { event ->
            when (event) {
                is FlowEvents.DownloadFileRequestEvent -> onDownloadFile(event)
                is FlowEvents.DownloadFileCancelEvent -> onDownloadFileCancel(event.internalName)
                is FlowEvents.StopDownloadServiceEvent -> onStopDownloadService()
                else -> {}
            }
        }
    }

    private fun onDownloadFile(event: FlowEvents.DownloadFileRequestEvent) {
        // Skips a second request for a name already being downloaded without launching anything;
        // the locked check further down still guards the race between two requests arriving
        // together.
        if (runningRequests.containsKey(event.internalName)) {
            return
        }

        scope.launch {

            val parentId = event.parentId
            val internalName = event.internalName
            val shareId = event.shareId

            // A zero-length file needs no network call, so an empty file is created and reported
            // directly.
            if (event.contentLength == 0L) {
                createEmptyFile(shareId = shareId, parentId = parentId, internalName = internalName)
                return@launch
            }
            val subShareAwareShareId = managedSharesRepository.getSubShareAwareShareId(shareId, internalName)
            val shareDomainAndToken = managedSharesRepository.getTokenAndDomainByShareId(subShareAwareShareId)
            // Without a domain for the share, the request ends here without emitting any response
            // event.
            if (shareDomainAndToken?.domain == null) return@launch

            val domain = shareDomainAndToken.domain
            val token = shareDomainAndToken.token
            val fileCacheUrl = sdk.getFileCacheUrls(domain)

            if(TextUtils.isEmpty(fileCacheUrl)) {
                Timber.e("No file cache URL for domain %s", domain)
                return@launch
            }

            Timber.d("Downloading %s", internalName)

            // LAZY start keeps the body from running, and so from removing its own map entry in
            // finally, until the job has been registered below.
            val job = launch(start = CoroutineStart.LAZY) {
                var downloadedBytes = 0L
                // The outer try catches failures raised before the inner try, such as from
                // createFileFromIds; there the cache file is rebuilt from the ids so it can be
                // deleted.
                try {
                    val file = fileHelper.createFileFromIds(
                        shareId = shareId,
                        parentId = parentId,
                        internalName = internalName
                    )
                    // A cancellation during a suspending call surfaces as an exception here, so a
                    // cancelled download also deletes its partial file and emits a response
                    // carrying the exception.
                    try {
                        val parentFolder = file.parentFile
                        if (parentFolder != null && !parentFolder.exists()) {
                            // Another download into the same folder may have made it in between.
                            if (!parentFolder.mkdirs() && !parentFolder.isDirectory) {
                                throw IOException("Cannot create folders in externalCacheDir")
                            }
                        }
                        // Files up to 50 MiB are fetched in 2 MiB ranges, larger ones in 10 MiB
                        // ranges, which keeps the request count down for big files.
                        val chunkSize = if (event.contentLength <= 50 * 1024 * 1024) {
                            2 * 1024 * 1024
                        } else {
                            10 * 1024 * 1024
                        }

                        val contentLength = event.contentLength
                        // Closing through use shuts the cipher stream before the file stream, so
                        // anything the cipher holds back is written before the file is closed.
                        FileOutputStream(file).use { fileOutputStream ->
                            EncryptionUtils.getCipher(fileOutputStream).use { cipherOutputStream ->
                                // Fetch the file in ranged chunks and encrypt each one into the cache file
                                while (downloadedBytes < contentLength) {
                                    val rangeStart = downloadedBytes
                                    var rangeEnd = downloadedBytes + chunkSize - 1

                                    // Clamps the last range to the file end: for 5242880 bytes and
                                    // 2 MiB chunks the ranges are 0-2097151, 2097152-4194303 and
                                    // 4194304-5242879.
                                    if (rangeEnd > contentLength - 1) {
                                        rangeEnd = contentLength - 1
                                    }
                                    // The URL stays the same for every chunk; only the Range
                                    // header changes between requests.
                                    val url = "https://$fileCacheUrl/api/shares/${subShareAwareShareId}/files/${event.downloadName}"

                                    val partialResponse = httpClient.prepareGet(url) {
                                        header(HttpHeaders.Authorization, "DomainToken $token")
                                        header(HttpHeaders.Range, "bytes=$rangeStart-$rangeEnd")
                                    }.execute()
                                    if (!partialResponse.status.isSuccess()) {
                                        throw IOException(
                                            "Failed to fetch partial content: ${partialResponse.status.value}"
                                        )
                                    }
                                    val channel = partialResponse.bodyAsChannel()
                                    EncryptionUtils.encryptChunk(channel.toInputStream(), cipherOutputStream)
                                    // Progress advances by the size of the requested range rather
                                    // than by a count of bytes received, e.g. 2097152 for a full 2
                                    // MiB chunk.
                                    val bytesRead = rangeEnd - rangeStart + 1
                                    downloadedBytes += bytesRead
                                    sendProgress(
                                        event.updateStatusBar, downloadedBytes, contentLength,
                                        event.internalName
                                    )
                                }
                                cipherOutputStream.flush()
                            }
                        }
                        // Reached only after every chunk has been written and both streams are
                        // closed, so the file is marked downloaded only when complete.
                        virtualFilesRepository.updateDownloadedTimestamp(internalName, true)

                        val response = FlowEvents.DownloadFileResponseEvent(
                            internalName = internalName,
                            parentId = parentId,
                            file = file
                        )
                        flowManager.emitEvent(response)

                    } catch (e: Exception) {
                        e.printStackTrace()
                        deleteDownloadFile(file)
                        flowManager.emitEvent(
                            FlowEvents.DownloadFileResponseEvent(
                                internalName = internalName,
                                parentId = parentId,
                                exception = e
                            )
                        )
                    } finally {
                        // Runs on success and on failure, so the name can be requested again once
                        // this attempt ends.
                        runningRequests.remove(internalName)
                    }
                } catch (e: Exception) {
                    Timber.e("Download of %s failed: %s", internalName, e.message)
                    deleteDownloadFile(fileHelper.createFileFromIds(shareId = shareId, parentId = parentId, internalName = internalName))
                    runningRequests.remove(internalName)
                    flowManager.emitEvent(
                        FlowEvents.DownloadFileResponseEvent(
                            internalName = internalName,
                            parentId = parentId,
                            exception = e
                        )
                    )
                }
            }

            // synchronizedMap locks on the map itself, so holding that lock makes the check and
            // the insert one atomic step against a concurrent request for the same name.
            val registered = synchronized(runningRequests) {
                if (runningRequests.containsKey(internalName)) {
                    false
                } else {
                    runningRequests[internalName] = Download(
                        internalName,
                        job,
                    )
                    true
                }
            }
            // A lazy job that loses the race is cancelled before it ever starts, so its body never
            // runs and it touches neither the file nor the map.
            if (registered) job.start() else job.cancel()
        }
    }

    /**
     * Creates the cache file with no content and emits either a response with the file or one with
     * the IOException, never both.
     */
    private suspend fun createEmptyFile(
        shareId: String,
        parentId: String,
        internalName: String
    ) {
        val file = fileHelper.createFileFromIds(shareId = shareId, parentId = parentId, internalName = internalName)
        val responseEvent = FlowEvents.DownloadFileResponseEvent(
            internalName = internalName,
            parentId = parentId,
            file = try {
                val parentFolder = file.parentFile
                if (!parentFolder.exists()) {
                    if (!parentFolder.mkdirs()) {
                        throw IOException("Cannot create folders on externalCacheDir")
                    }
                }
                // createNewFile returns false when the file already exists; that case still counts
                // as success and the existing file is returned.
                if (file.createNewFile()) {
                    Timber.i("Created empty file %s", file.name)
                }
                virtualFilesRepository.updateDownloadedTimestamp(internalName, true)
                file
            } catch (e: IOException) {
                if (!file.delete()) {
                    Timber.e("Could not delete %s", file.name)
                }
                // The return exits the whole function, so the success event below is not emitted
                // after a failure.
                return flowManager.emitEvent(
                    FlowEvents.DownloadFileResponseEvent(
                        internalName = internalName,
                        parentId = parentId,
                        exception = e,
                    )
                )
            }
        )
        flowManager.emitEvent(responseEvent)
    }

    /**
     * Clears the file's sync flag even when no download is running, then cancels the job if one
     * exists and removes its entry.
     */
    private fun onDownloadFileCancel(internalName: String) {
        scope.launch {
            val currentDownload = runningRequests[internalName]
            virtualFilesRepository.setVirtualFileSyncFlag(
                internalName = internalName,
                sync = false
            )
            if (currentDownload == null) {
                Timber.d("No running download for %s", internalName)
            } else {
                currentDownload.job.cancel(CancellationException("Download canceled by user."))
            }
            // The progress entry is cleared only when a download was found for this name.
            currentDownload?.let { ProgressCenter.cancel(it.internalName) }
            runningRequests.remove(internalName)
        }
    }

    private fun onStopDownloadService() {
        // Nothing is tracked, so there is nothing to cancel.
        if (runningRequests.isEmpty()) return

        scope.launch {
            // Iterating a synchronizedMap's values needs the map's lock, so a copy is taken under
            // it and the jobs are cancelled outside it.
            val requests = synchronized(runningRequests) { runningRequests.values.toList() }
            for (request in requests) {
                ProgressCenter.cancel(request.internalName)
                request.job.cancel()
            }
            runningRequests.clear()
        }
    }

    /**
     * A null or missing file needs no action; a failed delete is only logged.
     */
    private fun deleteDownloadFile(downloadedFile: File?) {
        if (downloadedFile != null && downloadedFile.exists()) {
            if (!downloadedFile.delete()) {
                Timber.e("Could not delete %s", downloadedFile.name)
            }
        }
    }

    private fun sendProgress(
        updateStatusBar: Boolean, bytesRead: Long, contentLength: Long, internalName: String
    ) {
        // Negative lengths are treated as 0.
        val actualContentLength = if (contentLength > 0) contentLength else 0L

        // For 4194304 of 5242880 bytes this gives 80.
        val percent = (bytesRead * 100 / actualContentLength).toInt()
        val uploadCount = FileUtils.calculatePercentage(contentLength, bytesRead)
        // No progress event is sent when FileUtils.calculatePercentage returns less than 1.
        if (uploadCount < 1) return

        flowManager.emitEvent(
            FlowEvents.DownloadFileProgressEvent(
                updateStatusBar = updateStatusBar,
                id = internalName,
                value = bytesRead,
                done = bytesRead == actualContentLength,
                internalName = internalName,
                percentage = percent
            )
        )

        ProgressCenter.updateDownload(internalName, percent, bytesRead == actualContentLength)
    }

    /**
     * Pairs a download's name with its coroutine so cancel and stop events can reach and cancel
     * it.
     */
    class Download(
        val internalName: String,
        val job: Job,
    )
}
