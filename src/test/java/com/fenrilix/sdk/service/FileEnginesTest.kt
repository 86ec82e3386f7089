package com.fenrilix.sdk.service

import android.app.Application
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** The file engines against the replacement server: download, background sync, file operations, upload. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileEnginesTest {
    private val big = ByteArray(5_000_000) { (it % 251).toByte() }
    private val files get() = GlobalContext.get().get<VirtualFilesRepository>()
    private val fm get() = SdkTestHost.flowManager

    @Before fun setUp() {
        SdkTestHost.start()
        StubServer.cloud.putFile("s-projects", null, "big.bin", big)
        SdkTestHost.signIn()
        val events = Events()
        fm.emitEvent(FlowEvents.MetadataSyncRequestEvent(true))
        events.await<FlowEvents.MetadataSyncFinished>()
    }

    @After fun tearDown() { stopKoin() }

    private suspend fun db(name: String) = files.getAllVirtualFiles().firstOrNull { it.publicName == name }
    private fun server(share: String, name: String) = StubServer.cloud.shares.getValue(share).files.values
        .firstOrNull { it.vf.publicName == name && !it.vf.deleted }
    private fun act(file: RfVirtualFile, action: Int) =
        fm.emitEvent(FlowEvents.SafeClientApiActionEvent(SafeClientApiSimpleAction(file, action)))
    private fun plain(f: File) = ByteArrayOutputStream().also { EncryptionUtils.decrypt(f.inputStream(), it) }.toByteArray()

    /** J12: ranged GETs (5 MB = 3 ranges of 2 MiB) into the encrypted cache, with progress; a cancelled download asked again completes. */
    @Test
    fun downloadFetchesRangesIntoEncryptedCache() = runBlocking {
        val f = db("big.bin")!!
        val request = FlowEvents.DownloadFileRequestEvent(false, f.uploadName!!, f.internalName!!, f.parentId!!, f.shareId!!, f.fileSize)
        val events = Events()
        fm.emitEvent(request)
        events.await<FlowEvents.DownloadFileProgressEvent>()
        fm.emitEvent(FlowEvents.DownloadFileCancelEvent(f.internalName!!))
        events.await<FlowEvents.DownloadFileResponseEvent>()
        fm.emitEvent(request)
        val done = events.await<FlowEvents.DownloadFileResponseEvent> { it.file != null }

        assertArrayEquals(big, plain(done.file!!))
        assertFalse(done.file!!.readBytes().contentEquals(big))
        val progress = events.seen.filterIsInstance<FlowEvents.DownloadFileProgressEvent>()
        assertEquals(listOf(41, 83, 100), progress.takeLast(3).map { it.percentage })
        assertTrue(progress.last().done)
        assertTrue(db("big.bin")!!.downloaded)
    }

    /** J13: a share marked "always available" (as the app marks it) is downloaded file by file in the background. */
    @Test
    fun alwaysAvailableShareIsDownloadedInBackground() = runBlocking {
        val events = Events()
        GlobalContext.get().get<ManagedSharesRepository>().updateShareSyncFlag("s-projects", true)
        files.setVirtualFileSyncFlag("s-projects", true)
        fm.emitEvent(FlowEvents.DownloadFileProcessorEvent(SyncFilesRequest()))
        // the finish after this request's downloads (the sync's own request may finish first, with nothing to do)
        events.await<FlowEvents.DownloadProcessorServiceFinishedEvent>(30_000) {
            events.seen.lastIndexOf(it) > events.seen.indexOfFirst { e -> e is FlowEvents.DownloadFileResponseEvent }.coerceAtLeast(0) }

        for (name in listOf("report.pdf", "notes.txt", "photo.jpg", "archive.zip", "big.bin")) assertTrue(name, db(name)!!.downloaded)
        assertFalse(db("logo.png")!!.downloaded)
        val notes = db("notes.txt")!!
        val cached = GlobalContext.get().get<FileHelper>().createFileFromIds(notes.shareId!!, notes.parentId!!, notes.internalName!!)
        assertEquals("Notes\nfirst line\n", String(plain(cached)))
    }

    /** J20: create folder through CentralApiService → ClientFileApiService; the server and Room hold it. */
    @Test
    fun createFolder() = runBlocking {
        val events = Events()
        act(RfVirtualFile(shareId = "s-projects", parentId = "s-projects", publicName = "Invoices", attributes = 16), 2)
        assertNull(events.await<FlowEvents.CreateNewFolderResponseEvent>().error)
        assertNotNull(server("s-projects", "Invoices"))
        assertEquals("s-projects", db("Invoices")!!.parentId)
    }

    /** J21: rename. */
    @Test
    fun rename() = runBlocking {
        val events = Events()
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
        SdkTestHost.until { runBlocking { db("archive.zip") } == null }
    }

    /** J23: lock, then unlock. */
    @Test
    fun lockAndUnlock() = runBlocking {
        var events = Events()
        act(db("report.pdf")!!, 3)
        assertNull(events.await<FlowEvents.LockVirtualFileResponseEvent>().error)
        assertEquals(FileLock(true, "ana@filecloud.example"), server("s-projects", "report.pdf")!!.vf.fileLock)
        assertTrue(db("report.pdf")!!.fileLock!!.isLocked)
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
        val content = ByteArray(300_000) { (it * 7).toByte() }
        val events = Events()
        GlobalContext.get().get<UploadQueueRepository>().addUploadByteArray(content, "scan.bin", "s-projects", "s-projects")
        fm.emitEvent(FlowEvents.UploadFilesRequestEvent)
        val done = events.await<FlowEvents.UploadSuccessfulEvent>(30_000)

        assertArrayEquals(content, server("s-projects", "scan.bin")!!.bytes)
        val row = files.getVirtualFileByInternalName(done.internalName)!!
        assertEquals(0, row.state)
        assertEquals("scan.bin", row.publicName)
        events.await<FlowEvents.UploadProcessorServiceFinishedEvent>()
        assertTrue(GlobalContext.get().get<UploadQueueRepository>().getAllUploadsHashSet().isEmpty())
    }
}
