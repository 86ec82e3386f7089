package com.fenrilix.clouddrive

import android.app.AlarmManager
import android.os.Looper
import android.view.View
import com.fenrilix.clouddrive.ui.PincodeActivity
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.clouddrive.ui.login.LoginInputActivity
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.SdkTestHost.until
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.service.Flow
import com.fenrilix.sdk.service.PincodeAppLock
import com.fenrilix.sdk.service.TimedWipeIntentService
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.Hub
import stubserver.StubServer

/** The signed-in app: sign-out and lock-out (J03), the app lock (J34), the wipe alarm (J38). */
@RunWith(RobolectricTestRunner::class)
class AppSessionTest {
    companion object {
        /** The server's certificate must be on disk before the app (built with the test's Application) reads the trust store. */
        @BeforeClass @JvmStatic fun server() { StubServer.start() }
    }

    @After fun tearDown() = AppHost.end()

    private fun signedIn() = AppHost().start().apply { signIn("filecloud.example"); assertTrue(top is FileBrowserActivity) }

    private fun signedOut(host: AppHost) {
        host.settle()
        assertTrue(host.top.javaClass.name, host.top is LoginInputActivity)
        assertFalse(Settings.instance.isUserLogged)
        until { runBlocking { GlobalContext.get().get<ManagedSharesRepository>().getAllShares().isEmpty() } }
    }

    /** J03: the user signs out from the app's settings; the server locks the user: both back to sign-in, data wiped. */
    @Test
    fun signOutAndLockOutReturnToSignIn() {
        val host = signedIn()
        val browser = host.top as FileBrowserActivity   // the settings tab, then its "Log out" row
        browser.bottomNavigationView.selectedItemId = browser.bottomNavigationView.menu.getItem(1).itemId
        host.settle()
        browser.findViewById<View>(R.id.constraintLayoutLogout).apply { assertTrue(isShown) }.performClick()
        signedOut(host)

        host.signIn("filecloud.example")
        assertTrue(host.top is FileBrowserActivity)
        until { Hub.conns.any { it.email == "ana@filecloud.example" } }
        StubServer.cloud.lockUser("ana@filecloud.example")
        signedOut(host)
    }

    /** J34: a PIN set on the PIN screen (biometrics on, no sensor); back after the timeout, the lock screen refuses a wrong PIN and lets the right one in; after a hand-off to another app the timeout is a minute. */
    @Test
    fun appLockAsksForPinAfterTimeout() {
        val host = signedIn()
        host.open(PincodeAppLock.createIntent(host.app, Flow.CREATE))
        host.settle()
        type(host, "1234"); type(host, "1234")
        host.settle()
        assertTrue(Settings.instance.isPinActivated && host.top is FileBrowserActivity)

        Settings.instance.isTouchIdActivated = true   // no sensor on this device: the lock screen keeps to the keypad
        val browser = host.screens.last()   // the user leaves the app and comes back after the timeout
        browser.pause().stop(); host.resumed.remove(browser)
        Thread.sleep(3_100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        host.settle()
        assertTrue(host.top is PincodeActivity)
        type(host, "9999")
        assertTrue(host.top is PincodeActivity && !host.top.isFinishing)
        assertEquals(host.app.getString(R.string.invalid_pin_message), ShadowToast.getTextOfLatestToast())
        type(host, "1234")
        host.settle()
        assertTrue(host.top is FileBrowserActivity)

        PincodeAppLock.instance!!.setExtendedTimeout()   // as before a file goes to another app: back within a minute, no lock
        val again = host.screens.last()
        again.pause().stop(); host.resumed.remove(again)
        Thread.sleep(3_100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        host.settle()
        assertTrue(host.top is FileBrowserActivity)
    }

    /** J38: the main screen, on resume, arms the timed wipe five days ahead. */
    @Test
    fun mainScreenArmsWipeAlarm() {
        val host = signedIn()
        val alarm = shadowOf(host.app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.RTC, alarm.getType())
        val days = (alarm.triggerAtMs - System.currentTimeMillis()).toDouble() / AlarmManager.INTERVAL_DAY
        assertTrue("$days", days in 4.99..5.0)
        assertEquals(TimedWipeIntentService::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    private fun type(host: AppHost, pin: String) = pin.forEach {
        host.top.findViewById<View>(host.app.resources.getIdentifier("widgetDigit$it", "id", host.app.packageName)).performClick()
    }
}
