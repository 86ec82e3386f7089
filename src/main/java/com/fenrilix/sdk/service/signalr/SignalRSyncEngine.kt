/*
 * Keeps one SignalR hub connection per domain and turns server pushes into sync requests on the
 * flow manager. A domain master response event tears down that domain's old connection and builds
 * a new one. createConnection derives managed share ids and a parent-to-sub-share map, attaches
 * the auth cookie, subscribes to incoming envelopes and, once started, sends the managed share
 * list. Share change messages pass through a per-domain Debouncer that coalesces bursts per share
 * before emitting single-share sync requests, while domain events trigger lockout or a forced
 * metadata sync. A timer closes every connection ten minutes after the latest domain master
 * response, and a refresh event requests a metadata sync only when no connection is open.
 */
package com.fenrilix.sdk.service.signalr

import com.google.gson.Gson
import com.fenrilix.sdk.FenriLixSdk
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.model.fs.DomainMaster

import timber.log.Timber

import java.util.Collections
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import microsoft.aspnet.signalr.client.Platform
import microsoft.aspnet.signalr.client.http.CookieCredentials
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent
import microsoft.aspnet.signalr.client.hubs.HubConnection
import microsoft.aspnet.signalr.client.transport.LongPollingTransport


internal class SignalRSyncEngine(private val sdk: FenriLixSdk, private val flowManager: FlowManager) {
    companion object {
        private const val AUTH_COOKIE_NAME = ".ASPXAUTH"

        // all connections are closed after 10 min
        private const val CONNECTION_LIFETIME_MILLISECONDS = 10 * 60 * 1000
        private const val DEBOUNCE_INTERVAL_MILLISECONDS = 2 * 1000
        private const val HUB_NAME = "RfHub"
        private const val RECEIVE_METHOD_NAME = "ReciveEnvelope"
        private const val SEND_METHOD_NAME = "SendMessage"
    }

    private var timer: Timer? = null
    private val domainConnections: MutableMap<String, HubConnection> =
            Collections.synchronizedMap(hashMapOf<String, HubConnection>())
    /**
     * Per share, whether the last message received for it contained this device's id; the debounce
     * callback reads it and resets it to true.
     */
    private val messagesOnlyFromThisDevice: MutableMap<String, Boolean> = hashMapOf()
    /**
     * One debouncer per domain; replacing an entry terminates the old debouncer's scheduler
     * thread.
     */
    private val domainDebouncers: MutableMap<String, Debouncer<String>> = Collections.synchronizedMap(hashMapOf())
    private val gson = Gson()

    init {
        flowManager.collectEvent { flowEvent ->
            when (flowEvent) {
                is FlowEvents.DomainMasterResponseEvent -> this.onDomainMasterResponse(flowEvent)
                is FlowEvents.RefreshSignalRConnectionsStates -> this.onRefreshSignalRConnection()
                else -> {}
            }
        }

        // Registers the Android platform component with the SignalR client before any connection
        // is created here.
        Platform.loadPlatformComponent(AndroidPlatformComponent())
    }

    /**
     * subSharesMap maps a parent share to a list that starts with the parent itself and continues
     * with its sub-shares.
     */
    private fun eventDebouncer(domain: String, subSharesMap: Map<String, List<String>>): Debouncer<String> {
        return Debouncer(object : DebounceCallback<String> {
            override fun call(arg: String) {
                Timber.d("debounced change on share %s", arg)
                // A missing entry counts as true, so noLocaleMsgs is true only when the last
                // message for this share before the debounce fired did not contain this device's
                // id; earlier messages in the burst were overwritten.
                val noLocaleMsgs = !(messagesOnlyFromThisDevice[arg] ?: true)
                val subshares = subSharesMap[arg]
                // A parent with sub-shares fans out to one request per list entry, e.g. [P, S1,
                // S2] gives three requests, the parent included.
                if (subshares != null) {
                    for (element in subshares) {
                        Timber.d("sync sub-share %s, report %s", element, noLocaleMsgs)
                        flowManager.emitEvent(FlowEvents.SingleShareSyncRequestEvent(element, domain, noLocaleMsgs))
                    }
                } else {
                    Timber.d("sync share %s, report %s", arg, noLocaleMsgs)
                    flowManager.emitEvent(FlowEvents.SingleShareSyncRequestEvent(arg, domain, noLocaleMsgs))
                }
                // Resets the flag so the next burst counts as from this device unless a message
                // says otherwise.
                messagesOnlyFromThisDevice[arg] = true
            }
        }, DEBOUNCE_INTERVAL_MILLISECONDS)
    }

    private fun createConnection(domain: String, domainMaster: DomainMaster): HubConnection {
        val settings = Settings.instance
        val userMail = settings.userMail
        val deviceId = settings.deviceId
        // sub-shares map
        val subSharesMap = hashMapOf<String, MutableList<String>>()
        val managedShareIds = mutableListOf<String>()
        // Type 0 shares contribute their own id and any other type its parent id, so a parent with
        // several sub-shares appears once per sub-share in managedShareIds; the !! throws if the
        // chosen id is null.
        domainMaster.managedShares?.forEach { share ->
            managedShareIds += (if (share.shareType == 0) share.shareId else share.parentShareId)!!

            // The first sub-share S1 of parent P creates [P, S1]; the next copies that list into
            // [P, S1, S2] and replaces the entry.
            if (share.shareType == 1) {
                val subShares = mutableListOf<String>()
                if (subSharesMap[share.parentShareId] != null) {
                    subSharesMap[share.parentShareId]?.let { subShares.addAll(it) }
                } else {
                    subShares += share.parentShareId!!
                }
                subShares += share.shareId!!
                subSharesMap.put(share.parentShareId!!, subShares)
            }
        }

        val eventDebouncer = eventDebouncer(domain, subSharesMap)
        // The debouncer of the connection this one replaces is stopped, with its thread.
        domainDebouncers.put(domain, eventDebouncer)?.terminate()

        val hubConnection = HubConnection("https://clientgateway.$domain")
        val credentials = CookieCredentials()
        credentials.addCookie(AUTH_COOKIE_NAME, domainMaster.cookie)
        hubConnection.credentials = credentials

        val hubProxy = hubConnection.createHubProxy(HUB_NAME)

        // Online envelopes are ignored; BroadCast and every unlisted type take the same path
        // through the domain's debouncer, with rnaReceiver as the share key.
        hubProxy.on(RECEIVE_METHOD_NAME, { envelope ->
            val rnaReceiver = envelope.rnaReceiver
            val message = envelope.message
            val messageType = MessageType.fromValue(envelope.messageType)
            Timber.d("envelope received, type %s", messageType)
            when (messageType) {
                MessageType.Online -> {
                }
                MessageType.DomainEvent -> {
                    handleDomainEventMessage(rnaReceiver, message, userMail)
                }
                MessageType.BroadCast -> {
                    handleBroadcastMessage(rnaReceiver, message, deviceId, eventDebouncer)
                }
                else -> {
                    handleOtherMessages(rnaReceiver, message, deviceId, eventDebouncer)
                }
            }
        }, Envelope::class.java)

        // The subscription message carries the managed share ids and the user mail, serialized to
        // JSON inside an envelope.
        val message = Message(managedShareIds, userMail)
        val fileMessage = gson.toJson(message)
        val env = Envelope(userMail, fileMessage)

        // transport log output is discarded
        hubConnection.start(LongPollingTransport { _, _ -> }).done {
            // The share list is sent only after start succeeds, so it goes out on an established
            // connection.
            hubProxy.invoke(SEND_METHOD_NAME, env)
        }
        return hubConnection
    }

    private fun handleOtherMessages(rnaReceiver: String?, message: String?, deviceId: String, debouncer: Debouncer<String>) {
        if (rnaReceiver.isNullOrEmpty() || message.isNullOrEmpty()) {
            return
        }

        // Records whether this message mentions this device's id, then restarts the share's
        // debounce window.
        messagesOnlyFromThisDevice[rnaReceiver] = message.contains(deviceId)
        debouncer.call(rnaReceiver)
        Timber.d("change message for %s", rnaReceiver)
    }

    private fun handleBroadcastMessage(rnaReceiver: String?, message: String?, deviceId: String, debouncer: Debouncer<String>) {
        if (rnaReceiver.isNullOrEmpty() || message.isNullOrEmpty()) {
            return
        }

        messagesOnlyFromThisDevice[rnaReceiver] = message.contains(deviceId)
        debouncer.call(rnaReceiver)
        Timber.d("broadcast message for %s", rnaReceiver)
    }

    /**
     * userId receives the user mail from createConnection, so ACL updates act only when the
     * receiver equals that mail.
     */
    private fun handleDomainEventMessage(rnaReceiver: String?, message: String?, userId: String?) {
        if (message.isNullOrEmpty()) {
            return
        }

        // Gson throws if the message is not valid JSON for EventData; nothing here catches it.
        val data = gson.fromJson(message, EventData::class.java)

        when (DomainEventType.fromValue(data.domainEventType)) {
            DomainEventType.UserLocked -> {
                Timber.i("user locked, logging out")
                // Lockout does not depend on rnaReceiver.
                sdk.lockOutUser()
            }
            DomainEventType.ShareUpdated,
            DomainEventType.ShareDeleted -> {
                if (rnaReceiver.isNullOrEmpty()) {
                    return
                }
                Timber.d("share updated or deleted, full sync")

                // A share update or deletion forces a full metadata sync instead of syncing one
                // share.
                flowManager.emitEvent(FlowEvents.MetadataSyncRequestEvent(isForceRequest = true))
            }
            DomainEventType.UserUpdateAcls -> {
                if (rnaReceiver.isNullOrEmpty()) {
                    return
                }
                if (userId != rnaReceiver) {
                    return
                }
                Timber.d("user ACLs updated, full sync")

                flowManager.emitEvent(FlowEvents.MetadataSyncRequestEvent(isForceRequest = true))
            }
            else -> {
                Timber.i("domain event ignored: %s", data.domainEventType)
            }
        }
    }

    private fun onDomainMasterResponse(e: FlowEvents.DomainMasterResponseEvent) {
        val domain = e.domain
        Timber.d("domain master response for %s", domain)

        val domainMaster = e.domainMaster

        // The old connection is disconnected first; if the response carries no domain master, the
        // domain is left without a connection.
        domainConnections[domain]?.let {
            Timber.d("closing the old connection of %s", domain)
            it.disconnect()
            domainConnections.remove(domain)
        }

        if (domainMaster != null)
            domainConnections[domain] = createConnection(domain, domainMaster)

        // Each response cancels and restarts the lifetime timer, so all domains close ten minutes
        // after the most recent response, not after their own creation.
        timer?.cancel()
        timer = Timer().apply { schedule(CloseAllConnectionsTask(), CONNECTION_LIFETIME_MILLISECONDS.toLong()) }
    }

    private fun onRefreshSignalRConnection() {
        // A non-forced metadata sync is requested only when no connection is open and no metadata
        // sync is running.
        if (!domainConnections.isEmpty() || FenriLixSdk.metadataSyncInProgress) {
            return;
        }
        flowManager.emitEvent(FlowEvents.MetadataSyncRequestEvent(isForceRequest = false))
    }

    inner class CloseAllConnectionsTask : java.util.TimerTask() {
        override fun run() {
            Timber.d("closing all SignalR connections")
            // A later domain master response creates a domain's connection again.
            domainConnections.values.forEach { it.disconnect() }
            domainConnections.clear()
        }
    }

    interface DebounceCallback<in T : Any> {
        fun call(arg: T)
    }

    /**
     * Coalesces repeated calls per key: the callback runs once, interval ms after the last call
     * for that key, on a single scheduler thread.
     */
    inner class Debouncer<T : Any>(private val callback: DebounceCallback<T>, interval: Int) {
        private val interval: Int
        private val sched: ScheduledExecutorService
        private val delayedMap: ConcurrentHashMap<T, TimerTask>

        init {
            sched = Executors.newScheduledThreadPool(1)
            this.interval = interval
            delayedMap = ConcurrentHashMap()
        }

        fun call(key: T) {
            var value: TimerTask?
            val newValue = TimerTask(key)
            // If the key has a live task it is extended; if that task has already fired, extend
            // returns false and the loop retries until the task removes itself from delayedMap and
            // a new one can be inserted.
            while (true) {
                value = delayedMap.putIfAbsent(key, newValue)
                if (value == null) {
                    sched.schedule(newValue, interval.toLong(), TimeUnit.MILLISECONDS)
                    break
                }
                if (value.extend()) {
                    break
                }
            }
        }

        /**
         * shutdownNow stops the scheduler thread and drops pending tasks, so debounced changes not
         * yet fired are not delivered.
         */
        fun terminate() {
            sched.shutdownNow()
        }

        inner class TimerTask(private val key: T) : Runnable {

            /**
             * Due time in epoch milliseconds; -1 marks a task that has fired and can no longer be
             * extended.
             */
            private var dueTime: Long = 0

            private val lock = Any()

            init {
                extend()
            }

            fun extend(): Boolean {
                synchronized(lock) {
                    if (dueTime < 0) {
                        return false
                    }
                    dueTime = System.currentTimeMillis() + interval
                    return true
                }
            }

            /**
             * With interval 2000: a call at t=0 schedules for t=2000, a call at t=1500 moves
             * dueTime to 3500, at t=2000 run sees 1500 remaining and reschedules, and the callback
             * fires at t=3500.
             */
            override fun run() {
                synchronized(lock) {
                    val remaining = dueTime - System.currentTimeMillis()
                    if (remaining > 0) { // Re-schedule task
                        sched.schedule(this, remaining, TimeUnit.MILLISECONDS)
                    } else { // Mark as terminated and invoke callback
                        // Set under the lock before the callback, so a concurrent call cannot
                        // extend a task that is already firing.
                        dueTime = -1
                        try {
                            callback.call(key)
                        } finally {
                            // Removed in finally so later calls for the key can insert a new task
                            // even if the callback throws.
                            delayedMap.remove(key)
                        }
                    }
                }
            }
        }
    }
}
