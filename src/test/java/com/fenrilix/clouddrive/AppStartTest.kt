package com.fenrilix.clouddrive

import android.widget.TextView
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.clouddrive.ui.login.LoginInputActivity
import com.fenrilix.sdk.Settings
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.StubServer
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app from its Application and launcher activity (AppHost plays the system and the browser). */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        /** The server's certificate must be on disk before the app (built with the test's Application) reads the trust store. */
        @BeforeClass @JvmStatic fun server() { StubServer.start() }
    }

    @After fun tearDown() = AppHost.end()

    /** J01: CloudDriveApplication starts Koin; the launcher, signed out, opens the sign-in screen. */
    @Test
    fun launcherOpensSignInWhenSignedOut() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is CloudDriveApplication)
        assertTrue(GlobalContext.getOrNull() != null)
        val browser = Robolectric.buildActivity(FileBrowserActivity::class.java).setup().get()
        assertTrue(browser.isFinishing)
        val next = shadowOf(browser).nextStartedActivity
        assertEquals(LoginInputActivity::class.java.name, next.component!!.className)
        val login = Robolectric.buildActivity(LoginInputActivity::class.java, next).setup().get()
        val title = login.findViewById<TextView>(R.id.login_text_view)
        assertTrue(title.isShown)
        assertEquals(app.getString(R.string.login_title), title.text.toString())
    }

    /** J02: domain entry, authority, AppAuth in the browser, token exchange, loading screen, the user's shares. */
    @Test
    fun signInOpensMainScreenWithShares() {
        val host = AppHost().start()
        host.signIn("filecloud.example")
        assertTrue(host.top is FileBrowserActivity)
        assertTrue(Settings.instance.isUserLogged)
        val shares = listOf("Shared with me", "Partner Files", "Projects")
        val deadline = System.currentTimeMillis() + 30_000 // the first sync may outlast one settle on a busy machine
        while (!host.texts().containsAll(shares) && System.currentTimeMillis() < deadline) host.settle()
        assertTrue(host.texts().toString(), host.texts().containsAll(shares))
    }
}
