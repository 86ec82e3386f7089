package com.fenrilix.clouddrive

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.sdk.SdkTestHost
import java.io.File
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

/**
 * The README's start command, not a test (surefire's `*Test` pattern leaves it out of `mvn test`):
 * `mvn -B -ntp -o test -Dtest=StartApp` starts the replacement server, then the app in Robolectric
 * from CloudDriveApplication and its launcher activity, follows the screens it opens as the system
 * would, and shows the one it lands on: its visible texts, and target/screens/<Screen>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @After fun tearDown() { stopKoin() }

    @Test
    fun start() {
        StubServer.start()
        SdkTestHost.online()
        SdkTestHost.browser()
        show(follow(Robolectric.buildActivity(FileBrowserActivity::class.java).setup().get()))
    }

    /** Opens the screens [from] starts, while each one finishes, as the system would. */
    fun follow(from: Activity): Activity {
        var activity = from
        while (activity.isFinishing) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            println("${activity.javaClass.simpleName} -> ${next.component?.className}")
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        return activity
    }

    /** Prints the screen's visible texts (hints in brackets) and writes its screenshot. */
    fun show(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.name}")
        texts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screens/${activity.javaClass.simpleName}.png").apply { parentFile!!.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }

    fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() } ?: v.hint?.let { "[$it]" })
        else -> emptyList()
    }
}
