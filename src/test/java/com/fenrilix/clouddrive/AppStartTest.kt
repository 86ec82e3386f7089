package com.fenrilix.clouddrive

import android.widget.TextView
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.clouddrive.ui.login.LoginInputActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J01: the app starts from its Application and launcher; signed out, it lands on sign-in. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After fun tearDown() { stopKoin() }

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
}
