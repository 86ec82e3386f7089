package com.fenrilix.clouddrive

import android.Manifest
import android.app.Activity
import android.provider.MediaStore
import com.fenrilix.sdk.service.DeviceMediaStore
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.clouddrive.ui.norralio.PickFolderActivity
import com.fenrilix.clouddrive.ui.upload.queue.UploadQueueActivity
import com.fenrilix.sdk.SdkTestHost.until
import com.fenrilix.sdk.Settings
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import com.fenrilix.sdk.data.repository.UploadQueueRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Uploads: picked files (J27), the upload queue (J29), files shared from other apps (J30), backup settings (J31). */
@RunWith(RobolectricTestRunner::class)
class UploadTest : PickerScreens() {
    /** The server's live (not deleted) file [name] in share [share]. */
    private fun onServer(share: String, name: String) = synchronized(StubServer.cloud) {
        StubServer.cloud.shares.getValue(share).files.values.firstOrNull { it.vf.publicName == name && !it.vf.deleted }
    }

    private fun folderId(share: String, name: String) = onServer(share, name)!!.vf.internalName!!

    /** Files of another app, offered as content URIs (what the system picker and share sheet hand over). */
    private fun otherAppFiles(vararg files: Pair<String, String>): List<Uri> {
        Robolectric.setupContentProvider(OtherAppFiles::class.java, OtherAppFiles.AUTHORITY)
        return files.map { (name, text) ->
            val file = File(OtherAppFiles.dir(), name).apply { writeText(text) }
            Uri.parse("content://${OtherAppFiles.AUTHORITY}/$name").also {
                // the other app's stream (Robolectric's file descriptors can't be closed on this JVM)
                shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(it) { file.inputStream() }
            }
        }
    }

    /** In the folder shown on the main screen, the user opens the upload sheet (the FAB's upload option). */
    private fun uploadSheet(host: AppHost): FileBrowserActivity {
        val browser = host.top as FileBrowserActivity
        browser.floatingActionButton.performClick()
        val option = browser.findViewById<View>(R.id.fab_option_rename)
        if (option != null && option.hasOnClickListeners()) option.performClick() else browser.onUploadFileOption()
        idle()
        return browser
    }

    /** The user opens the upload sheet and picks [uris] in the system's picker. */
    private fun pickAndUpload(host: AppHost, uris: List<Uri>) {
        val browser = uploadSheet(host)
        tap(host, host.app.getString(R.string.upload_option_files), toSystem = true)
        val picker = shadowOf(browser).nextStartedActivityForResult.also { dropSystemStarts(host) }
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        val result = Intent().apply {
            clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        }
        shadowOf(browser).receiveResult(picker.intent, Activity.RESULT_OK, result)
        host.settle()
    }

    /** J27: in a folder of a writable share the user picks two files; they are uploaded into it and listed there. */
    @Test
    fun pickedFilesAreUploadedIntoFolder() {
        val host = signedIn()
        tap(host, "Projects")
        pickAndUpload(host, otherAppFiles("minutes.txt" to "minutes of the meeting", "budget.csv" to "a,b\n1,2\n"))
        until(30_000) { onServer("s-projects", "minutes.txt") != null && onServer("s-projects", "budget.csv") != null }
        assertEquals("minutes of the meeting", String(onServer("s-projects", "minutes.txt")!!.bytes))
        assertEquals("s-projects", onServer("s-projects", "budget.csv")!!.vf.parentId)
        host.settle()
        val texts = host.texts()
        assertTrue(texts.toString(), "minutes.txt" in texts && "budget.csv" in texts)
    }

    /**
     * J28 as the upload sheet takes it: "Take a photo" first asks for the camera (request 69, which opens the sheet again),
     * then the device's camera (played by the test) writes the picture into the app's temp URI; it is uploaded into the
     * folder as JPEG_<time>.jpg.
     */
    @Test
    fun takenPhotoIsUploadedIntoFolder() {
        val host = signedIn()
        shadowOf(host.app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        tap(host, "Projects")
        val browser = uploadSheet(host)
        tap(host, host.app.getString(R.string.upload_option_photo), toSystem = true)
        allow(host, browser, 69)
        tap(host, host.app.getString(R.string.upload_option_photo), toSystem = true)
        val camera = shadowOf(browser).nextStartedActivityForResult.also { dropSystemStarts(host) }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val photo = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 1, 2, 3, 0xFF.toByte(), 0xD9.toByte())
        host.app.contentResolver.openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!)!!.use { it.write(photo) }
        shadowOf(browser).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        host.settle()
        val uploaded = { synchronized(StubServer.cloud) { StubServer.cloud.shares.getValue("s-projects").files.values.firstOrNull { it.vf.publicName!!.matches(Regex("JPEG_\\d{8}_\\d{9}\\.jpg")) } } }
        until(30_000) { uploaded() != null }
        assertTrue(photo.contentEquals(uploaded()!!.bytes))
        assertEquals("s-projects", uploaded()!!.vf.parentId)
    }

    /** J29: an upload the server refuses (storage full) is reported and waits in the upload queue screen; the user cancels it there and it is gone. */
    @Test
    fun uploadQueueShowsWaitingUploadAndCancelsIt() {
        val host = signedIn()
        synchronized(StubServer.cloud) { StubServer.cloud.accounts.getValue("ana@filecloud.example").quota = 10 }
        tap(host, "Projects")
        pickAndUpload(host, otherAppFiles("large.bin" to "x".repeat(5000)))
        val full = listOf(R.string.cloud_storage_upload_error_limit_reached, R.string.cloud_storage_upload_error_share_limit_reached,
            R.string.cloud_storage_upload_error_provider_limit_reached).map { host.app.getString(it) }
        until(30_000) { host.settle(); host.texts().any { it in full } }
        tap(host, "large.bin")   // a file not yet uploaded opens the upload queue
        assertTrue(host.top is UploadQueueActivity)
        assertTrue(host.texts().toString(), "large.bin" in host.texts())
        tap(host, host.app.getString(R.string.cancel))
        until { host.settle(); "large.bin" !in host.texts() }
        assertTrue(runBlocking { GlobalContext.get().get<UploadQueueRepository>().getAllUploadsHashSet().isEmpty() })
        assertEquals(null, onServer("s-projects", "large.bin"))
    }

    /** J30: another app shares two files; the user finds a folder with the picker's search (a word matching nothing finds nothing, two words a name holding both, an emptied field the picker's list), "Save here"; both are uploaded there. */
    @Test
    fun sharedFilesAreUploadedIntoChosenFolder() {
        val host = signedIn()
        val uris = otherAppFiles("photo1.txt" to "first", "photo2.txt" to "second")
        host.open(Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris)))
        host.settle()
        val picker = host.top as PickFolderActivity
        fun search(term: String) { picker.searchView.setQuery(term, false); host.settle() }
        search("Medi")
        assertTrue(host.texts().toString(), "Media" in host.texts())
        search("Nowhere")
        assertFalse(host.texts().toString(), "Projects" in host.texts() || "Media" in host.texts())
        search("Medi Proj")   // two words: a name holds both
        assertFalse(host.texts().toString(), "Projects" in host.texts() || "Media" in host.texts())
        search("")   // the field emptied: the picker's own list again
        assertTrue(host.texts().toString(), "Projects" in host.texts())
        search("Medi")
        tap(host, "Media")
        // the folder opened from a result covers the results
        assertNotNull(picker.supportFragmentManager.findFragmentById(R.id.mainContent)!!.requireView().background)
        tap(host, host.app.getString(R.string.save_here), toSystem = true)
        allow(host, host.top, 83)
        val media = folderId("s-projects", "Media")
        until(30_000) { onServer("s-projects", "photo1.txt") != null && onServer("s-projects", "photo2.txt") != null }
        assertEquals(media, onServer("s-projects", "photo2.txt")!!.vf.parentId)
        assertEquals("first", String(onServer("s-projects", "photo1.txt")!!.bytes))
    }

    /** Rules: a read-only share is no upload target (no upload button in it, no choosing it in the share picker); a shared file given to an existing file becomes that file's new version. */
    @Test
    fun readOnlyShareIsNoTargetAndExistingFileGetsNewVersion() {
        val host = signedIn()
        tap(host, "Partner Files")
        assertFalse((host.top as FileBrowserActivity).floatingActionButton.isShown)
        host.open(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, otherAppFiles("notes-v2.txt" to "Notes\nsecond version\n")[0]))
        host.settle()
        val picker = host.top as PickFolderActivity
        tap(host, "Partner Files")
        assertTrue(picker.supportFragmentManager.findFragmentById(R.id.mainContent) is app.files.ui.FolderListFragment)
        tap(host, "Projects")
        tap(host, "Docs")
        tap(host, "notes.txt")
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(host.app.getString(R.string.do_you_want_to_copy_file, "notes.txt"), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle(); dropSystemStarts(host)
        host.settle()
        until(30_000) { String(onServer("s-projects", "notes.txt")!!.bytes) == "Notes\nsecond version\n" }
        assertEquals(folderId("s-projects", "Docs"), onServer("s-projects", "notes.txt")!!.vf.parentId)
    }

    /** J31: backup settings: images on, the backup folder chosen in the folder selector and shown; back on the main screen a new camera photo is uploaded there. */
    @Test
    fun backupSettingsUploadNewPhotosIntoChosenFolder() {
        val host = signedIn()
        val browser = host.top as FileBrowserActivity
        val menu = browser.bottomNavigationView.menu
        if (menu.size() > 1) browser.bottomNavigationView.selectedItemId = menu.getItem(1).itemId else browser.tabViewPager.currentItem = 1
        host.settle()
        tap(host, host.app.getString(R.string.Settings_Backup))
        host.top.findViewById<SwitchCompat>(R.id.backupImagesSwitch).performClick()
        assertTrue(Settings.instance.isImportImagesActivated)
        assertFalse(Settings.instance.isImportVideosActivated)
        tap(host, host.app.getString(R.string.setup_choose_folder_backup), toSystem = true)
        val pick = shadowOf(browser).nextStartedActivityForResult.also { dropSystemStarts(host) }
        host.settle()   // the app opens the folder selector
        tap(host, "Projects")
        tap(host, "Docs")
        tap(host, host.app.getString(R.string.select), toSystem = true)
        val selector = host.screens.last { it.get().javaClass.simpleName == "FolderSelectorActivity" }.get()

        // the camera takes a photo; the user allowed the app to read photos and videos
        val media = Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)
        val photo = File(host.app.cacheDir, "IMG_0001.jpg").apply { writeText("camera photo") }
        media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, photo.path); put(MediaStore.MediaColumns.DISPLAY_NAME, photo.name)
            put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
        })
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)

        shadowOf(browser).receiveResult(pick.intent, shadowOf(selector).resultCode, shadowOf(selector).resultIntent)
        host.settle()
        val docs = folderId("s-projects", "Docs")
        assertEquals(docs, Settings.instance.importFolderId)
        assertTrue(host.texts().toString(), host.texts().any { it.endsWith("Docs") })
        until(30_000) { onServer("s-projects", "IMG_0001.jpg") != null }
        assertEquals(docs, onServer("s-projects", "IMG_0001.jpg")!!.vf.parentId)
    }
}

/** Another app's files provider: names and sizes as OpenableColumns, contents by name. */
class OtherAppFiles : ContentProvider() {
    companion object {
        const val AUTHORITY = "com.otherapp.files"
        fun dir() = File(System.getProperty("java.io.tmpdir"), "otherapp-files").apply { mkdirs() }
    }
    private fun file(uri: Uri) = File(dir(), uri.lastPathSegment!!)
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(file(uri).name, file(uri).length())) }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(uri: Uri): String = "application/octet-stream"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
}
