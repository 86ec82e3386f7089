/*
 * Checks SDK calls after a synced session: building file-cache hosts from a domain, creating one
 * client file service per https URL, and logging out. Logout is checked by waiting for the wipe
 * event, then checking auth state, settings, the started file browser and the emptied local shares
 * and files.
 */
package com.fenrilix.sdk

import android.app.Application
import com.fenrilix.sdk.SdkTestHost.until
import com.fenrilix.sdk.api.auth.AuthStateManager
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.flows.FlowEvents
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkApiTest {
    /**
     * Stops the Koin container reached through GlobalContext, so the next test can start its own.
     */
    @After fun tearDown() { stopKoin() }

    /** J42: file-cache URLs from the domain master, a file service per https URL, logout wipes the session. */
    @Test
    fun fileCacheServicesAndLogout() = runBlocking {
        val events = SdkTestHost.syncedSession()
        val sdk = GlobalContext.get().get<FenriLixSdk>()
        val cache = "https://" + sdk.getFileCacheUrls("filecloud.example")
        assertEquals("https://filecache01.filecloud.example", cache)
        assertEquals("filecache01.other.example", sdk.getFileCacheUrls("other.example"))
        // No service exists for a URL until buildClientFileService is called with it.
        assertNull(sdk.getClientFileApiService(cache))
        sdk.buildClientFileService(cache)
        assertNotNull(sdk.getClientFileApiService(cache))
        // A plain http URL is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { sdk.buildClientFileService("http://filecache01.filecloud.example") }

        val auth = AuthStateManager.getInstance(SdkTestHost.app)
        sdk.logout(SdkTestHost.app, auth.current.idToken, false)
        // Waits for the wipe event before checking any state.
        events.await<FlowEvents.WipeDeviceEvent>()
        assertFalse(auth.current.isAuthorized)
        assertFalse(Settings.instance.isUserLogged)
        assertEquals(FenriLixSdk.fileBrowserActivityClass!!.name, shadowOf(SdkTestHost.app).nextStartedActivity.component!!.className)
        // The repositories are polled until both are empty rather than checked once.
        until { runBlocking {
            GlobalContext.get().get<ManagedSharesRepository>().getAllShares().isEmpty() &&
                GlobalContext.get().get<VirtualFilesRepository>().getAllVirtualFiles().isEmpty()
        } }
    }
}
