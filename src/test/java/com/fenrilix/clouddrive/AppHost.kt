package com.fenrilix.clouddrive

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.sdk.SdkTestHost
import com.fenrilix.sdk.api.auth.AuthStateManager
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.service.SyncEngine
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.lang.reflect.Modifier
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/**
 * The host's part for the app under Robolectric: the device, the system (it opens the screens the app
 * starts, hands single-top intents to the screen on the stack, drops what finishes) and the browser
 * on the sign-in provider's page. [start] launches the app as the launcher does; [signIn] types a
 * domain on the sign-in screen and follows the sign-in to where the app settles.
 */
class AppHost {
    val app get() = RuntimeEnvironment.getApplication()
    val screens = ArrayList<ActivityController<out Activity>>()
    val resumed = HashSet<ActivityController<out Activity>>()
    val shown = HashSet<ActivityController<out Activity>>()
    val top: Activity get() = screens.last().get()

    /** Fresh server state, a device (ANDROID_ID, Wi-Fi, a browser), the app from its launcher until it settles. */
    fun start(): AppHost {
        newProcess()
        StubServer.start()
        StubServer.reset()
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        SdkTestHost.online()
        SdkTestHost.browser()
        SdkTestHost.providers()
        open(app.packageManager.getLaunchIntentForPackage(app.packageName) ?: Intent(app, FileBrowserActivity::class.java))
        settle()
        return this
    }

    /**
     * A new process: the metadata sync's run flag and counters (static) start cleared, even where an earlier test's sync
     * never ended (its leftover counts would keep this app's first sync from ever finishing, and every server action
     * would wait behind it in CentralApiService's queue).
     */
    private fun newProcess() = SyncEngine::class.java.declaredFields.filter { Modifier.isStatic(it.modifiers) }.forEach { field ->
        when (val value = field.apply { isAccessible = true }.get(null)) {
            is AtomicBoolean -> value.set(false)
            is AtomicInteger -> value.set(0)
            is AtomicReference<*> -> (value as AtomicReference<String>).set("")
        }
    }

    companion object {
        private val syncRunning get() = SyncEngine::class.java.getDeclaredField("isRunning").apply { isAccessible = true }.get(null) as AtomicBoolean

        /**
         * Ends the test's app as its process would end: once no metadata sync runs, its event bus stops (else its services,
         * with the SignalR connection the replacement hub keeps, answer the next test's server pushes and start syncs on
         * SyncEngine's static counters), then Koin, and the auth state kept in a static holder (the next app would start with it).
         */
        fun end() {
            val deadline = System.currentTimeMillis() + 10_000
            while (syncRunning.get() && System.currentTimeMillis() < deadline) Thread.sleep(100)
            GlobalContext.getOrNull()?.get<FlowManager>()?.let { bus ->
                (FlowManager::class.java.getDeclaredField("coroutineFlowScope").apply { isAccessible = true }.get(bus) as CoroutineScope).cancel()
            }
            stopKoin()
            AuthStateManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    /** On the sign-in screen: the user types [domain] and taps Continue; the app then signs in. */
    fun signIn(domain: String) {
        top.findViewById<EditText>(R.id.domain_edit_text).setText(domain)
        top.findViewById<View>(R.id.continue_button).performClick()
        // a slow machine may take more than the two quiet seconds of settle() on a network call
        val deadline = System.currentTimeMillis() + 30_000
        do settle() while (top !is FileBrowserActivity && System.currentTimeMillis() < deadline)
    }

    /** Starts the activity [intent] names, or hands it to the one on the stack (single top / clear top). */
    fun open(intent: Intent) {
        val name = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)!!.activityInfo.name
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

    /** The nearest view taking clicks that holds a shown [text] (a title or status line showing the same text in no such view is passed over). */
    fun clickable(text: String): View {
        fun shown(v: View): List<View> = when {
            v is TextView && v.text?.toString() == text && v.isShown -> listOf(v)
            v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
            else -> emptyList()
        }
        return shown(top.window.decorView).firstNotNullOfOrNull { t -> generateSequence(t) { it.parent as? View }.firstOrNull { it.isClickable } }
            ?: error("no '$text' to tap in ${texts()}")
    }

    /** The user taps [text] (the view [clickable] finds); the app runs until it settles, unless not [settle]. */
    fun tap(text: String, settle: Boolean = true) {
        clickable(text).performClick()
        if (settle) settle()
    }

    /** The texts on screen (hints in brackets), in layout order. */
    fun texts(v: View = top.window.decorView): List<String> = when {
        !v.isShown || !v.getGlobalVisibleRect(Rect()) -> emptyList()   // hidden, or off screen (the pager's other page)
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() } ?: v.hint?.let { "[$it]" })
        else -> emptyList()
    }
}
