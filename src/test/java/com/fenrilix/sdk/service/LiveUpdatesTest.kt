package com.fenrilix.sdk.service

import android.app.Application
import com.fenrilix.clouddrive.AppHost
import com.fenrilix.sdk.SdkTestHost
import com.fenrilix.sdk.SdkTestHost.until
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.api.auth.AuthStateManager
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.flows.FlowEvents
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.Hub
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveUpdatesTest {
    /** The app ends as its process would, with its auth-state holder (a static an app started next would share). */
    @After fun tearDown() = AppHost.end()

    /** J05: a change pushed by the hub resyncs that share; a sync's new connection ends the old one's debouncer thread; UserLocked logs the user out and wipes the data. */
    @Test
    fun hubChangeResyncsShareAndUserLockedLocksOut() = runBlocking {
        val events = SdkTestHost.syncedSession()
        val files = GlobalContext.get().get<VirtualFilesRepository>()
        until { Hub.conns.any { "s-projects" in it.shares } }

        StubServer.cloud.putFile("s-projects", null, "from-web.txt", "hello".toByteArray())
        events.await<FlowEvents.SingleShareSyncRequestEvent> { it.shareId == "s-projects" }
        until { runBlocking { files.getAllVirtualFiles().any { it.publicName == "from-web.txt" } } }
        // a sync connects anew; the replaced connection's debouncer (it has a thread since the change) stops it
        val waiting = debouncerThreads()
        val connections = Hub.conns.toList()
        events.seen.clear()
        SdkTestHost.flowManager.emitEvent(FlowEvents.MetadataSyncRequestEvent(true))
        events.await<FlowEvents.MetadataSyncFinished>()
        until { waiting.any { !it.isAlive } }
        until { Hub.conns.any { it !in connections && "s-projects" in it.shares } }

        StubServer.cloud.lockUser("ana@filecloud.example")
        events.await<FlowEvents.WipeDeviceEvent>()
        assertFalse(Settings.instance.isUserLogged)
        assertFalse(AuthStateManager.getInstance(SdkTestHost.app).current.isAuthorized)
        until { runBlocking { GlobalContext.get().get<ManagedSharesRepository>().getAllShares().isEmpty() } }
        // the provider's session is ended in the browser (an earlier test's app, still on the hub, may start a screen of its own)
        var browser: android.content.Intent? = null
        until { shadowOf(SdkTestHost.app).nextStartedActivity?.takeIf { it.hasExtra("authRequest") }?.also { browser = it } != null }
        assertTrue(browser!!.getStringExtra("authRequest")!!.contains("\"id_token_hint\""))
    }

    /** The threads waiting for a scheduled task, as a debouncer's thread does between changes. */
    private fun debouncerThreads() = Thread.getAllStackTraces().filterValues { stack ->
        stack.any { it.className.endsWith("DelayedWorkQueue") && it.methodName == "take" }
    }.keys

    /** J03: a user locked while the app was in the background, where the token refresh was refused (the auth state keeps no id token), is still locked out. */
    @Test
    fun userLockedAfterRefusedRefreshLocksOut() = runBlocking {
        val events = SdkTestHost.syncedSession()
        until { Hub.conns.any { "s-projects" in it.shares } }
        StubServer.cloud.accounts.getValue("ana@filecloud.example").locked = true
        val auth = AuthStateManager.getInstance(SdkTestHost.app).current
        auth.needsTokenRefresh = true
        // a change from another device: the app fetches it, and its token refresh is refused
        StubServer.cloud.putFile("s-projects", null, "from-web.txt", "hello".toByteArray())
        until { auth.authorizationException != null }
        assertNull(auth.idToken)

        StubServer.cloud.lockUser("ana@filecloud.example")
        events.await<FlowEvents.WipeDeviceEvent>()
        assertFalse(Settings.instance.isUserLogged)
        until { runBlocking { GlobalContext.get().get<ManagedSharesRepository>().getAllShares().isEmpty() } }
    }
}
