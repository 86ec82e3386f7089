package com.fenrilix.clouddrive

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.clouddrive.ui.login.LoginInputActivity
import com.fenrilix.sdk.SdkTestHost
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

/**
 * The README's start command, not a test (surefire's `*Test` pattern leaves it out of `mvn test`):
 * `mvn -B -ntp -o test -Dtest=StartApp` starts the replacement server, then the app in Robolectric
 * from CloudDriveApplication and its launcher activity, and plays the system: it opens the screens the
 * app starts and shows each one it lands on (visible texts, target/screens/<Screen>.png). On the
 * sign-in screen it types the server's domain (-Ddomain=, default filecloud.example) and continues,
 * playing the browser for the sign-in provider's page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {
    val app get() = RuntimeEnvironment.getApplication()
    val screens = ArrayList<ActivityController<out Activity>>()
    val resumed = HashSet<ActivityController<out Activity>>()
    val shown = HashSet<ActivityController<out Activity>>()

    @After fun tearDown() { stopKoin() }

    @Test
    fun start() {
        StubServer.start()
        // the device: an ANDROID_ID, Wi-Fi, a browser
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        SdkTestHost.online()
        SdkTestHost.browser()
        open(app.packageManager.getLaunchIntentForPackage(app.packageName) ?: Intent(app, FileBrowserActivity::class.java))
        settle()
        val top = screens.last().get()
        show(top)
        if (top !is LoginInputActivity) return
        top.findViewById<EditText>(R.id.domain_edit_text).setText(System.getProperty("domain") ?: "filecloud.example")
        top.findViewById<View>(R.id.continue_button).performClick()
        settle()
        show(screens.last().get())
    }

    /** Starts the activity [intent] names, or hands it to the one on the stack (single top / clear top). */
    fun open(intent: Intent) {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)!!.activityInfo.name
        val existing = screens.lastOrNull { it.get().javaClass.name == name && !it.get().isFinishing }
        screens.lastOrNull()?.let { if (it != existing && resumed.remove(it)) it.pause().stop() }
        println("-> ${name.substringAfterLast('.')}")
        if (existing != null && intent.flags and (Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            existing.newIntent(intent)
        } else {
            @Suppress("UNCHECKED_CAST")
            screens += Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).create()
        }
    }

    /** Runs the app until it has started nothing for two seconds: starts what it asks for, drops what finishes. */
    fun settle() {
        var quiet = 0
        while (quiet < 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
            val next = shadowOf(app).nextStartedActivity
            if (next != null) { quiet = 0; if (isBrowser(next)) browse(next.data!!) else open(next); continue }
            quiet++
            // one that finished (in onCreate, too) goes; the one on top comes to the front, as on a device
            screens.filter { it.get().isFinishing }.forEach { screens -= it; if (resumed.remove(it)) it.pause().stop(); it.destroy() }
            screens.lastOrNull()?.let { if (resumed.add(it)) { if (shown.add(it)) it.start().postCreate(null).resume().visible() else it.resume() } }
        }
    }

    fun isBrowser(intent: Intent) = intent.action == Intent.ACTION_VIEW && intent.data?.scheme == "https"

    /** The browser: the sign-in provider answers the authorize page with a redirect to the app's URI. */
    fun browse(page: Uri) {
        val http = URL(page.toString()).openConnection() as HttpURLConnection
        http.instanceFollowRedirects = false
        val location = checkNotNull(http.getHeaderField("Location")) { "no redirect: ${http.responseCode}" }
        println("browser: ${page.host} -> $location".take(120))
        open(Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE))
    }

    /** Prints the screen's visible texts (hints in brackets) and writes its screenshot. */
    fun show(activity: Activity) {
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
        !v.isShown || !v.getGlobalVisibleRect(Rect()) -> emptyList()   // hidden, or off screen (the pager's other page)
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() } ?: v.hint?.let { "[$it]" })
        else -> emptyList()
    }
}
