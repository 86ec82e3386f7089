/*
 * Routes file actions arriving through the flow manager to file-service request events, holding
 * them back while a metadata sync is pending. A SafeClientApiActionEvent runs at once unless a
 * sync is waiting, in which case it goes into a concurrent queue; a MetadataSyncFinished event
 * drains that queue. Each action resolves its share to a domain and token, looks up a file cache
 * host for that domain, builds the file service for it, then emits the matching request event, or
 * a failure response when the domain or host is missing. A missing host on the first attempt
 * queues the action and starts a sync; on the replay after the sync it fails instead.
 */
package com.fenrilix.sdk.service

import android.content.Context
import android.text.TextUtils
import com.auth0.android.jwt.JWT
import com.fenrilix.sdk.FenriLixSdk
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.api.auth.AuthStateManager
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowEvents.ConvertVirtualFileRequestEvent
import com.fenrilix.sdk.flows.FlowEvents.CreateNewFolderRequestEvent
import com.fenrilix.sdk.flows.FlowEvents.CreateNewFolderResponseEvent
import com.fenrilix.sdk.flows.FlowEvents.DeleteVirtualFileRequestEvent
import com.fenrilix.sdk.flows.FlowEvents.DeleteVirtualFileResponseEvent
import com.fenrilix.sdk.flows.FlowEvents.LoadDomainsEvent
import com.fenrilix.sdk.flows.FlowEvents.LockVirtualFileRequestEvent
import com.fenrilix.sdk.flows.FlowEvents.MetadataSyncFinished
import com.fenrilix.sdk.flows.FlowEvents.MetadataSyncRequestEvent
import com.fenrilix.sdk.flows.FlowEvents.RenameVirtualFileRequestEvent
import com.fenrilix.sdk.flows.FlowEvents.RenameVirtualFileResponseEvent
import com.fenrilix.sdk.flows.FlowEvents.SafeClientApiActionEvent
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.network.NetworkManager
import com.fenrilix.sdk.service.events.SafeClientApiAction
import com.fenrilix.sdk.service.events.SafeClientApiBulkAction
import com.fenrilix.sdk.service.events.SafeClientApiSimpleAction
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 中央api服务
 *
 */
class CentralApiService (
    private val context: Context,
    private val sdk: FenriLixSdk,
    private val flowManager: FlowManager,
    private val networkManager: NetworkManager,
    private val virtualFilesRepository: VirtualFilesRepository,
    private val managedSharesRepository: ManagedSharesRepository
) {
    /**
     * Work runs on the IO dispatcher; SupervisorJob keeps one failing request coroutine from
     * cancelling the others launched from this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * True from the moment a sync starts until onMetadataSyncFinished clears it; while true,
     * incoming actions are queued instead of processed.
     */
    private val isWaitingToSync = AtomicBoolean(false)
    /**
     * Starting at 0 means the first non-forced sync request always passes the one-minute check.
     */
    private val timeStampOfLastMetadataSync = AtomicLong(0L)
    /**
     * Holds actions deferred until a sync ends; it is filled from request coroutines and the event
     * collector and drained in onMetadataSyncFinished, so it must tolerate concurrent access.
     */
    private val requestQueue = ConcurrentLinkedQueue<SafeClientApiAction>()

    init {
        // Subscribes at construction; handleFlowEvent reacts to three event types and ignores all
        // others.
        flowManager.collectEvent { event -> handleFlowEvent(this, event) }
    }

    /**
     * Example: last sync at 100000 ms and now 160000 gives 60000, not greater than 60000, so
     * false; at 160001 it is true.
     */
    private fun isTimeToSync(): Boolean {
        // 不用频繁同步，1分钟为sync延迟
        return System.currentTimeMillis() - timeStampOfLastMetadataSync.get() > 1000 * 60
    }


    private fun onMetadataSyncFinished() {
        timeStampOfLastMetadataSync.set(System.currentTimeMillis())
        // Only the caller that flips the flag from true to false drains the queue; a finish event
        // with no pending sync just updates the timestamp.
        if (isWaitingToSync.compareAndSet(true, false)) {
            while (!requestQueue.isEmpty()) {
                // Replayed actions pass false, so a host that is still missing yields a failure
                // response instead of another queue-and-sync loop.
                processRequest(requestQueue.poll(), false)
            }
        }
    }

    private fun onMetadataSyncRequest(event: MetadataSyncRequestEvent) {
        // While offline, sync requests are dropped, not deferred.
        if(!networkManager.isConnected()) return
        // A forced request bypasses the one-minute throttle.
        if(event.isForceRequest || isTimeToSync()) {
            waitToMetadataSync()
        }
    }

    private fun onSafeClientApiAction(event: SafeClientApiActionEvent) {
        val request = event.action
        if (isWaitingToSync.get()) {
            requestQueue.add(request)
        } else {
            // Passing true lets this first attempt start a sync if the file cache host is not
            // known yet.
            processRequest(request, true)
        }
    }


    /**
     * The lock covers only the launch call; the request body runs later in the coroutine, so
     * launched requests can overlap and finish in any order.
     */
    @Synchronized
    private fun processRequest(request: SafeClientApiAction, triggerSyncIfFileCacheUrlNotFound: Boolean) {
        scope.launch {
            // Every action that is not a simple action is cast to a bulk action.
            when (request) {
                is SafeClientApiSimpleAction -> processSimpleRequest(request, triggerSyncIfFileCacheUrlNotFound)
                else -> processBulkRequest(request as SafeClientApiBulkAction, triggerSyncIfFileCacheUrlNotFound)
            }
        }
    }

    private suspend fun processSimpleRequest(request: SafeClientApiSimpleAction, triggerSyncIfFileCacheUrlNotFound: Boolean) {
        val virtualFile = request.virtualFile
        val domain: String?
        val token: String?
        val oldShareId = virtualFile.shareId
        // Both shareId and parentId must be non-null here; the resolved sub-share-aware id
        // replaces the file's stored share id before any event is emitted, so downstream requests
        // address that share.
        val shareId = managedSharesRepository.getSubShareAwareShareId(
            oldShareId!!, virtualFile.parentId!!
        )
        virtualFile.shareId = shareId
        val domainAndToken = managedSharesRepository.getTokenAndDomainByShareId(shareId)
        domain = domainAndToken?.domain
        token = domainAndToken?.token
        // A null token does not fail the request; only a missing record or domain does.
        if (domainAndToken == null || domain == null) {
            sendRespondFailToUI(request)
            return
        }
        // An empty or null host means the domain's file cache is not known yet, the case a
        // metadata sync is expected to fill.
        val fileCacheUrl = sdk.getFileCacheUrls(domain)
        if (!TextUtils.isEmpty(fileCacheUrl)) {
            val baseFileUrl = String.format(HTTPS_URL, fileCacheUrl)
            // Rebuilt for each request so the file service targets this request's host.
            sdk.buildClientFileService(baseFileUrl)
            val internalName = virtualFile.internalName
            // Judging by the emitted events: 0 delete, 1 rename, 2 create folder, 3 and 4 lock
            // state, 5 convert; any other code does nothing.
            when(request.action) {
                0 -> {
                    // Delete, rename and convert are emitted only if the file is still found
                    // locally by internal name; otherwise the request ends with no response event.
                    val virtualFileInDb = virtualFilesRepository.getVirtualFileByInternalName(internalName!!)
                    if(virtualFileInDb != null) {
                        flowManager.emitEvent(DeleteVirtualFileRequestEvent(baseFileUrl, token, virtualFile))
                    }
                }
                1 -> {
                    val virtualFileInDb = virtualFilesRepository.getVirtualFileByInternalName(internalName!!)
                    if(virtualFileInDb != null) {
                        flowManager.emitEvent(RenameVirtualFileRequestEvent(baseFileUrl, token, virtualFile))
                    }
                }
                2 -> {
                    // Folder creation skips the local repository lookup.
                    flowManager.emitEvent(CreateNewFolderRequestEvent(baseFileUrl, token, virtualFile))
                }
                3,
                4 -> {
                    // Code 3 sets locked to true, code 4 to false.
                    val locked = request.action == 3
                    // For hosts ending in this suffix (case-sensitive match) no lock event and no
                    // failure response are sent.
                    if (!baseFileUrl.endsWith("fenrilix.one", false)) {
                        flowManager.emitEvent(LockVirtualFileRequestEvent(baseFileUrl, token, virtualFile, locked))
                    }
                }
                5 -> {
                    val virtualFileInDb = virtualFilesRepository.getVirtualFileByInternalName(internalName!!)
                    if(virtualFileInDb != null) {
                        flowManager.emitEvent(ConvertVirtualFileRequestEvent(baseFileUrl, token, virtualFile))
                    }
                }
                else -> {}
            }
        } else {
            // The request is parked and a sync is started; onMetadataSyncFinished will replay it
            // with false.
            if (triggerSyncIfFileCacheUrlNotFound) {
                requestQueue.add(request)
                waitToMetadataSync()
            } else {
                // Reached on a replay after a sync, so the UI gets a failure response.
                sendRespondFailToUI(request)
            }
        }
    }

    /**
     * Share, domain and token come from the first file only and apply to the whole list; an empty
     * list throws at index 0. Only action 0 (delete) emits events; other bulk actions resolve the
     * host and then do nothing.
     */
    private suspend fun processBulkRequest(request: SafeClientApiBulkAction, triggerSyncIfFileCacheUrlNotFound: Boolean) {
        val virtualFiles = request.virtualFileList
        val domain: String?
        val token: String?
        val firstItem = virtualFiles[0]
        val oldShareId = firstItem.shareId
        val parentId = firstItem.parentId
        val shareId = managedSharesRepository.getSubShareAwareShareId(
            oldShareId!!, parentId!!)
        val domainAndToken = managedSharesRepository.getTokenAndDomainByShareId(shareId)
        domain = domainAndToken?.domain
        token = domainAndToken?.token
        if (domainAndToken == null || domain == null) {
            sendRespondFailToUI(request)
            return
        }
        val fileCacheUrl = sdk.getFileCacheUrls(domain)
        if (!TextUtils.isEmpty(fileCacheUrl)) {
            val baseFileUrl = String.format(HTTPS_URL, fileCacheUrl)
            sdk.buildClientFileService(baseFileUrl)
            if (request.action == 0) {
                for (virtualFile in virtualFiles) {
                    val internalName = virtualFile.internalName
                    val virtualFileInDb = virtualFilesRepository.getVirtualFileByInternalName(internalName!!)
                    if(virtualFileInDb != null) {
                        // Unlike the simple path, the resolved share id is written only onto files
                        // that pass the local lookup.
                        virtualFile.shareId = shareId
                        flowManager.emitEvent(DeleteVirtualFileRequestEvent(baseFileUrl, token, virtualFile))
                    }
                }
            }
        } else {
            if (triggerSyncIfFileCacheUrlNotFound) {
                requestQueue.add(request)
                waitToMetadataSync()
            } else {
                sendRespondFailToUI(request)
            }
        }
    }

    /**
     * Failure responses exist only for simple create folder (2), delete (0), rename (1) and bulk
     * delete; lock, unlock and convert failures emit nothing. Each simple response carries a null
     * result and an IllegalStateException.
     */
    private fun sendRespondFailToUI(request: SafeClientApiAction?) {
        if (null == request) return // avoid nullpointer exception
        if (request is SafeClientApiSimpleAction) {
            when (request.action) {
                2 -> {
                    flowManager.emitEvent(CreateNewFolderResponseEvent(
                        null, IllegalStateException()
                    ))
                }
                0 -> {
                    flowManager.emitEvent(DeleteVirtualFileResponseEvent(
                        null, IllegalStateException()
                    ))
                }
                1 -> {
                    flowManager.emitEvent(RenameVirtualFileResponseEvent(
                        null, IllegalStateException()
                    ))
                }
            }
        } else if (request is SafeClientApiBulkAction){
            if (request.action == 0) {
                flowManager.emitEvent(FlowEvents.BulkDeleteFailedEvent)
            }
        }
    }

    private fun waitToMetadataSync() {
        // Set first so actions arriving during the sync are queued rather than run against stale
        // domain data.
        isWaitingToSync.set(true)
        val settings = Settings.instance

        // 构建GatewayService
        val primaryDomain = settings.primaryDomain
        // The gateway client is built from the stored primary domain before the token claims may
        // overwrite it.
        sdk.buildClientGatewayService(primaryDomain)

        val authState = AuthStateManager.getInstance(context).current

        // With a usable access token, the sync completes asynchronously through a later
        // MetadataSyncFinished event, not inside this method.
        if(authState.authorizationException == null) {
            if (authState.accessToken != null) {
                val jwt = JWT(authState.accessToken!!)
                val primaryDomainClaim = jwt.getClaim("primary_domain")
                val dids = jwt.getClaim("device_id")
                val userId = jwt.subject
                // The token's primary_domain claim replaces the stored primary domain, and the
                // subject and device_id claims are logged.
                Settings.setPrimaryDomain(primaryDomainClaim.asString())
                Settings.logNewUser(userId, "auth_pass", dids.asString())

                val domainStrings = ArrayList<String>()
                // The primary_domain claim must be present; it is always the first entry of the
                // list.
                val primaryDomainAddress = primaryDomainClaim.asString()!!
                domainStrings.add(primaryDomainAddress)
                // The domains claim may be a single string or a string array. Example: primary
                // a.example with domains [b.example, c.example] gives [a.example, b.example,
                // c.example].
                if(jwt.getClaim("domains").asString() != null) {
                    val domain = jwt.getClaim("domains").asString()!!
                    domainStrings.add(domain)
                } else if(jwt.getClaim("domains").asList(String::class.java) != null) {
                    val domains = jwt.getClaim("domains").asList(String::class.java)
                    for (domain in domains) {
                        domainStrings.add(domain!!)
                    }
                }
                // 直接获取domains
                val loadDomainsEvent = LoadDomainsEvent(domainStrings)
                flowManager.emitEvent(loadDomainsEvent)
                // Returns with the waiting flag still set; queued actions stay until a
                // MetadataSyncFinished event arrives.
                return
            }
        }
        // No domain load was started, so end the wait and release the queued requests.
        onMetadataSyncFinished()
    }

    companion object {
        /**
         * Turns a bare host into a base URL; no path or trailing slash is added.
         */
        private const val HTTPS_URL = "https://%s"

        /**
         * Takes the service explicitly since the subscription lambda passes its receiver in; it
         * dispatches each event to the matching handler.
         */
        private fun handleFlowEvent(service: CentralApiService,
                             events: FlowEvents) {
            when(events) {
                is MetadataSyncRequestEvent -> {
                    service.onMetadataSyncRequest(events)
                }
                is MetadataSyncFinished -> {
                    service.onMetadataSyncFinished()
                }
                is SafeClientApiActionEvent -> {
                    service.onSafeClientApiAction(events)
                }
                else -> {

                }
            }
        }
    }
}
