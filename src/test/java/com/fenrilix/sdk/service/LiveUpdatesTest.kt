package com.fenrilix.sdk.service

import android.app.Application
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.Hub
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveUpdatesTest {
    @After fun tearDown() { stopKoin() }

    /** J05: a change pushed by the hub resyncs that share; UserLocked logs the user out and wipes the data. */
    @Test
    fun hubChangeResyncsShareAndUserLockedLocksOut() = runBlocking {
        val events = SdkTestHost.syncedSession()
        val files = GlobalContext.get().get<VirtualFilesRepository>()
        until { Hub.conns.any { "s-projects" in it.shares } }

        StubServer.cloud.putFile("s-projects", null, "from-web.txt", "hello".toByteArray())
        events.await<FlowEvents.SingleShareSyncRequestEvent> { it.shareId == "s-projects" }
        until { runBlocking { files.getAllVirtualFiles().any { it.publicName == "from-web.txt" } } }

        StubServer.cloud.lockUser("ana@filecloud.example")
        events.await<FlowEvents.WipeDeviceEvent>()
        assertFalse(Settings.instance.isUserLogged)
        assertFalse(AuthStateManager.getInstance(SdkTestHost.app).current.isAuthorized)
        until { runBlocking { GlobalContext.get().get<ManagedSharesRepository>().getAllShares().isEmpty() } }
        // the provider's session is ended in the browser
        var browser: android.content.Intent? = null
        until { shadowOf(SdkTestHost.app).nextStartedActivity?.also { browser = it } != null }
        assertTrue(browser!!.getStringExtra("authRequest")!!.contains("\"id_token_hint\""))
    }
}
