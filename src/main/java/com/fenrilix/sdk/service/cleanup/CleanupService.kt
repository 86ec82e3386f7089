/*
 * Listens for app-wide events and runs two background jobs: one deletes downloaded files older
 * than a user-chosen retention age, and the other wipes all local data on a device-wipe request.
 * Both run in one IO scope built on a SupervisorJob, so a failing launch does not cancel the
 * scope. Two atomic flags keep each job to a single run at a time. A wipe in progress blocks new
 * pruning. A wipe first cancels and awaits any running prune, then stops other services, clears
 * three tables, deletes storage and logs the user out.
 */
package com.fenrilix.sdk.service.cleanup

import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.UploadQueueRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.utils.FileHelper
import com.fenrilix.sdk.utils.FileUtils
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

internal class CleanupService
    constructor(
        private val flowManager: FlowManager,
        val managedSharesRepository: ManagedSharesRepository,
        val virtualFilesRepository: VirtualFilesRepository,
        val uploadQueueRepository: UploadQueueRepository,
        private val fileHelper: FileHelper,
    ) {
        // The SupervisorJob keeps the scope usable after a child fails, and Dispatchers.IO suits
        // the disk and database work.
        private val customScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        // Kept so a wipe can cancel and await the prune. It still points to the last job after
        // that job ends, which is why the wipe checks isActive.
        private var removeOldJob: Job? = null
        private val isWipeInProgress = AtomicBoolean(false)
        private val isRemoveOldInProgress = AtomicBoolean(false)

        init {
            // Registers the handler as soon as the service is built. Only the two event types
            // below trigger work, and every other event falls into the empty branch.
            flowManager.collectEvent { event ->
                when (event) {
                    is FlowEvents.RemoveOldFilesRequestEvent -> {
                        onRemoveOldFilesRequest()
                    }
                    is FlowEvents.WipeDeviceEvent -> {
                        onWipeDevice()
                    }
                    else -> {}
                }
            }
        }

        private fun onRemoveOldFilesRequest() {
            // This is a plain read, separate from the compareAndSet below. A wipe that starts just
            // after this check is covered because the wipe cancels removeOldJob.
            if (isWipeInProgress.get()) return

            // The compareAndSet lets only one caller claim the flag. A second request while a
            // prune is running is logged and dropped, not queued.
            if (isRemoveOldInProgress.compareAndSet(false, true)) {
                removeOldJob =
                    customScope.launch {
                        try {
                            Timber.d("Removing old files")
                            removeOldFiles()
                            Timber.d("Old files removed")
                        } catch (e: Exception) {
                            Timber.e(e, "Removing old files failed")
                        } finally {
                            // The finally block clears the flag after success, failure or
                            // cancellation, so a later request can start a new prune.
                            isRemoveOldInProgress.set(false)
                        }
                    }
            } else {
                Timber.d("Old files removal already running")
            }
        }

        private fun onWipeDevice() {
            if (isWipeInProgress.compareAndSet(false, true)) {
                customScope.launch {
                    try {
                        // 1. Cancel removeOldFiles job if it's running
                        removeOldJob?.let { job ->
                            if (job.isActive) {
                                // Waits until the prune coroutine has completed before the stop
                                // requests and table wipes begin.
                                job.cancelAndJoin()
                                isRemoveOldInProgress.set(false)
                            }
                        }

                        // 2. Request other services to stop
                        flowManager.emitEvent(FlowEvents.StopMetadataSyncRequestEvent)
                        flowManager.emitEvent(FlowEvents.StopDownloadServiceEvent)
                        flowManager.emitEvent(FlowEvents.StopUploadServiceEvent)

                        // 3. Wipe database tables concurrently
                        coroutineScope {
                            // coroutineScope returns only after all three wipes finish. If one
                            // throws, its siblings are cancelled and the exception reaches the
                            // catch, which skips storage deletion and logout.
                            launch { managedSharesRepository.wipeManagedSharesTable() }
                            launch { virtualFilesRepository.wipeVirtualFilesTable() }
                            launch { uploadQueueRepository.wipeUploadQueueTable() }
                        }

                        // 4. Delete local storage
                        fileHelper.clearStorage()

                        // 5. Reset user session
                        Settings.instance.logoutUser()
                    } catch (e: Exception) {
                        // A failure leaves every later step undone. The flag still resets, so a
                        // later wipe event can run the whole sequence again.
                        e.printStackTrace()
                    } finally {
                        // Reset the flag regardless of success or failure
                        isWipeInProgress.set(false)
                    }
                }
            }
        }

        private suspend fun removeOldFiles() {
            val ruleMilliseconds =
                when (Settings.instance.getKeepDownloadedFiles()) {
                    0 -> ONE_DAY_IN_MILLIS
                    1 -> ONE_WEEK_IN_MILLIS
                    2 -> TWO_WEEK_IN_MILLIS
                    3 -> ONE_MONTH_IN_MILLIS
                    4 -> THREE_MONTH_IN_MILLIS
                    5 -> SIX_MONTH_IN_MILLIS
                    6 -> FIVE_MINS_IN_MILLIS
                    else -> return
                }
            // Example: with setting 1 and a current time of 1,000,000,000,000 ms, the threshold is
            // 1,000,000,000,000 − 604,800,000 = 999,395,200,000.
            val timeThreshold = Date().time - ruleMilliseconds
            val oldFiles = virtualFilesRepository.getOldFiles(timeThreshold)
            Timber.d("%d files older than %d", oldFiles.size, timeThreshold)

            // Delete the files
            oldFiles.forEach { virtualFile ->
                val file =
                    fileHelper.createFileFromIds(
                        virtualFile.shareId!!,
                        virtualFile.parentId!!,
                        virtualFile.internalName,
                    )
                Timber.d("Deleting %s", file.toString())
                // A failed delete is only logged. The file is still marked as not downloaded
                // below.
                val deleted = FileUtils.deleteDirectoryOrFile(file)
                if (!deleted) {
                    Timber.d("Could not delete %s", file.toString())
                }
            }

            // Mark files as not downloaded in db
            val internalNames = oldFiles.map { it.internalName }
            // Marks every file the query returned in one call after the loop, including files
            // whose delete failed.
            virtualFilesRepository.markFilesAsNotDownloaded(internalNames)
        }

        companion object {
            /**
             * Each value is a count of days times 86,400,000 ms. A month counts as 30 days, so
             * ONE_MONTH is 30 × 86,400,000 = 2,592,000,000.
             */
            const val ONE_DAY_IN_MILLIS: Long = 86400000

            const val ONE_WEEK_IN_MILLIS: Long = 604800000

            const val TWO_WEEK_IN_MILLIS: Long = 1209600000

            /**
             * Values above the Int range need the L suffix.
             */
            const val ONE_MONTH_IN_MILLIS: Long = 2592000000L

            const val THREE_MONTH_IN_MILLIS: Long = 7776000000L

            const val SIX_MONTH_IN_MILLIS: Long = 15552000000L

            /**
             * This is 5 × 60,000 ms, and it is the value chosen for setting 6.
             */
            const val FIVE_MINS_IN_MILLIS: Long = 300000
        }
    }
