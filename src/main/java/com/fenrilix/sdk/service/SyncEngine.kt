/*
 * Runs metadata sync for a set of domains: a load-domains event requests a domain master per
 * domain, each master is handed to a pool task that stamps and prunes stored shares and queues a
 * chunk fetch for each share that is behind, and each chunk response is applied to virtual files
 * and requests the next chunk until an empty one arrives. Progress lives in companion-level atomic
 * counters, and finalizeService runs after every domain or share completes, emitting the finish,
 * download and upload events once processed counts reach their totals. isStuck lets a new load
 * restart a run whose progress has stopped, and the handlers other than onLoadDomains dereference
 * pool with !!, so they rely on onLoadDomains having created it.
 */
package com.fenrilix.sdk.service

import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.fenrilix.sdk.FenriLixSdk
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.model.fs.DomainMaster
import com.fenrilix.sdk.model.fs.ManagedShare
import com.fenrilix.sdk.service.events.sync.SyncFilesRequest
import com.fenrilix.sdk.utils.FileHelper
import com.fenrilix.sdk.utils.FileUtils
import java.io.File
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Receives all work through flow events subscribed in init and reports back only by emitting
 * further events.
 */
class SyncEngine(private val sdk: FenriLixSdk, val flowManager: FlowManager, val virtualFilesRepository: VirtualFilesRepository, val managedSharesRepository: ManagedSharesRepository, private val fileHelper: FileHelper) {

    /**
     * Snapshot that isStuck compares against; initService resets it to null so the next check
     * starts a fresh baseline.
     */
    @Volatile
    private var lastSyncState: SyncState? = null

    /**
     * Fixed pool of five threads, created in onLoadDomains when missing or shut down; a shut-down
     * pool also makes the event handlers drop their work.
     */
    internal var pool: ExecutorService? = null
    /**
     * The SupervisorJob keeps one failing coroutine from cancelling the others launched on this
     * scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    companion object {
        // Page size sent with every chunk request, both the first one and each follow-up.
        private const val MAX_FETCH_CHUNK_TAKE = 1_000L
        // Held in the companion object, so it guards against overlapping runs across every
        // SyncEngine instance.
        private val isRunning = AtomicBoolean(false)

        // finalizeService ends the run only when each processed counter has reached its total.
        internal val totalDomainsCount = AtomicInteger(0)
        internal val processedDomainsCount = AtomicInteger(0)
        internal val totalSharesCount = AtomicInteger(0)
        internal val processedSharesCount = AtomicInteger(0)
        // The share and percent of the latest chunk; they only feed the snapshots taken by
        // isStuck.
        internal val lastFetchChunkShare = AtomicReference("")
        internal val lastFetchChunkShareProgress = AtomicInteger(0)
        // Counts unchanged snapshots in isStuck and is reset only by initService.
        private val safeGuard = AtomicInteger(0)
    }

    /**
     * Tick each share started from in this run, the baseline for the percentage reported in
     * onFetchChunkResponse.
     */
    internal val startingTicksForShares: MutableMap<String?, Long> = Collections.synchronizedMap(mutableMapOf())

    /**
     * Domains requested but not yet processed; a domain whose master fails stays here and is
     * logged when the run finishes.
     */
    internal val unprocessedDomains: ConcurrentSkipListSet<String> = ConcurrentSkipListSet()

    /**
     * Distinct company names gathered from every domain master; its size becomes the stored
     * company count.
     */
    internal val companiesSet = HashSet<String>()


    init {
        // Routes each event type to its handler and ignores all others.
        flowManager.collectEvent { event ->
            when (event) {
                is FlowEvents.LoadDomainsEvent -> onLoadDomains(event)
                is FlowEvents.DomainMasterResponseEvent -> onDomainMasterResponse(event)
                is FlowEvents.SingleShareSyncRequestEvent -> onSingleShareSyncRequest(event)
                is FlowEvents.StopMetadataSyncRequestEvent -> onStopMetadataSync()
                is FlowEvents.RunDatabaseMigration500Event -> onRunDatabaseMigration500Event()
                is FlowEvents.FetchChunkResponseEvent -> onFetchChunkResponse(event)
                else -> {}
            }
        }
    }

    /**
     * Syncs a single share outside a full run, doing nothing while a metadata sync is in progress
     * or when the share is unknown.
     */
    private fun onSingleShareSyncRequest(event: FlowEvents.SingleShareSyncRequestEvent) {
        scope.launch {
            val shareId = event.shareId
            val domain = event.domain
            val reportToStatusPanel = event.reportToStatusPanel

            if (FenriLixSdk.metadataSyncInProgress) return@launch

            val share = managedSharesRepository.getShareById(shareId) ?: return@launch

            val dbShareList = managedSharesRepository.getAllShares()
            val shareParentExists = dbShareList.any { it?.shareId == share.parentShareId }

            // A sub-share (type 1) is skipped only when it is already stored under its internal
            // name and its parent share is stored too.
            if (share.shareType == 1) {
                val dbShare = managedSharesRepository.getShareByInternalName(share.subShareInternalName)
                if (dbShare != null && shareParentExists) {
                    Timber.i("sub-share %s and its parent are stored, not fetched again", shareId)
                    return@launch
                }
            }

            // The domain counters are zeroed, so finalizeService waits only on shares; with totals
            // of 1 and 0, it completes once the last empty chunk raises processed to 1.
            totalSharesCount.addAndGet(1)
            totalDomainsCount.set(0)
            processedDomainsCount.set(0)
            processedSharesCount.set(0)

            // No starting tick is recorded here, so progress for this share falls back to reading
            // the stored tick.
            val lastTick = getLastAppliedLocalJournalTick(shareId)
            if (!this@SyncEngine.pool!!.isShutdown)
                this@SyncEngine.pool!!.execute(FetchChunkRequestTask(share!!, lastTick, domain!!, reportToStatusPanel))
        }
    }

    /**
     * Handles one chunk: a null chunk counts the share as processed, a chunk with files is applied
     * and the next one requested, and an empty chunk marks the share caught up.
     */
    private fun onFetchChunkResponse(event: FlowEvents.FetchChunkResponseEvent) {
        if (this.pool!!.isShutdown) return
        scope.launch {
            if (event.chunk == null) {
                Timber.e("fetch chunk failed for share %s", event.shareId)
                processedSharesCount.incrementAndGet()
                logProgress("onFetchChunk response fail")
                finalizeService()
                return@launch
            }

            Timber.i("chunk received for share %s", event.shareId)
            // Status 0 marks the share as still fetching; status 1 is set once it is caught up.
            updateStatus(event.shareId, 0)

            if (!event.chunk.rfVirtualFiles.isNullOrEmpty()) {
                val currentTick = virtualFilesRepository.processVirtualFiles(event.chunk.rfVirtualFiles!!, event.parentShareId, event.subShareInternalName)

                val startingTick = startingTicksForShares[event.shareId] ?: getLastAppliedLocalJournalTick(event.shareId)
                // Percent of the share's tick range applied so far; for example starting tick 200,
                // current 700 and share tick 1000 give (500/1000)*100 = 50, and a zero share tick
                // reports 0 rather than dividing by zero.
                val progress = if (event.chunk.shareTick == 0L) 0 else (((currentTick - startingTick).toFloat() / event.chunk.shareTick) * 100).toInt()
                flowManager.emitEvent(FlowEvents.MetadataShareSyncProgressEvent(event.shareId, progress))
                lastFetchChunkShare.set(event.shareId)
                lastFetchChunkShareProgress.set(progress)
                Timber.i("share %s at %d%%, fetching the next chunk", event.shareId, progress)
                // The next request starts at the tick just applied, so the loop runs until a chunk
                // with no virtual files arrives.
                flowManager.emitEvent(FlowEvents.FetchChunkRequestEvent(event.aclToken!!, event.shareId!!, event.parentShareId, event.subShareInternalName, currentTick, currentTick, MAX_FETCH_CHUNK_TAKE, event.domain!!, event.reportToStatusPanel))
            } else {
                processedSharesCount.incrementAndGet()
                Timber.i("share %s of %s is caught up", event.shareId, event.domain)
                updateStatus(event.shareId, 1)
                // Stores the chunk's largest tick so the next sync of this share resumes from
                // there.
                updateShareTick(event.shareId, event.chunk.largestTick)
                flowManager.emitEvent(FlowEvents.MetadataShareSyncProgressEvent(event.shareId, 100))
                flowManager.emitEvent(FlowEvents.MetadataSyncProgressEvent(processedSharesCount.get(), totalSharesCount.get(), event.reportToStatusPanel))
                logProgress("onFetchChunk response success")
                finalizeService()
            }
        }
    }

    /**
     * Starts a full run; if one is already running it is restarted only when isStuck reports no
     * progress, and otherwise the event is ignored.
     */
    private fun onLoadDomains(event: FlowEvents.LoadDomainsEvent) {

        Timber.i("load domains, primary %s", event.domains.firstOrNull())

        if (!isRunning.compareAndSet(false, true)) {
            if (isStuck()) {
                shutdownAndAwaitTermination()
                initService()
                Timber.e("metadata sync was stuck and has been restarted")
            } else return
        }

        // The pool is replaced after a stop or restart, because a shut-down executor rejects new
        // tasks.
        if (pool == null || pool!!.isShutdown) {
            pool = Executors.newFixedThreadPool(5)
        }

        if (event.domains.isEmpty()) return

        companiesSet.clear()
        // Each domain is later counted as processed either on a failed master response or when its
        // ProcessDomainMasterTask finishes.
        totalDomainsCount.set(event.domains.size)

        val email = Settings.instance.userMail
        for (domain in event.domains) {
            // The gateway service for the domain is built before its master is requested.
            sdk.buildClientGatewayService(domain)
            Timber.i("requesting domain master of %s", domain)
            unprocessedDomains.add(domain)
            flowManager.emitEvent(FlowEvents.DomainMasterRequestEvent(email, null, domain))
        }
    }

    /**
     * Stores the domain's file cache URLs and processes the master on the pool; a failed master
     * counts the domain as processed straight away.
     */
    private fun onDomainMasterResponse(event: FlowEvents.DomainMasterResponseEvent) {

        if (this.pool!!.isShutdown) return

        if (event.domainMaster != null) {
            Timber.i("domain master received for %s", event.domain)
            sdk.getFileCacheUrlsMap()[event.domain] = event.domainMaster.filecacheUrls ?: emptyList()
            if (!this.pool!!.isShutdown)
                this.pool!!.execute(ProcessDomainMasterTask(event.domain, event.domainMaster, event.domainToken))
        } else {

            Timber.e("domain master failed for %s", event.domain)
            processedDomainsCount.incrementAndGet()
            logProgress("onDomainMasterResponse response failed")
            // A null master is expected to come with an error whose cause is printed.
            event.error!!.cause?.printStackTrace()
        }

        // On success the domain is not yet counted, so this check can end the run only after the
        // task for it has finished.
        finalizeService()
    }

    /**
     * Rewrites the file type of every virtual file that has an internal name, using its file type
     * suffix.
     */
    private fun onRunDatabaseMigration500Event() {
        scope.launch {
            val allFiles = virtualFilesRepository.getAllVirtualFiles()
            allFiles.forEach {
                if (it.internalName != null) {
                    virtualFilesRepository.updateVirtualFileType(it.internalName!!, it.fileTypeSuffix)
                }
            }
            Timber.d("database migration 500 done")
        }
    }

    /**
     * Shuts down the pool so pending fetch loops stop at their isShutdown checks, then resets all
     * shared counters.
     */
    private fun onStopMetadataSync() {
        shutdownAndAwaitTermination()
        initService()
        Timber.i("metadata sync stopped")
    }


    // The sync counts as stuck once its progress stays unchanged over several checks
    @Synchronized
    private fun isStuck(): Boolean {
        val currentSyncState = SyncState(processedDomainsCount.get(), processedSharesCount.get(), lastFetchChunkShare.get(), lastFetchChunkShareProgress.get())

        // The first check only records the state that later checks compare with.
        if (lastSyncState == null) { lastSyncState = currentSyncState; return false }

        // Checks less than a second after the stored snapshot are not judged; the stored time
        // changes only when progress does.
        if (Math.abs(currentSyncState.timeStamp - lastSyncState!!.timeStamp) < 1000) {
            return false
        }

        // Equality ignores the time stamp, so after the baseline, six checks that each see no
        // change in counters or chunk progress push safeGuard past 5 and report the sync stuck.
        if (lastSyncState == currentSyncState) {
            if (safeGuard.incrementAndGet() > 5) {
                return true
            }
        } else {
            lastSyncState = currentSyncState
        }
        return false
    }

    /**
     * Clears every counter and marker and releases isRunning; the pool and companiesSet are left
     * as they are.
     */
    private fun initService() {
        isRunning.set(false)
        totalDomainsCount.set(0)
        processedDomainsCount.set(0)
        totalSharesCount.set(0)
        processedSharesCount.set(0)
        lastFetchChunkShare.set("")
        lastFetchChunkShareProgress.set(0)
        safeGuard.set(0)
        startingTicksForShares.clear()
        unprocessedDomains.clear()
        lastSyncState = null
    }

    @Synchronized
    private fun finalizeService() {
        // Synchronized so the completion check and the reset in initService run as one step for
        // concurrent callers.
        if (processedDomainsCount.get() >= totalDomainsCount.get() && processedSharesCount.get() >= totalSharesCount.get()) {
            Timber.i("metadata sync finished")

            if (!unprocessedDomains.isEmpty()) {
                val builder = StringBuilder()
                val iterator = unprocessedDomains.iterator()
                while (iterator.hasNext()) {
                    builder.append(iterator.next()).append("; ")
                }
                Timber.e("domains not processed: %s", builder.toString())
                unprocessedDomains.clear()
            }

            // The migration is queued on the pool only when requested, while the flag is cleared
            // either way.
            if (Settings.instance.shouldRunDatabaseMigration && !pool!!.isShutdown) {
                pool?.execute(RunDatabaseMigrationTask())
            }
            Settings.instance.numberOfCompanies = companiesSet.size

            Settings.instance.shouldRunDatabaseMigration = false

            initService()

            // Finish is announced first, then file downloads and uploads are requested.
            flowManager.emitEvent(FlowEvents.MetadataSyncFinished)

            flowManager.emitEvent(FlowEvents.DownloadFileProcessorEvent(SyncFilesRequest()))

            flowManager.emitEvent(FlowEvents.UploadFilesRequestEvent)
        }
    }

    /**
     * Asks the pool to finish, waits one second, then interrupts running tasks and waits up to
     * five more; the pool reference is kept and replaced later by onLoadDomains.
     */
    private fun shutdownAndAwaitTermination() {
        if (pool == null) return

        pool!!.shutdown()
        try {
            if (!pool!!.awaitTermination(1, TimeUnit.SECONDS)) {
                pool!!.shutdownNow()
                if (!pool!!.awaitTermination(5, TimeUnit.SECONDS)) {
                    Timber.e("sync pool did not terminate")
                }
            }
        } catch (ie: InterruptedException) {
            pool!!.shutdownNow()
        }
    }


    /**
     * Shares without an id are skipped, and nothing is written when no ids remain.
     */
    private suspend fun bulkUpdateSharesLastTick(managedShares: List<ManagedShare>?, lastTick: Long, domain: String) {
        val shareIds = managedShares?.mapNotNull { it.shareId } ?: emptyList()
        if (shareIds.isNotEmpty()) {
            managedSharesRepository.bulkUpdateSharesLastTick(shareIds, lastTick, domain)
        }
    }

    /**
     * Removes the local folder of each share the repository selects for this tick and domain, then
     * deletes those share records.
     */
    private suspend fun deleteOldShares(lastTick: Long, domain: String) {
        val sharesToDelete = managedSharesRepository.getSharesToDelete(lastTick, domain)
        sharesToDelete.forEach { shareId ->
            val shareFile = File(fileHelper.filesFolder, shareId)
            FileUtils.deleteDirectoryOrFile(shareFile)
        }
        managedSharesRepository.deleteOutdatedShares(lastTick, domain)
    }

    private suspend fun updateShareTick(shareId: String?, largestTick: Long) {
        managedSharesRepository.updateLastAppliedJournalTickLocalByShareId(shareId, largestTick)
    }

    /**
     * Status 0 means chunks are still arriving, and 1 means the share is caught up.
     */
    private suspend fun updateStatus(shareId: String?, status: Int) {
        managedSharesRepository.updateStatusByShareId(shareId, status)
    }

    /**
     * Logs the counters with the calling thread's name, which shows whether a pool thread or
     * coroutine made the call.
     */
    private fun logProgress(location: String) {
        Timber.i(
            "%s: domains %d/%d, shares %d/%d, thread %s", location,
            processedDomainsCount.get(),
            totalDomainsCount.get(),
            processedSharesCount.get(),
            totalSharesCount.get(),
            Thread.currentThread().name
        )
    }

    /**
     * Asks for the first chunk of a share from its local tick, passed as both tick arguments; the
     * share must carry an ACL token and id.
     */
    inner class FetchChunkRequestTask(private val managedShare: ManagedShare, private val finalLocalTick: Long, private val domain: String, private val reportToStatusPanel: Boolean) : Runnable {
        override fun run() {
            flowManager.emitEvent(FlowEvents.FetchChunkRequestEvent(managedShare.shareAcl!!.aclToken!!, managedShare.shareId!!, managedShare.parentShareId, managedShare.subShareInternalName, finalLocalTick, finalLocalTick, MAX_FETCH_CHUNK_TAKE, domain, reportToStatusPanel))
        }
    }

    /**
     * Only emits the migration event, so the work itself runs in onRunDatabaseMigration500Event on
     * the coroutine scope.
     */
    inner class RunDatabaseMigrationTask : Runnable {
        override fun run() {
            flowManager.emitEvent(FlowEvents.RunDatabaseMigration500Event)
        }
    }

    /**
     * Launches a coroutine, so the pool thread returns at once while the repository work runs on
     * the IO dispatcher.
     */
    inner class ProcessDomainMasterTask(val domain: String, val domainMaster: DomainMaster, val domainToken: String?) : Runnable {
        override fun run() {
            scope.launch {
                val lastUpdatedTimeStamp = Date().time

                // All shares received now carry this time stamp, the same value deleteOldShares
                // uses next, so the order of these two calls matters.
                bulkUpdateSharesLastTick(domainMaster.managedShares, lastUpdatedTimeStamp, domain)

                deleteOldShares(lastUpdatedTimeStamp, domain)

                // A master without shares still counts its domain as processed below.
                domainMaster.managedShares?.let { managedShares ->
                    totalSharesCount.addAndGet(managedShares.size)

                    domainMaster.allSharingCompanies?.forEach { item ->
                        if (item.companyName != null) {
                            companiesSet.add(item.companyName!!)
                        }
                    }

                    Timber.d("total shares: %s", totalSharesCount.toString())

                    for (managedShare in managedShares) {
                        // The association type comes from the first company whose id matches the
                        // share's company.
                        for (company in domainMaster.sharingCompanies) {
                            if (company.companyId == managedShare.companyId) {
                                managedShare.associationType = company.associationType
                                break
                            }
                        }


                        // The upsert reports whether the share is new; a new share starts from
                        // tick 0 instead of its stored tick.
                        val isNewlyCreated = managedSharesRepository.upsertMangedShare(managedShare, domainMaster.cookie, lastUpdatedTimeStamp, domain, domainToken)

                        val lastTick = if (!isNewlyCreated) getLastAppliedLocalJournalTick(managedShare.shareId) else 0
                        startingTicksForShares[managedShare.shareId] = lastTick

                        // True when this share's parent appears in the same master's list.
                        val isParentSharePresent = managedShares.any { managedShare.parentShareId != null && managedShare.parentShareId == it.shareId }
                        Timber.d("processing share %s (%s)", managedShare.shareId, managedShare.shareName)
                        val isSubShareInList = managedShare.shareType == 1 && isParentSharePresent

                        // A share whose local tick equals its lastAppliedJournalTick, or a
                        // sub-share whose parent is listed, counts as processed without a fetch;
                        // for example local tick 500 and 500 give status 1 and no request.
                        if (lastTick == managedShare.lastAppliedJournalTick || isSubShareInList) {
                            processedSharesCount.incrementAndGet()
                            flowManager.emitEvent(FlowEvents.MetadataSyncProgressEvent(processedSharesCount.get(), totalSharesCount.get(), true))
                            updateStatus(managedShare.shareId, 1)
                            continue
                        }

                        if (!this@SyncEngine.pool!!.isShutdown)
                            this@SyncEngine.pool!!.execute(FetchChunkRequestTask(managedShare, lastTick, domain, true))
                    }
                }

                // Removing the domain here keeps it out of the unprocessed list logged at finish.
                unprocessedDomains.remove(domain)

                processedDomainsCount.incrementAndGet()
                logProgress("onDomainMasterResponse response processed")
                finalizeService()
            }
        }
    }

    /**
     * Progress snapshot for stuck detection; equals and hashCode compare only the four counters
     * and markers.
     */
    internal class SyncState(var processedDomainsCount: Int, var processedSharesCount: Int, var lastFetchChunkedShare: String?, var lastFetchChunkedShareProgress: Int) {
        /**
         * Creation time, compared in isStuck to skip checks that come too soon.
         */
        var timeStamp: Long = Date().time

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            val syncState = other as SyncState

            if (processedDomainsCount != syncState.processedDomainsCount) return false
            if (processedSharesCount != syncState.processedSharesCount) return false
            if (lastFetchChunkedShareProgress != syncState.lastFetchChunkedShareProgress) return false
            return lastFetchChunkedShare == syncState.lastFetchChunkedShare
        }

        override fun hashCode(): Int {
            var result = processedDomainsCount
            result = 31 * result + processedSharesCount
            result = 31 * result + (lastFetchChunkedShare?.hashCode() ?: 0)
            result = 31 * result + lastFetchChunkedShareProgress
            return result
        }
    }

    /**
     * A null share id yields tick 0, the same start a new share gets.
     */
    private suspend fun getLastAppliedLocalJournalTick(shareId: String?): Long {
        if (shareId == null) return 0
        return managedSharesRepository.getLastAppliedLocalJournalTickByShareId(shareId)
    }

}
