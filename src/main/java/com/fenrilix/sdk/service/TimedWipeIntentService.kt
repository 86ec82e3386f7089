package com.fenrilix.sdk.service

import android.app.IntentService
import android.content.Intent
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Simple service class that instructs the SDK to perform a wipe when it is being run
 */
class TimedWipeIntentService : IntentService("TimedWipe"), KoinComponent {

    private val flowManager: FlowManager by inject()

    /**
     * This runs on the IntentService worker thread. The intent's contents, including null, are
     * ignored.
     */
    override fun onHandleIntent(intent: Intent?) {
        flowManager.emitEvent(FlowEvents.WipeDeviceEvent)
    }
}
