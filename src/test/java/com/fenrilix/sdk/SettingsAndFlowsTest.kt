/*
 * Tests Settings and FlowManager on their own, without SdkTestHost or the stub server. The PIN
 * test checks that the stored preferences never hold the PIN as plain text, yet the PIN reads
 * back. The flow tests build their own FlowManager and bound every wait with withTimeout, so a
 * lost event fails the test instead of hanging it.
 */
package com.fenrilix.sdk

import android.app.Application
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.utils.EncryptionUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsAndFlowsTest {

    @Test
    fun pinIsStoredEncryptedAndReadBack() {
        val context = RuntimeEnvironment.getApplication()
        Settings.init(context)
        // The key and IV are stored before setPin, in the same order SdkTestHost.signIn uses.
        Settings.instance.setSecret(EncryptionUtils.generateKey())
        Settings.instance.setIvSpec(EncryptionUtils.generateIvSpecs())
        Settings.instance.setPin("4321")

        val stored = context.getSharedPreferences(Settings.USER_SETTINGS, 0).all.values
        // The isNotEmpty check keeps the test from passing vacuously when nothing was written.
        // Every stored value must lack the plain digits.
        assertTrue(stored.isNotEmpty() && stored.none { it.toString().contains("4321") })
        assertEquals("4321", Settings.instance.pincode)
    }

    @Test
    fun emittedEventReachesCollector() = runBlocking {
        val flowManager = FlowManager()
        val received = CompletableDeferred<FlowEvents>()
        flowManager.collectEvent { received.complete(it) }
        delay(200) // no replay: the collector must subscribe before the emit
        flowManager.emitEvent(FlowEvents.RemoveOldFilesRequestEvent)
        assertEquals(FlowEvents.RemoveOldFilesRequestEvent, withTimeout(5000) { received.await() })
    }

    /** The rule the services rest on (CentralApiService builds a file-cache service, then emits to it): a collector set up right before an emit gets it. */
    @Test
    fun collectorSetUpJustBeforeAnEmitGetsIt() = runBlocking {
        val flowManager = FlowManager()
        val received = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()
        for (i in 1..100) {
            val event = FlowEvents.GetAuthorityRequestEvent("d$i.example")
            // Each round adds a collector that records only its own event and emits with no delay
            // in between. All 100 domains must arrive within 10 s.
            flowManager.collectEvent { if (it == event) received += event.domain }
            flowManager.emitEvent(event)
        }
        withTimeout(10_000) { while (received.size < 100) delay(20) }
    }
}
