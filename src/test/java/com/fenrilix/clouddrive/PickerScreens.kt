package com.fenrilix.clouddrive

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The app's screens as the user taps them, with the system's screens (pickers, permission dialogs) played by the test: for the settings and upload tests. */
abstract class PickerScreens {
    companion object {
        @BeforeClass @JvmStatic fun server() { StubServer.start() }
    }

    @After fun tearDown() = AppHost.end()

    protected fun signedIn() = AppHost().start().apply { signIn("filecloud.example"); assertTrue(top is FileBrowserActivity) }

    /** The shown view with [text] (the last one: screens stack in layout order). */
    protected fun find(host: AppHost, text: String, v: View = host.top.window.decorView): View? = when {
        !v.isShown || !v.getGlobalVisibleRect(Rect()) -> null
        v is ViewGroup -> (v.childCount - 1 downTo 0).firstNotNullOfOrNull { find(host, text, v.getChildAt(it)) }
        v is TextView && v.text?.toString() == text -> v
        else -> null
    }

    /** The user taps [text] (the view showing it, or the row it sits in); the app runs until it settles, or, [toSystem], until it asks the system for a screen. */
    protected fun tap(host: AppHost, text: String, toSystem: Boolean = false) {
        var v: View = find(host, text) ?: error("'$text' not on screen: ${host.texts()}")
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
        if (toSystem) { idle(); dropSystemStarts(host) } else host.settle()
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /** The system's screens (picker, permission dialog) aren't the app's: their starts leave the app-wide list once the test has taken them. */
    protected fun dropSystemStarts(host: AppHost) {
        while (true) {
            val next = shadowOf(host.app).peekNextStartedActivity() ?: return
            if (next.component != null || host.app.packageManager.resolveActivity(next, 0) != null) return
            shadowOf(host.app).nextStartedActivity
        }
    }

    /** The system's permission dialog: the user allows what [activity] asked for with [code]. */
    protected fun allow(host: AppHost, activity: Activity, code: Int) {
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(code, asked.requestCode)
        shadowOf(host.app).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(code, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
    }
}
