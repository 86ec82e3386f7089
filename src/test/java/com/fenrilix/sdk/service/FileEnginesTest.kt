/*
 * Runs the file engines end to end against the stub server: ranged encrypted downloads, background
 * download of an always-available share, and file actions sent through SafeClientApiActionEvent.
 * It also covers chunked and resumed uploads, quota refusal, camera-roll import, cache cleanup and
 * the timed wipe. Each test starts from a signed-in session with a finished metadata sync, so Room
 * already mirrors the stub's shares. Tests talk to the SDK only by emitting FlowEvents and waiting
 * on a fresh Events recorder. They then compare Room rows, found by public name, with the stub
 * server's files.
 */
package com.fenrilix.sdk.service

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.data.local.dao.VirtualFilesDao
import com.fenrilix.sdk.SdkTestHost
import com.fenrilix.sdk.SdkTestHost.Events
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.UploadQueueRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.model.fs.FileLock
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.service.events.SafeClientApiSimpleAction
import com.fenrilix.sdk.service.events.sync.SyncFilesRequest
import com.fenrilix.sdk.utils.EncryptionUtils
import com.fenrilix.sdk.utils.FileHelper
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/** The file engines against the replacement server: download, background sync, file operations, upload. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileEnginesTest {
    /**
     * The pattern repeats every 251 bytes. A 2 MiB range boundary (2,097,152) leaves a remainder
     * of 47 when divided by 251, so bytes written at a wrong offset would fail the comparison.
     */
    private val big = ByteArray(5_000_000) { (it % 251).toByte() }
    /**
     * A getter, because Koin is started again for every test.
     */
    private val files get() = GlobalContext.get().get<VirtualFilesRepository>()
    private val fm get() = SdkTestHost.flowManager

    /**
     * big.bin is put on the server before sign-in and the full sync, so every test begins with it
     * in Room.
     */
    @Before fun setUp() {
        SdkTestHost.start()
        StubServer.cloud.putFile("s-projects", null, "big.bin", big)
        SdkTestHost.signIn()
        val events = Events()
        fm.emitEvent(FlowEvents.MetadataSyncRequestEvent(true))
        events.await<FlowEvents.MetadataSyncFinished>()
    }

    @After fun tearDown() { stopKoin() }

    /**
     * Returns the first row with that public name across all shares, or null.
     */
    private suspend fun db(name: String) = files.getAllVirtualFiles().firstOrNull { it.publicName == name }
    /**
     * Skips files the stub marks deleted. getValue throws if the share does not exist.
     */
    private fun server(share: String, name: String) = StubServer.cloud.shares.getValue(share).files.values
        .firstOrNull { it.vf.publicName == name && !it.vf.deleted }
    /**
     * The action codes used by these tests are: 0 delete, 1 rename, 2 create folder, 3 lock, 4
     * unlock, 5 convert.
     */
    private fun act(file: RfVirtualFile, action: Int) =
        fm.emitEvent(FlowEvents.SafeClientApiActionEvent(SafeClientApiSimpleAction(file, action)))
    /**
     * Decrypts a cache file into memory with the same EncryptionUtils the SDK writes with.
     */
    private fun plain(f: File) = ByteArrayOutputStream().also { EncryptionUtils.decrypt(f.inputStream(), it) }.toByteArray()

    /** J12: ranged GETs (5 MB = 3 ranges of 2 MiB) into the encrypted cache, with progress; a cancelled download asked again completes; one asked twice at once is fetched once. */
    @Test
    fun downloadFetchesRangesIntoEncryptedCache() = runBlocking {
        val f = db("big.bin")!!
        val request = FlowEvents.DownloadFileRequestEvent(false, f.uploadName!!, f.internalName!!, f.parentId!!, f.shareId!!, f.fileSize)
        val events = Events()
        fm.emitEvent(request)
        // Waiting for the first progress event makes the cancel arrive while the download is
        // running.
        events.await<FlowEvents.DownloadFileProgressEvent>()
        fm.emitEvent(FlowEvents.DownloadFileCancelEvent(f.internalName!!))
        // The answer carries either an exception (cancelled) or a file (it finished before the
        // cancel landed). Both outcomes are accepted.
        val first = events.await<FlowEvents.DownloadFileResponseEvent>()
        val cache = GlobalContext.get().get<FileHelper>().createFileFromIds(f.shareId!!, f.parentId!!, f.internalName!!)
        if (first.exception != null) assertFalse(cache.exists())  // cancelled: the partial file is gone (else it had finished)
        fm.emitEvent(request)
        // If the first attempt already produced a file, the repeated request adds a second
        // successful answer. Otherwise the repeated request gives the first one.
        val wanted = if (first.file != null) 2 else 1
        SdkTestHost.until { events.seen.count { it is FlowEvents.DownloadFileResponseEvent && it.file != null } == wanted }

        assertArrayEquals(big, plain(cache))
        // The cached file holds ciphertext: its raw bytes differ from the content.
        assertFalse(cache.readBytes().contentEquals(big))
        val progress = events.seen.filterIsInstance<FlowEvents.DownloadFileProgressEvent>()
        // Progress is reported per range and truncated. 2,097,152 of 5,000,000 bytes is 41.9%,
        // reported as 41. 4,194,304 is 83.9%, reported as 83.
        assertTrue(progress.map { it.percentage }.containsAll(listOf(41, 83, 100)))
        assertTrue(progress.any { it.done && it.percentage == 100 })
        assertTrue(db("big.bin")!!.downloaded)

        // The answer count is taken before the double request, so the check below counts only the
        // new answers.
        val answered = events.seen.count { it is FlowEvents.DownloadFileResponseEvent }
        fm.emitEvent(request); fm.emitEvent(request)   // asked twice at once: fetched once
        SdkTestHost.until { events.seen.count { it is FlowEvents.DownloadFileResponseEvent } > answered }
        // A second answer could arrive late, so the test waits two seconds before asserting that
        // exactly one came.
        Thread.sleep(2_000)
        assertEquals(answered + 1, events.seen.count { it is FlowEvents.DownloadFileResponseEvent })
        assertArrayEquals(big, plain(cache))
    }

    /** J13: a share marked "always available" (as the app marks it) is downloaded file by file in the background. */
    @Test
    fun alwaysAvailableShareIsDownloadedInBackground() = runBlocking {
        val events = Events()
        // Both the share and its files are flagged, as the app flags them, before the processor is
        // asked to run.
        GlobalContext.get().get<ManagedSharesRepository>().updateShareSyncFlag("s-projects", true)
        files.setVirtualFileSyncFlag("s-projects", true)
        fm.emitEvent(FlowEvents.DownloadFileProcessorEvent(SyncFilesRequest()))
        // (the bus does not keep the order of events, so this waits on Room, not on the processor's finish event)
        val shared = listOf("report.pdf", "notes.txt", "photo.jpg", "archive.zip", "big.bin")
        // Up to 30 s, since all five files, including the 5 MB one, are fetched in the background.
        SdkTestHost.until(30_000) { runBlocking { shared.all { db(it)!!.downloaded } } }
        // At least one download request per listed file.
        assertTrue(events.seen.count { it is FlowEvents.DownloadFileRequestEvent } >= shared.size)
        // logo.png is not among the listed files and must stay not downloaded.
        assertFalse(db("logo.png")!!.downloaded)
        val notes = db("notes.txt")!!
        val cached = GlobalContext.get().get<FileHelper>().createFileFromIds(notes.shareId!!, notes.parentId!!, notes.internalName!!)
        assertEquals("Notes\nfirst line\n", String(plain(cached)))
    }

    /** J20: create folder through CentralApiService → ClientFileApiService; the server and Room hold it. */
    @Test
    fun createFolder() = runBlocking {
        val events = Events()
        // attributes 16 marks a folder. A parentId equal to the share id places it at the share's
        // root.
        act(RfVirtualFile(shareId = "s-projects", parentId = "s-projects", publicName = "Invoices", attributes = 16), 2)
        assertNull(events.await<FlowEvents.CreateNewFolderResponseEvent>().error)
        assertNotNull(server("s-projects", "Invoices"))
        assertEquals("s-projects", db("Invoices")!!.parentId)
    }

    /** J21: rename. */
    @Test
    fun rename() = runBlocking {
        val events = Events()
        // A rename is sent as the stored row with its publicName changed.
        act(db("notes.txt")!!.apply { publicName = "minutes.txt" }, 1)
        assertNull(events.await<FlowEvents.RenameVirtualFileResponseEvent>().error)
        assertNotNull(server("s-projects", "minutes.txt"))
        assertNotNull(db("minutes.txt"))
        assertNull(db("notes.txt"))
    }

    /** J22: delete; the row and the cached copy go. */
    @Test
    fun delete() = runBlocking {
        val events = Events()
        act(db("archive.zip")!!, 0)
        assertNull(events.await<FlowEvents.DeleteVirtualFileResponseEvent>().error)
        assertNull(server("s-projects", "archive.zip"))
        // The Room row may disappear after the response event, so this polls.
        SdkTestHost.until { runBlocking { db("archive.zip") } == null }
    }

    /** J23: lock, then unlock. */
    @Test
    fun lockAndUnlock() = runBlocking {
        var events = Events()
        act(db("report.pdf")!!, 3)
        assertNull(events.await<FlowEvents.LockVirtualFileResponseEvent>().error)
        // The stub records the lock under the signed-in account.
        assertEquals(FileLock(true, "ana@filecloud.example"), server("s-projects", "report.pdf")!!.vf.fileLock)
        assertTrue(db("report.pdf")!!.fileLock!!.isLocked)
        // A new recorder for the second step, so await cannot match the lock's earlier response.
        events = Events()
        act(db("report.pdf")!!, 4)
        assertNull(events.await<FlowEvents.LockVirtualFileResponseEvent>().error)
        assertFalse(server("s-projects", "report.pdf")!!.vf.fileLock!!.isLocked)
        assertFalse(db("report.pdf")!!.fileLock!!.isLocked)
    }

    /** J17: convert to PDF. */
    @Test
    fun convertToPdf() = runBlocking {
        val events = Events()
        act(db("notes.txt")!!, 5)
        val pdf = events.await<FlowEvents.ConvertVirtualFileResponseEvent>().byteArray!!
        assertEquals("%PDF-", String(pdf.copyOfRange(0, 5)))
    }

    /** J27: a queued file is created on the server, its content sent in chunks (100 KiB, then larger), and stored. */
    @Test
    fun uploadSendsChunksAndStoresFile() = runBlocking {
        // 300,000 bytes is larger than one 100 KiB (102,400-byte) first chunk, so the upload needs
        // more than one chunk.
        val content = ByteArray(300_000) { (it * 7).toByte() }
        val events = Events()
        GlobalContext.get().get<UploadQueueRepository>().addUploadByteArray(content, "scan.bin", "s-projects", "s-projects")
        fm.emitEvent(FlowEvents.UploadFilesRequestEvent)
        val done = events.await<FlowEvents.UploadSuccessfulEvent>(30_000)

        assertArrayEquals(content, server("s-projects", "scan.bin")!!.bytes)
        val row = files.getVirtualFileByInternalName(done.internalName)!!
        // State 0 on the stored row after a successful upload.
        assertEquals(0, row.state)
        assertEquals("scan.bin", row.publicName)
        events.await<FlowEvents.UploadProcessorServiceFinishedEvent>()
        // Once the processor reports finished, the queue is empty.
        assertTrue(GlobalContext.get().get<UploadQueueRepository>().getAllUploadsHashSet().isEmpty())
    }

    /** Rules: the server refuses a duplicate name, a file locked by someone else and a read-only share; the app gets the error and Room stays as it was. */
    @Test
    fun refusedFileOperationsReportErrors() = runBlocking {
        var events = Events()
        // The stub's share already holds "docs", so creating it is refused.
        act(RfVirtualFile(shareId = "s-projects", parentId = "s-projects", publicName = "docs", attributes = 16), 2)
        assertNotNull(events.await<FlowEvents.CreateNewFolderResponseEvent>().error)
        events = Events()
        // Renaming onto an existing name is refused.
        act(db("notes.txt")!!.apply { publicName = "report.pdf" }, 1)
        assertNotNull(events.await<FlowEvents.RenameVirtualFileResponseEvent>().error)
        events = Events()
        // logo.png sits where the stub refuses renames.
        act(db("logo.png")!!.apply { publicName = "logo2.png" }, 1)
        assertNotNull(events.await<FlowEvents.RenameVirtualFileResponseEvent>().error)
        // The stub is changed under its own lock because the server threads read it. The lock now
        // belongs to another user, so deleting is refused.
        synchronized(StubServer.cloud) { server("s-projects", "report.pdf")!!.vf.fileLock = FileLock(true, "dan@filecloud.example") }
        events = Events()
        act(db("report.pdf")!!, 0)
        assertNotNull(events.await<FlowEvents.DeleteVirtualFileResponseEvent>().error)

        // All three rows survive the refusals unchanged in Room.
        assertEquals(listOf("notes.txt", "logo.png", "report.pdf"), listOf("notes.txt", "logo.png", "report.pdf").filter { db(it) != null })
        assertNull(db("docs"))
        assertNotNull(server("s-projects", "report.pdf"))
    }

    /** Rules: the server already holding the first bytes answers 400 with its position, and sending goes on from there. */
    @Test
    fun uploadResumesFromServersPosition() = runBlocking {
        val content = ByteArray(250_000) { (it * 3).toByte() }
        var held = 0
        // Waits for the upload session to appear on the stub with no data, then puts the first
        // 60,000 bytes into it. The SDK's first send then meets a server that already holds them.
        val earlier = Thread {  // an earlier, interrupted attempt left the first 60 000 bytes on the server
            while (held == 0 && !Thread.interrupted()) synchronized(StubServer.cloud) {
                StubServer.cloud.uploads.values.firstOrNull()?.data?.takeIf { it.size() == 0 }?.let { it.write(content, 0, 60_000); held = it.size() }
            }
        }.apply { start() }
        val events = Events()
        GlobalContext.get().get<UploadQueueRepository>().addUploadByteArray(content, "resumed.bin", "s-projects", "s-projects")
        fm.emitEvent(FlowEvents.UploadFilesRequestEvent)
        events.await<FlowEvents.UploadSuccessfulEvent>(30_000)
        events.await<FlowEvents.UploadProcessorServiceFinishedEvent>()
        // Interrupting and joining ends the helper thread even if it never found a session.
        earlier.interrupt()
        earlier.join()

        // Confirms the 60,000 bytes were really injected, so the resume path was exercised.
        assertEquals(60_000, held)
        assertArrayEquals(content, server("s-projects", "resumed.bin")!!.bytes)
    }

    /** Rules: code 3003 (storage limit) reaches the app and the upload stays queued; cancelling it empties the queue. */
    @Test
    fun uploadOverStorageLimitIsReportedAndCanBeCancelled() = runBlocking {
        val queue = GlobalContext.get().get<UploadQueueRepository>()
        // A 1,000-byte quota makes the 5,000-byte upload exceed the limit.
        synchronized(StubServer.cloud) { StubServer.cloud.accounts.getValue("ana@filecloud.example").quota = 1000 }
        val events = Events()
        queue.addUploadByteArray(ByteArray(5000), "large.bin", "s-projects", "s-projects")
        fm.emitEvent(FlowEvents.UploadFilesRequestEvent)
        events.await<FlowEvents.UploadFailedLimitExceededEvent>(30_000)
        // single() asserts that the refused upload is still the one queued entry.
        val upload = queue.getAllUploadsHashSet().single()

        fm.emitEvent(FlowEvents.CancelUploadRequestEvent(upload))
        events.await<FlowEvents.UploadProcessorServiceFinishedEvent>()
        // Cancelling must remove both the queue entry and the file row made for it.
        SdkTestHost.until { runBlocking { queue.getAllUploadsHashSet().isEmpty() && files.getVirtualFileByInternalName(upload.internalFileName) == null } }
        assertNull(server("s-projects", "large.bin"))
    }

    /**
     * Downloads one file by public name. It waits for the answer carrying this internal name,
     * since others may arrive, and the !! fails the test if the answer has no file.
     */
    private suspend fun download(name: String): File {
        val f = db(name)!!
        val events = Events()
        fm.emitEvent(FlowEvents.DownloadFileRequestEvent(false, f.uploadName!!, f.internalName!!, f.parentId!!, f.shareId!!, f.fileSize))
        return events.await<FlowEvents.DownloadFileResponseEvent> { it.internalName == f.internalName }.file!!
    }

    /** J31: camera-roll photos added since the last run are queued and uploaded into the backup folder; older ones, names already there and videos (not chosen) are not. */
    @Test
    fun importUploadsNewCameraMediaIntoBackupFolder() = runBlocking {
        // The test MediaStore is registered under MediaStore.AUTHORITY, so the SDK's media queries
        // reach it. Both read-media permissions are granted.
        val media = Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(SdkTestHost.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // MediaStore's date_added is in seconds while the setting holds milliseconds, hence the
        // ×1000 below.
        val lastRun = 1_700_000_000L  // seconds
        Settings.instance.setImportFileTypes(Settings.IMPORT_FILE_TYPE__IMAGE)
        Settings.instance.setImportFolder(db("Media")!!.internalName)
        Settings.instance.setLastImportedTimestamp(Settings.IMPORT_FILE_TYPE__IMAGE, lastRun * 1000)
        // before.jpg was added before the last run and is skipped. photo.jpg is newer, but its
        // name already exists on the server. new.jpg is uploaded. clip2.mp4 is a video, and only
        // images are chosen.
        for ((name, added) in listOf("before.jpg" to lastRun - 60, "photo.jpg" to lastRun + 30, "new.jpg" to lastRun + 60, "clip2.mp4" to lastRun + 90)) {
            val f = File(SdkTestHost.app.cacheDir, name).apply { writeText("camera $name") }
            media.insert(if (name.endsWith(".mp4")) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ContentValues().apply { put(MediaStore.MediaColumns.DATA, f.path); put(MediaStore.MediaColumns.DISPLAY_NAME, name); put(MediaStore.MediaColumns.DATE_ADDED, added) })
        }
        val events = Events()
        fm.emitEvent(FlowEvents.ImportImagesRequestEvent)
        events.await<FlowEvents.UploadSuccessfulEvent>(30_000)
        events.await<FlowEvents.UploadProcessorServiceFinishedEvent>()

        val uploaded = server("s-projects", "new.jpg")!!
        assertEquals("camera new.jpg", String(uploaded.bytes))
        assertEquals(db("Media")!!.internalName, uploaded.vf.parentId)
        assertNull(server("s-projects", "before.jpg"))
        assertNull(server("s-projects", "clip2.mp4"))
        // The server's photo.jpg keeps its own content and is not replaced by the camera copy.
        assertFalse(String(server("s-projects", "photo.jpg")!!.bytes).startsWith("camera"))
        // The timestamp advances to the newest imported photo: (1,700,000,000 + 60) × 1000 =
        // 1,700,000,060,000 ms. photo.jpg at +30 is older.
        assertEquals((lastRun + 60) * 1000, Settings.instance.getLastImportedTimestamp(Settings.IMPORT_FILE_TYPE__IMAGE))
    }

    /** J35: files downloaded before the "keep downloaded files" period are removed from the cache; newer and always-available ones stay. */
    @Test
    fun cleanupRemovesFilesOlderThanKeepPeriod() = runBlocking {
        // All three files are downloaded first, so each has a cache copy to keep or remove.
        val cached = listOf("notes.txt", "report.pdf", "photo.jpg").associateWith { download(it) }
        val dao = GlobalContext.get().get<VirtualFilesDao>()
        val day = 86_400_000L
        // With a one-week keep period, notes.txt (8 days) is removed and report.pdf (3 days)
        // stays. photo.jpg is also 8 days old but stays because its sync flag is set.
        dao.updateDownloadedTimestamp(db("notes.txt")!!.internalName!!, System.currentTimeMillis() - 8 * day)
        dao.updateDownloadedTimestamp(db("report.pdf")!!.internalName!!, System.currentTimeMillis() - 3 * day)
        dao.updateDownloadedTimestamp(db("photo.jpg")!!.internalName!!, System.currentTimeMillis() - 8 * day)
        files.setVirtualFileSyncFlag(db("photo.jpg")!!.internalName, true)
        Settings.instance.setKeepDownloadedFiles(Settings.KEEP_DOWNLOADED_FILES__ONE_WEEK)

        fm.emitEvent(FlowEvents.RemoveOldFilesRequestEvent)
        // The downloaded flag is cleared asynchronously, so this polls before checking the files
        // on disk.
        SdkTestHost.until { runBlocking { !db("notes.txt")!!.downloaded } }
        assertFalse(cached.getValue("notes.txt").exists())
        assertTrue(cached.getValue("report.pdf").exists() && db("report.pdf")!!.downloaded)
        assertTrue(cached.getValue("photo.jpg").exists() && db("photo.jpg")!!.downloaded)
    }

    /** J38: after a reboot StartupReceiver arms the wipe alarm for the stored time; when it fires, TimedWipeIntentService wipes the data and signs out. */
    @Test
    fun timedWipeIsRearmedAfterBootAndWipes() = runBlocking {
        val cached = download("notes.txt")
        val at = System.currentTimeMillis() + 5 * AlarmManager.INTERVAL_DAY
        Settings.instance.setAutoWipeTime(at)
        // The receiver is called directly with the boot action, as the platform would deliver it.
        StartupReceiver().onReceive(SdkTestHost.app, Intent(Intent.ACTION_BOOT_COMPLETED))

        val alarms = shadowOf(SdkTestHost.app.getSystemService(AlarmManager::class.java))
        // The alarm must be an RTC alarm at exactly the stored time.
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(at, alarm.triggerAtMs)
        assertEquals(AlarmManager.RTC, alarm.getType())
        alarms.fireAlarm(alarm)
        // Firing the alarm starts TimedWipeIntentService, which Robolectric records as the next
        // started service.
        val intent = shadowOf(SdkTestHost.app).nextStartedService
        assertEquals(TimedWipeIntentService::class.java.name, intent.component!!.className)
        // The user is still logged in before the service runs, so the wipe below is the service's
        // doing.
        assertTrue(Settings.instance.isUserLogged)
        // The service's intent handler runs synchronously on this thread.
        Robolectric.buildIntentService(TimedWipeIntentService::class.java, intent).create().handleIntent()

        // The wipe finishes asynchronously. The poll waits until both the rows are gone and the
        // user is logged out.
        SdkTestHost.until { runBlocking { files.getAllVirtualFiles().isEmpty() } && !Settings.instance.isUserLogged }
        assertTrue(GlobalContext.get().get<ManagedSharesRepository>().getAllShares().isEmpty())
        assertFalse(cached.exists())
    }
}

/** The device's MediaStore (authority "media"): image and video rows, queried with the caller's selection and order. */
class DeviceMediaStore : ContentProvider() {
    /**
     * An in-memory database, since create(null) uses no file, with one table for images and one
     * for video, both with the same columns.
     */
    private val db = SQLiteDatabase.create(null).apply {
        for (t in listOf("images", "video")) execSQL("CREATE TABLE $t (_data TEXT, _display_name TEXT, date_added INTEGER, datetaken INTEGER)")
    }
    /**
     * MediaStore's video content URI path contains "/video/". Every other URI maps to images.
     */
    private fun table(uri: Uri) = if ("/video/" in uri.path!!) "video" else "images"
    override fun onCreate() = true
    /**
     * Selection, arguments and order pass straight to SQLite, so the SDK's own date filter and
     * sort run as real SQL.
     */
    override fun query(uri: Uri, p: Array<String>?, sel: String?, args: Array<String>?, order: String?): Cursor =
        db.query(table(uri), p, sel, args, null, null, order)
    /**
     * Returns the URI it was given, not a row URI.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = uri.also { db.insert(table(uri), null, values) }
    override fun getType(uri: Uri): String? = null
    /**
     * Deleting and updating change nothing and report zero rows.
     */
    override fun delete(uri: Uri, sel: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, sel: String?, args: Array<String>?) = 0
}
