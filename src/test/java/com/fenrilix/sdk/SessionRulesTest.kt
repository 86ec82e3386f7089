/*
 * Checks the session rules against the stub server: what sign-in stores from the access token's
 * claims, and how an expired token, a refused refresh and a changed authority are handled. Each
 * test starts Koin and the stub server through SdkTestHost, signs in, then drives a metadata sync
 * by emitting MetadataSyncRequestEvent and waits on what an Events recorder sees. Koin is stopped
 * after every test, because the next test's startKoin needs a stopped context.
 */
package com.fenrilix.sdk

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.fenrilix.sdk.api.auth.AuthClient
import com.fenrilix.sdk.api.auth.AuthStateManager
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.flows.FlowEvents
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.Share
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionRulesTest {
    /**
     * A getter, so the manager is looked up at each use rather than held across tests.
     */
    private val auth get() = AuthStateManager.getInstance(SdkTestHost.app)

    /**
     * Without stopKoin, the startKoin call in the next test's SdkTestHost.start would find Koin
     * already started.
     */
    @After fun tearDown() { stopKoin() }

    /**
     * Clearing the recorder first means the awaits that follow match only this sync's events.
     * Otherwise a MetadataSyncFinished or WipeDeviceEvent from an earlier step would satisfy them
     * at once.
     */
    private fun sync(events: SdkTestHost.Events) {
        events.seen.clear()
        SdkTestHost.flowManager.emitEvent(FlowEvents.MetadataSyncRequestEvent(true))
    }

    /** The access token's claims name the user, the device and the domains to sync (primary first). */
    @Test
    fun tokenClaimsSetTheUserDeviceAndDomains() = runBlocking {
        val sdk = SdkTestHost.start()
        StubServer.cloud.apply {
            // The second share is added before sign-in, so the sign-in and the first sync already
            // see it: a share on another domain, granted to the account and holding one file.
            val beta = Share("s-beta", "Beta", "beta.drive.example", "c1").also { shares[it.id] = it }
            grant("ana@filecloud.example", beta.id)
            add(beta, null, "beta.txt", "beta".toByteArray())
        }
        SdkTestHost.signIn()
        val events = SdkTestHost.Events()
        sync(events)
        // The primary domain must come first and the granted share's domain second.
        assertEquals(listOf("filecloud.example", "beta.drive.example"), events.await<FlowEvents.LoadDomainsEvent>().domains)
        events.await<FlowEvents.MetadataSyncFinished>()

        assertEquals("filecloud.example", Settings.instance.primaryDomain)
        assertEquals("ana@filecloud.example", Settings.instance.userMail)
        val prefs = SdkTestHost.app.getSharedPreferences(Settings.USER_SETTINGS, 0)
        assertEquals(Settings.instance.deviceId, prefs.getString("DEVICE_ID", null))
        assertEquals("beta.drive.example", GlobalContext.get().get<ManagedSharesRepository>().getTokenAndDomainByShareId("s-beta")!!.domain)
        // The file-cache URL for the second domain is expected as that domain with a
        // "filecache01." prefix.
        assertEquals("filecache01.beta.drive.example", sdk.getFileCacheUrls("beta.drive.example"))
        assertTrue(GlobalContext.get().get<VirtualFilesRepository>().getAllVirtualFiles().any { it.publicName == "beta.txt" })
    }

    /** An expired token is refreshed before a request; a refused refresh or a token of another authority ends the session. */
    @Test
    fun expiredTokenIsRefreshedRefusedRefreshOrForeignIssuerLogsOut() {
        val events = SdkTestHost.syncedSession()
        GlobalContext.get().get<FenriLixSdk>().setCurrentActivity(Robolectric.buildActivity(AppCompatActivity::class.java).get())
        // Marking the token for refresh makes the next sync refresh it first. Afterwards the flag
        // is cleared and the user is still signed in.
        auth.current.setNeedsTokenRefresh(true)
        sync(events)
        events.await<FlowEvents.MetadataSyncFinished>()
        assertFalse(auth.current.needsTokenRefresh)
        assertTrue(Settings.instance.isUserLogged)

        // the user signed out in the browser: the provider refuses the refresh token
        val endSession = URL("${AuthClient.BASE_URL}/connect/endsession?id_token_hint=${auth.current.idToken}").openConnection()
        // A 200 confirms the stub ended the session, so the refresh attempt below is refused.
        assertEquals(200, (endSession as HttpURLConnection).responseCode)
        auth.current.setNeedsTokenRefresh(true)
        sync(events)
        // A refused refresh must end in WipeDeviceEvent, with the user no longer logged in.
        events.await<FlowEvents.WipeDeviceEvent>()
        assertFalse(Settings.instance.isUserLogged)

        // Signing in again gives the third case a valid session to start from.
        SdkTestHost.signIn()
        assertTrue(Settings.instance.isUserLogged)
        val base = AuthClient.BASE_URL
        // BASE_URL is global. The finally restores it, so a failed await cannot leave later tests
        // on the changed authority.
        AuthClient.BASE_URL = "https://domainauth.partner1.example"   // the app's authority changed (another company's login)
        try {
            sync(events)
            events.await<FlowEvents.WipeDeviceEvent>()
        } finally { AuthClient.BASE_URL = base }
        // After the issuer mismatch, both the auth state and Settings show the session ended.
        assertFalse(auth.current.isAuthorized)
        assertFalse(Settings.instance.isUserLogged)
    }
}
