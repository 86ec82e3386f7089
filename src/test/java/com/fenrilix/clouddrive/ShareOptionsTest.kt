package com.fenrilix.clouddrive

import android.content.pm.PackageManager
import android.content.pm.PackageInfo
import android.content.IntentFilter
import android.content.Intent
import android.content.ComponentName
import org.koin.core.context.GlobalContext
import kotlinx.coroutines.runBlocking
import java.time.Duration
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.AdapterView
import android.os.Looper
import android.content.ClipboardManager
import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.sdk.SdkTestHost.until
import com.fenrilix.sdk.model.fs.RfVirtualFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Share options: "always available" (J13); public links (J24). */
@RunWith(RobolectricTestRunner::class)
class ShareOptionsTest : FileOptionsScreens() {
    /** Taps the options button of the share row [name] on the root list. */
    private fun shareOptions(host: AppHost, name: String) {
        fun rows(x: View): List<View> = if (x is TextView && x.text?.toString() == name && x.isShown) listOf(x)
            else (x as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { rows(g.getChildAt(it)) } } ?: emptyList()
        val row = rows(host.top.window.decorView).firstNotNullOf { t ->
            var v: View? = t
            while (v != null && (v.parent as? View) !is RecyclerView) v = v.parent as? View
            v
        }
        fun button(x: View): View? = if (x !== row && x.tag is RfVirtualFile && x.hasOnClickListeners()) x
            else (x as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { button(g.getChildAt(it)) } }
        checkNotNull(button(row)).performClick()
        host.settle()
    }

    /** Whether the list row of [name] shows its kept-on-device status icon (the icon's art is a placeholder: its level, 2 for "always available", can't be seen). */
    private fun offline(host: AppHost, name: String): Boolean {
        var v: View? = checkNotNull(find(host.top.window.decorView, name))
        while (v != null && (v.parent as? View) !is RecyclerView) v = v.parent as? View
        return checkNotNull(v).findViewById<View>(R.id.file_error_icon).isShown
    }

    private fun local(name: String): RfVirtualFile? = runBlocking {
        val id = StubServer.cloud.shares.getValue("s-projects").files.values.single { it.vf.publicName == name }.vf.internalName!!
        GlobalContext.get().get<VirtualFilesRepository>().getVirtualFileByInternalName(id)
    }

    /** J13: "always available" on a share: its files download in the background and show as kept on the device; turned off, the sync flags reset. */
    @Test
    fun alwaysAvailableShareKeepsFilesOnDevice() {
        val host = signedIn()
        shareOptions(host, "Projects")
        host.tap("Always available")
        until(30_000) { listOf("report.pdf", "notes.txt", "photo.jpg", "archive.zip").all { local(it)?.let { f -> f.sync && f.downloaded } == true } }
        host.tap("Projects"); host.tap("Docs")
        assertTrue(offline(host, "report.pdf") && offline(host, "notes.txt"))

        back(host); back(host)
        shareOptions(host, "Projects")
        host.tap("Stop always available")
        until { listOf("report.pdf", "notes.txt", "photo.jpg").none { local(it)!!.sync } }   // the files stay on the device, no longer kept in sync
        shareOptions(host, "Projects")
        assertTrue(host.texts().contains("Always available") && !host.texts().contains("Stop always available"))
    }

    /**
     * J24: a public link for a file: the company's defaults from the server preset expiry and limit; the user picks 7 days,
     * 3 downloads, the download-only type, adds a recipient (an invalid address is refused) and a message; the server's
     * link lands on the clipboard.
     */
    @Test
    fun createPublicLinkCopiesServerLink() {
        val host = linkScreen { linkExpireDays = 14; linkDownloadLimit = 5 }
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("14 days", "5")))

        click(host, R.id.expiry_date_value); pick(host, "7 days")
        click(host, R.id.download_limit_value); pick(host, "3")
        click(host, R.id.link_type_container); host.tap("Download")
        recipients(host)
        assertEquals("not-an-address", recipient(host, "not-an-address"))   // refused: it stays in the field
        recipient(host, "bob@example.com")
        assertTrue(host.texts().contains("bob@example.com") && !host.texts().contains("not-an-address"))
        type(host, R.id.message_edit_text, "Here it is")
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("7 days", "3", "Download")))

        host.top.findViewById<View>(R.id.btn_create_public_link).performClick()
        // the screen closes while the request goes out (on a device its closing animation outlasts it)
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        host.settle()
        until { StubServer.cloud.links.isNotEmpty() }
        host.settle()
        val link = StubServer.cloud.links.values.single()
        assertEquals(onServerId("report.pdf"), link.internalName)
        assertEquals(7.0, (link.expires - System.currentTimeMillis()) / 86_400_000.0, 0.01)
        assertEquals(3, link.downloadLimit)
        assertEquals(listOf("bob@example.com"), link.collaborators)
        val clip = host.app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("https://clientgateway.filecloud.example/l/${link.id}", clip.getItemAt(0).text.toString())
        assertTrue(host.top is FileBrowserActivity)
    }

    /** The system's screen for the intents of [action] (played by the test). */
    private fun systemDialog(host: AppHost, action: String, pkg: String) {
        val pm = shadowOf(host.app.packageManager)
        val cn = ComponentName(pkg, OtherApp::class.java.name)
        pm.installPackage(PackageInfo().apply { packageName = cn.packageName; versionName = "1" })
        pm.addActivityIfNotPresent(cn)
        pm.addIntentFilterForActivity(cn, IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    private fun onServerId(name: String) = StubServer.cloud.shares.getValue("s-projects").files.values.single { it.vf.publicName == name }.vf.internalName

    /** Rules of J24: e-mail recipients (blank, invalid and repeated addresses are not added); public links turned off for the company: the server refuses, the user is told, nothing is copied. */
    @Test
    fun publicLinkRecipientChecksAndRefusedLink() {
        val host = linkScreen { }
        recipients(host)
        assertEquals("   ", recipient(host, "   "))   // not added: it stays in the field
        assertEquals("ana@", recipient(host, "ana@"))
        assertEquals("", recipient(host, "bob@example.com"))
        assertEquals("bob@example.com", recipient(host, "bob@example.com"))   // already listed: not added again
        assertEquals(listOf("bob@example.com"), (host.top as CreatePublicLinkActivity).emailList)

        StubServer.cloud.companies.getValue("c1").linksEnabled = false   // the company turns public links off meanwhile
        host.top.findViewById<View>(R.id.btn_create_public_link).performClick()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        host.settle()
        until { ShadowToast.getTextOfLatestToast() == host.app.getString(R.string.could_not_create_public_link) }
        assertTrue(StubServer.cloud.links.isEmpty())
        assertFalse(host.app.getSystemService(ClipboardManager::class.java).hasPrimaryClip())
    }

    /** Opens the public-link screen for report.pdf in Projects / Docs, the company's settings on the server changed by [company] first. */
    private fun linkScreen(company: stubserver.Company.() -> Unit): AppHost {
        val host = AppHost().start()
        StubServer.cloud.companies.getValue("c1").company()
        host.signIn("filecloud.example")
        val deadline = System.currentTimeMillis() + 30_000
        while ("Projects" !in host.texts() && System.currentTimeMillis() < deadline) host.settle()
        host.tap("Projects"); host.tap("Docs")
        options(host, "report.pdf")
        composeTap(host, "Create link")
        assertTrue(host.top is CreatePublicLinkActivity)
        return host
    }

    /** "Share with e-mail" on: the app asks for the contacts (its suggestions); the system's dialog grants them. */
    private fun recipients(host: AppHost) {
        val screen = host.top as CreatePublicLinkActivity
        systemDialog(host, "android.content.pm.action.REQUEST_PERMISSIONS", "org.robolectric.permissioncontroller")
        click(host, R.id.googleSSOEnabledSwitch)
        assertTrue(host.top is OtherApp)
        host.top.finish()
        screen.onRequestPermissionsResult(4242, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        host.settle()
    }

    /** Types [address] in the recipients field and presses Done; returns what the field then holds. */
    private fun recipient(host: AppHost, address: String): String {
        val email = host.top.findViewById<AutoCompleteTextView>(R.id.email_auto_complete_view)
        email.setText(address); email.onEditorAction(EditorInfo.IME_ACTION_DONE); host.settle()
        return email.text.toString()
    }

    /** Picks [text] in the list dialog on screen. */
    private fun pick(host: AppHost, text: String) {
        fun lists(x: View): List<AdapterView<*>> = if (x is AdapterView<*> && x.isShown) listOf(x)
            else (x as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList()
        val list = lists(host.top.window.decorView).last()
        val item = (0 until list.childCount).map { list.getChildAt(it) }.first { find(it, text) != null }
        val pos = list.getPositionForView(item)
        list.performItemClick(item, pos, list.getItemIdAtPosition(pos))
        host.settle()
    }

}
