package com.fenrilix.clouddrive

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ListView
import androidx.appcompat.widget.SwitchCompat
import app.settings.AccountSettingsFragment
import app.settings.ProfileEditFragment
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.clouddrive.ui.folders.preview.slide.PreviewSlideActivity
import com.fenrilix.sdk.SdkTestHost.until
import com.fenrilix.sdk.Settings
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import com.fenrilix.sdk.SdkTestHost
import com.fenrilix.sdk.data.local.dao.VirtualFilesDao
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.runBlocking
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The settings tab: home and account (J32), edit profile (J33), keep downloaded files (J35), delete cache (J36), crash-report consent (J37). */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : PickerScreens() {
    private val ana get() = StubServer.cloud.accounts.getValue("ana@filecloud.example")

    /**
     * The settings tab as the bottom navigation opens it: its second item, or, while the menu has no
     * items, the page FileBrowserCallbacks selects for it.
     */
    private fun settingsTab(host: AppHost): FileBrowserActivity {
        val browser = host.top as FileBrowserActivity
        val menu = browser.bottomNavigationView.menu
        if (menu.size() > 1) browser.bottomNavigationView.selectedItemId = menu.getItem(1).itemId
        else browser.tabViewPager.currentItem = 1
        host.settle()
        return browser
    }

    /** A picture in another app's storage, readable through a file URI. */
    private fun picture(host: AppHost, color: Int): Uri {
        val file = File(host.app.cacheDir, "gallery-$color.png")
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** J32: the settings tab shows the user; its account screen shows the profile the server holds, and the app's version. */
    @Test
    fun settingsTabShowsAccountFromServerProfile() {
        val host = signedIn()
        settingsTab(host)
        assertTrue(host.texts().toString(), "ana@filecloud.example" in host.texts())
        tap(host, host.app.getString(R.string.Settings_Account))
        val browser = host.top as FileBrowserActivity
        assertTrue(browser.supportFragmentManager.findFragmentById(R.id.f_settings_frame) is AccountSettingsFragment)
        val texts = host.texts()
        listOf("Ana Pop", "Engineer", "+40 700 000 000", "Fenrilix Demo").forEach { assertTrue("$it in $texts", it in texts) }
        assertEquals(host.app.getString(R.string.Profile_Account_Label), browser.titleTextView.text.toString())
        assertTrue(browser.titleTextView.left > browser.findViewById<View>(R.id.back).right)   // beside Back, not over it
    }

    /** J33: the user edits the profile (name, title, phone, a gallery photo cropped square), applies; the server keeps it and the account screen shows it back. */
    @Test
    fun editProfileSavesOnServerAndShowsBack() {
        val host = signedIn()
        settingsTab(host)
        tap(host, host.app.getString(R.string.Settings_Account))
        tap(host, host.app.getString(R.string.Action_Edit_Label))
        val browser = host.top as FileBrowserActivity
        val edit = browser.supportFragmentManager.findFragmentById(R.id.f_settings_frame) as ProfileEditFragment
        edit.firstNameEditText.setText("Ana Maria")
        edit.titleEditText.setText("Lead engineer")
        edit.phoneEditText.setText("+40 711 111 111")

        tap(host, host.app.getString(R.string.upload_photo))
        tap(host, host.app.getString(R.string.upload_picture), toSystem = true)
        allow(host, host.top, 76)
        val pick = shadowOf(browser).nextStartedActivityForResult.also { dropSystemStarts(host) }
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(browser).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture(host, Color.RED)))
        idle()
        val crop = shadowOf(browser).nextStartedActivityForResult.also { dropSystemStarts(host) }
        assertEquals(203, crop.requestCode)
        host.settle()   // the app opens the crop screen
        tap(host, host.app.getString(android.R.string.ok), toSystem = true)
        shadowOf(browser).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(host.screens.last { it.get().javaClass.simpleName == "CropImageActivity" }.get()).resultIntent)
        host.settle()
        assertEquals(175, edit.selectedBitmap!!.width)

        tap(host, host.app.getString(R.string.CloudDrive_Action_Label_Apply))
        until { ana.title == "Lead engineer" }
        assertEquals("Ana Maria", ana.firstName)
        assertEquals("+40 711 111 111", ana.telephone)
        assertTrue(ana.picture!!.startsWith("data:image/jpeg;base64,"))
        host.settle()
        assertTrue(browser.supportFragmentManager.findFragmentById(R.id.f_settings_frame) is AccountSettingsFragment)
        val texts = host.texts()
        listOf("Ana Maria Pop", "Lead engineer", "+40 711 111 111").forEach { assertTrue("$it in $texts", it in texts) }
    }

    /** Rules of the profile form: removing the photo clears it on the server; a blank field is sent as none, so the server keeps its value. */
    @Test
    fun profileRemovedPhotoAndBlankField() {
        val jpeg = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val host = AppHost().start()   // the server holds a photo of the user
        synchronized(StubServer.cloud) { ana.picture = "data:image/jpeg;base64," + android.util.Base64.encodeToString(jpeg.toByteArray(), android.util.Base64.NO_WRAP) }
        host.signIn("filecloud.example")
        settingsTab(host)
        tap(host, host.app.getString(R.string.Settings_Account))
        tap(host, host.app.getString(R.string.Action_Edit_Label))
        val edit = (host.top as FileBrowserActivity).supportFragmentManager.findFragmentById(R.id.f_settings_frame) as ProfileEditFragment
        tap(host, host.app.getString(R.string.remove_photo))   // the photo button offers removal
        tap(host, host.app.getString(R.string.remove_photo))   // the source popup's "remove"
        assertNull(edit.selectedBitmap)
        edit.titleEditText.setText("   ")
        tap(host, host.app.getString(R.string.CloudDrive_Action_Label_Apply))
        until { synchronized(StubServer.cloud) { ana.picture == "" } }
        assertEquals("Engineer", ana.title)
        host.settle()
        assertTrue(host.texts().toString(), "Engineer" in host.texts())
    }

    private val files get() = GlobalContext.get().get<VirtualFilesRepository>()
    private fun db(name: String) = runBlocking { files.getAllVirtualFiles().first { it.publicName == name } }

    /** A file the app has downloaded (the download engine, as the download screen asks it). */
    private fun downloaded(name: String): File {
        val f = db(name)
        val events = SdkTestHost.Events(GlobalContext.get().get<FlowManager>())
        GlobalContext.get().get<FlowManager>().emitEvent(FlowEvents.DownloadFileRequestEvent(false, f.uploadName!!, f.internalName!!, f.parentId!!, f.shareId!!, f.fileSize))
        return events.await<FlowEvents.DownloadFileResponseEvent>(30_000) { it.internalName == f.internalName }.file!!
    }

    /** J35: the user picks "1 day"; at the app's next start a file downloaded two days ago leaves the cache, one downloaded today stays. */
    @Test
    fun keepDownloadedFilesPeriodCleansOlderFiles() {
        val host = signedIn()
        settingsTab(host)
        tap(host, host.app.getString(R.string.Settings_Files))
        val periods = host.app.resources.getStringArray(R.array.keep_downloaded_files_options_array)
        tap(host, periods[Settings.instance.getKeepDownloadedFiles()])
        val list = host.top.findViewById<ListView>(R.id.keep_downloaded_files_list_view)
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        host.settle()
        assertEquals(0, Settings.instance.getKeepDownloadedFiles())
        assertTrue(host.texts().toString(), periods[0] in host.texts())
        // the settings page belongs to the settings tab: out of sight on Files, back on Settings
        (host.top as FileBrowserActivity).bottomNavigationView.selectedItemId = R.id.tab_files
        host.settle()
        assertEquals(View.GONE, host.top.findViewById<View>(R.id.f_settings_frame).visibility)
        settingsTab(host)
        assertTrue(host.texts().toString(), periods[0] in host.texts())
        // the screen is made anew (the device turned): the page still shows the period
        host.screens.last().recreate()
        host.settle()
        assertTrue(host.texts().toString(), periods[0] in host.texts())

        val old = downloaded("notes.txt")
        val recent = downloaded("report.pdf")
        runBlocking { GlobalContext.get().get<VirtualFilesDao>().updateDownloadedTimestamp(db("notes.txt").internalName!!, System.currentTimeMillis() - 2 * 86_400_000L) }
        host.open(host.app.packageManager.getLaunchIntentForPackage(host.app.packageName)!!)
        host.settle()
        until { !db("notes.txt").downloaded }
        assertFalse(old.exists())
        assertTrue(recent.exists() && db("report.pdf").downloaded)
    }

    /** J36: "Delete cache", confirmed: the downloaded copies leave the device and show as not downloaded; the files stay listed, and opening one downloads it again. */
    @Test
    fun deleteCacheAfterConfirmation() {
        val host = signedIn()
        val copy = downloaded("photo.jpg")
        settingsTab(host)
        tap(host, host.app.getString(R.string.Settings_Files))
        tap(host, host.app.getString(R.string.settings_delete_cache))
        assertTrue(host.texts().toString(), host.app.getString(R.string.delete_cache_confirmation) in host.texts())
        tap(host, host.app.getString(R.string.delete))
        assertFalse(host.app.getString(R.string.delete_cache_confirmation) in host.texts())
        until { !copy.exists() && !db("photo.jpg").downloaded }
        (host.top as FileBrowserActivity).bottomNavigationView.selectedItemId = R.id.tab_files
        host.settle()
        listOf("Projects", "Media", "photo.jpg").forEach { tap(host, it) }
        assertTrue(host.top.javaClass.name, host.top is PreviewSlideActivity)
        assertTrue(host.top.findViewById<View>(R.id.titleTextView).left > host.top.findViewById<View>(R.id.backLayout).right)
        assertTrue(copy.exists() && db("photo.jpg").downloaded)
    }

    /** J37: the main screen asks for crash-report consent once; the choice is stored, shown in account settings and can be changed there. */
    @Test
    fun crashReportConsent() {
        val host = signedIn()
        assertTrue(host.texts().toString(), host.app.getString(R.string.About_Consent_Text) in host.texts())
        tap(host, host.app.getString(R.string.About_Consent_Decline))
        assertTrue(Settings.instance.wasDataConsentShown())
        until { !FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled }   // Firebase, as the app starts it
        assertFalse(Settings.instance.isCrashReportingEnabled)
        assertFalse(host.app.getString(R.string.About_Consent_Text) in host.texts())
        settingsTab(host)
        tap(host, host.app.getString(R.string.Settings_Account))
        val switch = host.top.findViewById<SwitchCompat>(R.id.crashReportsSwitch)
        assertFalse(switch.isChecked)
        switch.performClick()
        host.settle()
        assertTrue(Settings.instance.isCrashReportingEnabled)
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled)
    }
}
