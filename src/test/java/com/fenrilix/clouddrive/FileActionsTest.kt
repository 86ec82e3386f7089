package com.fenrilix.clouddrive

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.Uri
import java.io.File
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.clouddrive.ui.folders.create_folder.CreateFolderActivity
import com.fenrilix.clouddrive.ui.folders.details.FileDetailsActivity
import com.fenrilix.clouddrive.ui.folders.options.rename.RenameActivity
import com.fenrilix.sdk.SdkTestHost
import com.fenrilix.sdk.SdkTestHost.until
import com.fenrilix.sdk.model.fs.FileLock
import com.fenrilix.sdk.model.fs.RfVirtualFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * File actions from the main screen's file options (J19 details, J20 create folder, J21 rename, J22 delete,
 * J23 lock, J25 share to another app, J26 save to the device) and the rules they rest on.
 */
@RunWith(RobolectricTestRunner::class)
class FileActionsTest : FileOptionsScreens() {
    /** Signed in, in Projects / Docs (report.pdf, notes.txt). */
    private fun inDocs(): AppHost = signedIn().apply { tap("Projects"); tap("Docs") }

    /** Long-press on the list row of [name] (selection mode), or a tap once selection mode is on. */
    private fun select(host: AppHost, name: String, first: Boolean) {
        var v: View? = find(host.top.window.decorView, name)
        while (v != null && (v.parent as? View) !is RecyclerView) v = v.parent as? View
        val item = checkNotNull(v)
        if (first) item.performLongClick() else host.clickable(name).performClick()
        host.settle()
    }

    /** The server's live (not deleted) files named [name]. */
    private fun onServer(name: String): List<RfVirtualFile> =
        StubServer.cloud.shares.values.flatMap { it.files.values }.map { it.vf }.filter { it.publicName == name && !it.deleted }

    private fun offline(host: AppHost) {
        val cm = host.app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, NetworkCapabilities.Builder().build())
    }

    /** J19: the file's options sheet shows its name and size; its details screen the dates and who created it. */
    @Test
    fun fileDetailsShowNameSizeDatesAndCreator() {
        val host = inDocs()
        options(host, "report.pdf")
        assertTrue(composeTexts(host).containsAll(listOf("report.pdf", "591 B", "File details", "Not in your sync folder")))
        composeTap(host, "File details")
        assertTrue(host.top is FileDetailsActivity)
        val file = onServer("report.pdf").single()
        val format = SimpleDateFormat("dd-MM-yyyy | HH:mm:ss", Locale.US)
        val texts = composeTexts(host)
        assertTrue("$texts", texts.containsAll(listOf("report.pdf", "591 B", "Last updated", format.format(Date(file.lastWriteTime)),
            "Created", format.format(Date(file.creationTime)), "Created by", "ana@filecloud.example")))
    }

    /** J20: a new folder, named on the create-folder screen, appears in the folder and on the server. */
    @Test
    fun createFolderAppearsInFolderAndOnServer() {
        val host = inDocs()
        (host.top as FileBrowserActivity).onNewFolderOption()   // the FAB's "new folder" option
        host.settle()
        assertTrue(host.top is CreateFolderActivity)
        type(host, R.id.create_folder_name, "Plans")
        click(host, R.id.create_folder_create)
        assertTrue(host.top is FileBrowserActivity)
        assertEquals("Folder created", ShadowToast.getTextOfLatestToast())
        val docs = onServer("Docs").single().internalName
        assertEquals(docs, onServer("Plans").single { it.attributes and 16 != 0 }.parentId)
        assertTrue(host.texts().contains("Plans"))
    }

    /** J21: a file and a folder renamed on the rename screen: renamed on the server and in the list. */
    @Test
    fun renameFileAndFolder() {
        val host = inDocs()
        options(host, "report.pdf")
        composeTap(host, "Rename")
        assertTrue(host.top is RenameActivity)
        assertEquals("report.pdf", host.top.findViewById<EditText>(R.id.rename_name).text.toString())
        type(host, R.id.rename_name, "report-2026.pdf")
        click(host, R.id.rename_confirm)
        assertTrue(host.top is FileBrowserActivity)
        assertEquals("Renamed", ShadowToast.getTextOfLatestToast())
        assertEquals(1, onServer("report-2026.pdf").size)
        assertTrue(onServer("report.pdf").isEmpty())
        assertTrue(host.texts().contains("report-2026.pdf"))

        back(host)   // Projects
        options(host, "Media")
        composeTap(host, "Rename")
        type(host, R.id.rename_name, "Pictures")
        click(host, R.id.rename_confirm)
        assertEquals(1, onServer("Pictures").size)
        assertTrue(host.texts().contains("Pictures"))
    }

    /** Rules of J20/J21: an empty name, forbidden characters, a taken name and no connection each get their answer, and nothing is sent. */
    @Test
    fun nameChecksOfCreateFolderAndRename() {
        val host = inDocs()
        (host.top as FileBrowserActivity).onNewFolderOption()
        host.settle()
        val name = host.top.findViewById<EditText>(R.id.create_folder_name)
        fun create(text: String) { name.setText(text); name.error = null; click(host, R.id.create_folder_create) }
        create("  ")
        assertEquals("The name can't be empty", name.error?.toString())
        create("a/b")
        assertEquals("Can't use forbidden characters", name.error?.toString())
        create("notes.txt")
        assertEquals("notes.txt already exists", name.error?.toString())
        offline(host)
        create("Plans")
        assertEquals("No internet connection", host.top.findViewById<TextView>(R.id.create_folder_error_message).text.toString())
        assertTrue(onServer("Plans").isEmpty() && onServer("a/b").isEmpty())
        SdkTestHost.online()
        click(host, R.id.create_folder_cancel)

        options(host, "report.pdf")
        composeTap(host, "Rename")
        val rename = host.top.findViewById<EditText>(R.id.rename_name)
        fun rename(text: String) { rename.setText(text); rename.error = null; click(host, R.id.rename_confirm) }
        rename("")
        assertEquals(host.app.getString(R.string.cant_be_empty), rename.error?.toString())
        rename("notes.txt")
        assertEquals(host.app.getString(R.string.folder_name_taken, "notes.txt"), rename.error?.toString())
        offline(host)
        rename("report-2026.pdf")
        assertEquals(host.app.getString(R.string.can_t_rename_while_offline), host.top.findViewById<TextView>(R.id.rename_error_message).text.toString())
        assertEquals(1, onServer("report.pdf").size)
        assertTrue(host.top is RenameActivity)
    }

    /** J22: one file deleted from its options after the confirmation; then two at once from the selection. */
    @Test
    fun deleteOneFileThenSeveral() {
        val host = inDocs()
        options(host, "notes.txt")
        composeTap(host, "Delete")
        assertTrue(host.texts().contains("Delete this file?"))
        assertNotNull((host.top.findViewById<View>(R.id.confirm_button).parent as View).background)   // it covers the screen under it
        host.tap("Delete")
        until { onServer("notes.txt").isEmpty() }
        host.settle()
        assertFalse(host.texts().contains("notes.txt"))

        back(host)   // Projects: Docs and Media, selected and deleted together
        select(host, "Docs", true)
        select(host, "Media", false)
        click(host, R.id.delete_action)
        assertTrue(host.texts().contains("Delete the selected items?"))
        assertNotNull((host.top.findViewById<View>(R.id.confirm_button).parent as View).background)
        click(host, R.id.confirm_button)   // the confirmation's Delete (the selection bar has one too)
        until { onServer("Docs").isEmpty() && onServer("Media").isEmpty() }
        host.settle()
        assertFalse(host.texts().contains("Docs") || host.texts().contains("Media"))
        assertTrue(onServer("report.pdf").isEmpty() && onServer("photo.jpg").isEmpty())
    }

    /** J23: lock a file (the server holds the lock, the sheet then offers Unlock), then unlock it. */
    @Test
    fun lockAndUnlock() {
        val host = inDocs()
        options(host, "notes.txt")
        composeTap(host, "Lock")
        until { onServer("notes.txt").single().fileLock == FileLock(true, "ana@filecloud.example") }
        host.settle()
        options(host, "notes.txt")
        composeTap(host, "Unlock")
        until { onServer("notes.txt").single().fileLock?.isLocked == false }
        host.settle()
        options(host, "notes.txt")
        assertTrue(composeTexts(host).contains("Lock"))
    }

    /** Rights: a file locked by someone else offers no delete (sheet and selection bar); a read-only share offers no rename, lock or delete. */
    @Test
    fun lockedByOtherAndReadOnlyOfferNoChanges() {
        val host = AppHost().start()
        StubServer.cloud.grant("ana@filecloud.example", "s-projects", shareRights = 3)   // writes, not the owner
        onServer("notes.txt").single().fileLock = FileLock(true, "dan@filecloud.example")
        host.signIn("filecloud.example")
        shares(host)
        host.tap("Projects"); host.tap("Docs")
        options(host, "notes.txt")
        var texts = composeTexts(host)
        assertTrue("$texts", texts.containsAll(listOf("Rename", "Delete (off)")) && "Lock" !in texts && "Unlock" !in texts)
        composeTap(host, "Cancel")
        select(host, "notes.txt", true)
        assertFalse(host.top.findViewById<View>(R.id.delete_action).isShown)
        select(host, "notes.txt", false)
        select(host, "report.pdf", true)
        assertTrue(host.top.findViewById<View>(R.id.delete_action).isShown)

        back(host); back(host); back(host)
        host.tap("Partner Files")
        options(host, "brochure.pdf")
        texts = composeTexts(host)
        assertTrue("$texts", texts.containsAll(listOf("brochure.pdf", "Rename (off)", "Delete (off)")) && "Lock" !in texts)
    }

    /** J25: two files not yet on the device, selected and shared: downloaded first, then the chooser hands the provider URIs to another app. */
    @Test
    fun shareFilesToAnotherApp() {
        val host = inDocs()
        otherApp(host, IntentFilter(Intent.ACTION_CHOOSER), IntentFilter(Intent.ACTION_SEND_MULTIPLE, "*/*"))
        select(host, "notes.txt", true)
        select(host, "report.pdf", false)
        click(host, R.id.share_action)
        val deadline = System.currentTimeMillis() + 30_000
        while (host.top !is OtherApp && System.currentTimeMillis() < deadline) host.settle()
        assertTrue(host.top.javaClass.name, host.top is OtherApp)
        val send = host.top.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uris = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(setOf("notes.txt", "report.pdf"), uris.map { it.lastPathSegment }.toSet())
        for (uri in uris) {   // the other app reads the bytes through the app's provider
            val file = StubServer.cloud.shares.getValue("s-projects").files.values.single { it.vf.publicName == uri.lastPathSegment }
            assertTrue(file.bytes.contentEquals(host.app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }))
        }
    }

    /** J26: save a file to the device: downloaded first, then the create-document picker; the bytes land at the chosen URI. */
    @Test
    fun saveFileToDevice() {
        val host = inDocs()
        otherApp(host, IntentFilter(Intent.ACTION_CREATE_DOCUMENT, "*/*").apply { addCategory(Intent.CATEGORY_OPENABLE) })
        val browser = host.top
        options(host, "report.pdf")
        composeTap(host, "Save to files")
        val deadline = System.currentTimeMillis() + 30_000
        while (host.top !is OtherApp && System.currentTimeMillis() < deadline) host.settle()
        assertTrue(host.top.javaClass.name, host.top is OtherApp)
        val create = host.top.intent
        assertEquals("report.pdf", create.getStringExtra(Intent.EXTRA_TITLE))
        val target = File(host.app.filesDir, "picked/report.pdf").apply { parentFile!!.mkdirs() }
        host.top.finish()   // the picker returns the chosen document
        val request = generateSequence { shadowOf(browser).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_CREATE_DOCUMENT }
        assertEquals(877, request.requestCode)
        (browser as FileBrowserActivity).onActivityResult(request.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
        host.settle()
        until { target.length() > 0 }
        val bytes = StubServer.cloud.shares.getValue("s-projects").files.values.single { it.vf.publicName == "report.pdf" }.bytes
        assertTrue(bytes.contentEquals(target.readBytes()))
    }

    /** Another app on the device that takes the intents [filters] match (the host opens it as the next screen). */
    private fun otherApp(host: AppHost, vararg filters: IntentFilter) {
        val pm = shadowOf(host.app.packageManager)
        val pkg = "com.example.other"
        pm.installPackage(PackageInfo().apply { packageName = pkg; versionName = "1" })
        val cn = ComponentName(pkg, OtherApp::class.java.name)
        pm.addActivityIfNotPresent(cn)
        filters.forEach { pm.addIntentFilterForActivity(cn, it.apply { addCategory(Intent.CATEGORY_DEFAULT) }) }
    }

}

/** The other app's screen (share target, document picker). */
class OtherApp : Activity()
