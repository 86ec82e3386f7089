/*
 * Checks how NetworkManager follows connectivity changes that Robolectric reports after the host
 * has started and signed in. The test takes the network down, confirms a ConnectionChangedEvent
 * with isConnected false and that a sync request starts no domain load, then brings it back. On
 * reconnect it emits the sync request the app would send and expects exactly one domain load.
 */
package com.fenrilix.sdk.network

import android.app.Application
import android.net.ConnectivityManager
import com.fenrilix.sdk.SdkTestHost
import com.fenrilix.sdk.flows.FlowEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectivityTest {
    @After fun tearDown() { stopKoin() }

    /** The platform reports the network lost or back, as Wi-Fi going away and returning does. */
    private fun network(up: Boolean) {
        val cm = SdkTestHost.app.getSystemService(ConnectivityManager::class.java)
        // Callbacks are enabled on the shadow before the default network is switched.
        shadowOf(cm).setNetworkCallbacksEnabled(true)
        shadowOf(cm).setDefaultNetworkActive(up)
        // Coming back up, the Wi-Fi capabilities are applied again so the network reports internet
        // access as it did after start.
        if (up) SdkTestHost.online()
    }

    /** J40: losing and regaining the network is reported; offline no sync starts, after the reconnect it does. */
    @Test
    fun lostAndRegainedNetworkIsReportedAndReconnectResyncs() {
        SdkTestHost.start()
        SdkTestHost.signIn()
        val events = SdkTestHost.Events()
        val network = GlobalContext.get().get<NetworkManager>()

        network(false)
        events.await<FlowEvents.ConnectionChangedEvent> { !it.isConnected }
        assertFalse(network.isConnected())
        SdkTestHost.flowManager.emitEvent(FlowEvents.MetadataSyncRequestEvent(true))
        events.await<FlowEvents.MetadataSyncRequestEvent>()
        // The absence of LoadDomainsEvent cannot be awaited, so the test waits half a second
        // before checking.
        Thread.sleep(500)
        assertTrue(events.seen.none { it is FlowEvents.LoadDomainsEvent })

        network(true)
        events.await<FlowEvents.ConnectionChangedEvent> { it.isConnected }
        assertTrue(network.isConnected())
        // the app's BrowserCallbacks answers a reconnect with a sync request
        SdkTestHost.flowManager.emitEvent(FlowEvents.MetadataSyncRequestEvent(false))
        events.await<FlowEvents.MetadataSyncFinished>()
        // Exactly one loss and one return are reported, in that order.
        assertEquals(listOf(false, true), events.seen.filterIsInstance<FlowEvents.ConnectionChangedEvent>().map { it.isConnected })
        // Exactly one domain load across both requests: the offline request started none.
        assertEquals(1, events.seen.count { it is FlowEvents.LoadDomainsEvent })
    }
}
