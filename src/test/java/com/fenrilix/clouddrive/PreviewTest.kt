package com.fenrilix.clouddrive

import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.pdfpreview.PDFPreviewFragment
import app.preview.AudioPreviewFragment
import app.preview.GifBmpPreviewFragment
import app.preview.ImagePreviewFragment
import app.preview.PreviewIntentFactory
import app.preview.VideoPreviewFragment
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.clouddrive.ui.folders.download.DownloadFileActivity
import com.fenrilix.clouddrive.ui.folders.preview.PreviewActivity
import com.fenrilix.clouddrive.ui.folders.preview.slide.PreviewSlideActivity
import com.fenrilix.sdk.FenriLixSdk
import com.fenrilix.sdk.SdkTestHost.until
import com.fenrilix.sdk.api.auth.AuthStateManager
import com.fenrilix.sdk.model.fs.FileLock
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.service.AudioPlayService
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import stubserver.Cloud
import stubserver.StubServer

/** The app from its start, signed in, as the user opens files from the main screen: the hosts and helpers of the preview tests. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")   // a tall screen: every row of a folder on it
abstract class PreviewScreens {
    companion object {
        /** The server's certificate must be on disk before the app (built with the test's Application) reads the trust store. */
        @BeforeClass @JvmStatic fun server() { StubServer.start() }
    }

    private val authHolder = AuthStateManager::class.java.getDeclaredField("instance").apply { isAccessible = true }

    /**
     * One auth-state holder per app, as in a process of its own: the holder is a static, and the
     * apps of earlier tests in this JVM (their coroutines live on) may have left theirs.
     */
    @Before fun oneAuthHolder() {
        authHolder.set(null, FenriLixSdk::class.java.getDeclaredField("authStateManager").apply { isAccessible = true }
            .get(org.koin.core.context.GlobalContext.get().get<FenriLixSdk>()))
    }

    @After fun tearDown() = AppHost.end()

    protected val projects get() = StubServer.cloud.shares.getValue("s-projects")
    protected fun folder(name: String) = projects.files.values.first { it.vf.publicName == name }.vf.internalName!!

    /** The app from its start, signed in; then [files] (name to bytes) arrive in the Projects folder [folder] from another device. */
    protected fun signedIn(folder: String = "Media", files: Map<String, ByteArray> = emptyMap()): AppHost {
        val host = AppHost().start()
        host.signIn("filecloud.example")
        assertTrue(host.top is FileBrowserActivity)
        val deadline = System.currentTimeMillis() + 30_000
        while ("Projects" !in host.texts() && System.currentTimeMillis() < deadline) host.settle()
        // put by another device: the app hears of it over the hub and syncs the share
        val parent = folder(folder)
        files.forEach { (name, bytes) -> StubServer.cloud.putFile(projects.id, parent, name, bytes) }
        val repo = org.koin.core.context.GlobalContext.get().get<com.fenrilix.sdk.data.repository.VirtualFilesRepository>()
        until(30_000) { kotlinx.coroutines.runBlocking { repo.getAllPublicNamesFromFolder(parent) }.containsAll(files.keys) }
        return host
    }

    /** Opens a file from the main screen: the share, its folders, the file's row. */
    protected fun openFromList(host: AppHost, vararg path: String) {
        path.forEach { host.tap(it) }
    }

    /** The Compose semantics nodes on screen (texts, click actions). */
    protected fun composeNodes(host: AppHost) = ArrayList<androidx.compose.ui.semantics.SemanticsNode>().also { out ->
        fun walk(v: View) {
            if (v is ViewRootForTest && v.isShown) out += v.semanticsOwner.getAllSemanticsNodes(true)
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(host.top.window.decorView)
    }

    protected fun composeTexts(host: AppHost) = composeNodes(host).flatMap { n ->
        if (n.config.contains(SemanticsProperties.Text)) n.config[SemanticsProperties.Text].map { it.text } else emptyList()
    }

    /** The user taps the Compose element that shows [text]. */
    protected fun composeTap(host: AppHost, text: String) {
        val node = composeNodes(host).first { n ->
            n.config.contains(SemanticsActions.OnClick) &&
                n.config.getOrElseNullable(SemanticsProperties.Text) { null }?.any { it.text == text } == true
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        host.settle()
    }

    protected fun offline(host: AppHost) {
        val cm = host.app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, NetworkCapabilities.Builder().build())
    }

    protected inline fun <reified T : Fragment> fragment(host: AppHost): T =
        (host.top as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<T>().single()

    /** The display draws the screen on top (Robolectric lays views out but draws none). */
    protected fun draw(host: AppHost) {
        val root = host.top.window.decorView
        root.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)))
    }

    protected fun bytesAt(host: AppHost, uri: String) = host.app.contentResolver.openInputStream(Uri.parse(uri))!!.use { it.readBytes() }
}

/** The download screen (J12): progress then the preview; offline and failed downloads. */
class DownloadScreenTest : PreviewScreens() {
    /** J12: a file not on the device opens the download screen (name, progress); once downloaded, its preview opens. */
    @Test
    fun downloadScreenShowsProgressThenOpensFile() {
        val bytes = ByteArray(16_000_000) { (it % 251).toByte() }
        val host = signedIn(files = mapOf("talk.mp4" to bytes))
        openFromList(host, "Projects", "Media")
        host.tap("talk.mp4", settle = false)
        // the host plays the system, one step at a time, to watch the download screen while it downloads
        val seen = LinkedHashSet<String>()
        val deadline = System.currentTimeMillis() + 60_000
        while (host.screens.none { it.get() is PreviewActivity }) {
            check(System.currentTimeMillis() < deadline) { "no preview after the download: $seen" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10)
            shadowOf(host.app).nextStartedActivity?.let { next ->
                host.open(next)
                val c = host.screens.last()
                if (host.shown.add(c)) { c.start().postCreate(null).resume().visible(); host.resumed += c }
            }
            if (host.top is DownloadFileActivity) seen += composeTexts(host)
        }
        host.settle()
        assertTrue(seen.toString(), "talk.mp4" in seen)
        assertTrue(seen.toString(), seen.any { Regex("[1-9][0-9]* %").matches(it) })
        assertTrue(host.top is PreviewActivity && host.screens.none { it.get() is DownloadFileActivity })
        assertEquals("talk.mp4", host.top.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(bytes.contentEquals(bytesAt(host, host.top.intent.getStringExtra("EXTRAS_FILE_URI")!!)))
    }

    /** J12 error paths: offline, the main screen's banner and the download screen say so, and nothing is sent; a download the server fails keeps the screen with its message. */
    @Test
    fun downloadOfflineOrFailingShowsItsScreen() {
        val host = signedIn(files = mapOf("gone.png" to Cloud.image("png")))
        openFromList(host, "Projects", "Media")
        offline(host)
        host.app.getSystemService(ConnectivityManager::class.java).let { cm -> shadowOf(cm).networkCallbacks.forEach { it.onLost(cm.activeNetwork) } }
        host.settle()
        assertTrue(host.texts().toString(), "No internet connection" in host.texts())   // the main screen's banner
        host.tap("gone.png")
        assertTrue(host.top is DownloadFileActivity)
        val texts = composeTexts(host)
        assertTrue(texts.toString(), texts.containsAll(listOf("gone.png", "No internet connection", "Retry")))   // its name in the top bar
        val gone = projects.files.values.single { it.vf.publicName == "gone.png" }.vf.internalName!!
        val repo = org.koin.core.context.GlobalContext.get().get<com.fenrilix.sdk.data.repository.VirtualFilesRepository>()
        host.settle()
        assertFalse(kotlinx.coroutines.runBlocking { repo.getVirtualFileByInternalName(gone) }!!.downloaded)   // nothing fetched

        projects.files.values.removeIf { it.vf.publicName == "gone.png" }   // the file cache no longer has it
        com.fenrilix.sdk.SdkTestHost.online()
        composeTap(host, "Retry")
        until { ShadowToast.getTextOfLatestToast() == "Download failed" }
        host.settle()
        assertTrue(host.top is DownloadFileActivity && host.screens.none { it.get() is PreviewSlideActivity })
        assertFalse(composeTexts(host).contains("100 %"))
    }
}

/** The image gallery (J14), the video preview and preview host menu (J15), audio playback (J16). */
class PreviewTest : PreviewScreens() {
    /** J14: PNG, GIF and BMP of one folder: the strip shows the folder's images in the list's order; tapping one shows it. */
    @Test
    fun imageGalleryPagesThroughFolderImages() {
        val host = signedIn(files = mapOf("a.png" to Cloud.image("png"), "b.gif" to Cloud.image("gif"), "c.bmp" to Cloud.image("bmp")))
        openFromList(host, "Projects", "Media")
        for (name in listOf("c.bmp", "b.gif")) { host.tap(name); assertTrue(host.top is PreviewSlideActivity); host.top.onBackPressed(); host.settle() }
        host.tap("a.png")
        val slide = host.top as PreviewSlideActivity
        assertEquals("a.png", slide.findViewById<TextView>(R.id.titleTextView).text.toString())
        val image = fragment<ImagePreviewFragment>(host).imageView!!
        until { draw(host); image.isImageLoaded && slide.adapter!!.itemCount == 3 }   // the display draws the screen
        assertEquals(32, image.sWidth)
        assertEquals(listOf("a.png", "b.gif", "c.bmp"), slide.adapter!!.items.map { (it as RfVirtualFile).publicName })

        val strip = slide.findViewById<RecyclerView>(R.id.recyclerView)
        strip.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        host.settle()
        assertEquals("c.bmp", slide.findViewById<TextView>(R.id.titleTextView).text.toString())
        val shown = fragment<GifBmpPreviewFragment>(host).view!!.findViewById<ImageView>(R.id.image_view)
        until { shown.drawable != null }
        strip.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        host.settle()
        assertEquals("b.gif", slide.findViewById<TextView>(R.id.titleTextView).text.toString())
    }

    /** J15: a video plays in the preview host from the file's provider URI; the host's menu acts on the shown file. */
    @Test
    fun videoPreviewPlaysAndMenuActsOnShownFile() {
        val host = signedIn()
        openFromList(host, "Projects", "Media", "clip.mp4")
        assertTrue(host.top is PreviewActivity)
        val video = fragment<VideoPreviewFragment>(host).videoView!!
        val player = shadowOf(video)
        until { player.videoURIString != null }
        assertEquals(host.top.intent.getStringExtra("EXTRAS_FILE_URI"), player.videoURIString)
        assertTrue(Cloud.mp4().contentEquals(bytesAt(host, player.videoURIString)))
        player.onPreparedListener.onPrepared(MediaPlayer())   // the device's player has the video ready
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, player.currentVideoState)

        host.top.findViewById<View>(R.id.cl_more).performClick()   // the preview menu
        host.settle()
        assertTrue(composeTexts(host).toString(), composeTexts(host).containsAll(listOf("clip.mp4", "32 B")))
        composeTap(host, "Delete")
        host.tap(host.app.getString(R.string.delete))   // confirmed
        until(30_000) { projects.files.values.single { it.vf.publicName == "clip.mp4" }.vf.deleted }
        host.settle()
        assertTrue(host.top is FileBrowserActivity)
    }

    /** J16: audio plays in AudioPlayService in the foreground (the latest of two quick requests), its controller in the preview, its notification opening the file playing; leaving the preview stops it. */
    @Test
    fun audioPlaysInForegroundServiceAndStops() {
        val host = signedIn()
        openFromList(host, "Projects", "Media", "song.mp3")
        assertTrue(host.top is PreviewActivity)
        val audio = fragment<AudioPreviewFragment>(host)
        val start = shadowOf(host.app).nextStartedService
        val uri = Uri.parse(host.top.intent.getStringExtra("EXTRAS_FILE_URI"))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, uri), ShadowMediaPlayer.MediaInfo(3000, 0))
        val other = uri.buildUpon().appendPath("other.mp3").build()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, other), ShadowMediaPlayer.MediaInfo(3000, 0))
        val playOther = AudioPlayService.getStartIntent(host.app, other, "other.mp3", false)
        // as on a device, a released player refuses calls
        ShadowMediaPlayer.setCreateListener { _, player -> player.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE }
        // the system runs the service the preview started, just after a request for another file: the later one plays
        val service = Robolectric.buildService(AudioPlayService::class.java, playOther).create().startCommand(0, 1)
            .withIntent(start).startCommand(0, 2)
        host.settle()
        val foreground = shadowOf(service.get()).lastForegroundNotification
        assertTrue(foreground != null && !shadowOf(service.get()).isForegroundStopped)
        assertEquals("Playing song.mp3", shadowOf(foreground).contentText.toString())
        assertTrue(audio.mediaController!!.isShowing && audio.progressBar!!.visibility == View.GONE)
        // its channel lets the notification show; after another file plays, a tap on it opens that file
        val channel = host.app.getSystemService(NotificationManager::class.java).getNotificationChannel(foreground.channelId)
        assertTrue(channel.importance > NotificationManager.IMPORTANCE_NONE)
        service.withIntent(playOther).startCommand(0, 3)
        host.settle()
        val tap = shadowOf(shadowOf(service.get()).lastForegroundNotification.contentIntent).savedIntents.last()
        assertEquals(other.toString(), tap.getStringExtra("EXTRAS_FILE_URI"))

        host.top.onBackPressed()
        host.settle()
        val stop = shadowOf(host.app).nextStartedService
        service.withIntent(stop).startCommand(0, 4)
        assertTrue(shadowOf(service.get()).isForegroundStopped)
        assertNull(service.get().uri)
        assertTrue(host.top is FileBrowserActivity)
        // the system ends the service: it gives the audio focus back
        service.destroy()
        assertEquals(service.get(), shadowOf(host.app.getSystemService(AudioManager::class.java)).lastAbandonedAudioFocusListener)
    }
}

/** PDF and Office documents (J17), the information screens (J18), which preview a file type gets. */
class DocumentPreviewTest : PreviewScreens() {
    /** A PDF of [pages] empty letter-size pages. */
    private fun pdf(pages: Int): ByteArray {
        return Cloud.pdfOf(listOf("<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [${(0 until pages).joinToString(" ") { "${3 + it} 0 R" }}] /Count $pages >>") +
            List(pages) { "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >>" })
    }

    /** The pages the PDF preview shows: how many, and the first page's picture. */
    private fun shownPages(host: AppHost): Pair<Int, Bitmap> {
        val list = fragment<PDFPreviewFragment>(host).recyclerView!!
        until(30_000) { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
        return list.adapter!!.itemCount to ((list.getChildAt(0) as ImageView).drawable as BitmapDrawable).bitmap
    }

    /** J17: a PDF renders page by page; an Office document is converted to PDF by the server, then rendered. */
    @Test
    fun pdfAndOfficeDocumentRenderPageByPage() {
        val host = signedIn("Docs", mapOf("slides.pdf" to pdf(3), "minutes.docx" to "Minutes\nBudget approved".toByteArray()))
        openFromList(host, "Projects", "Docs", "slides.pdf")
        assertTrue(host.top is PreviewActivity)
        val (pages, first) = shownPages(host)
        assertEquals(3, pages)
        assertEquals(first.width * 792 / 612, first.height)   // as wide as the screen, letter-size proportions
        host.top.onBackPressed(); host.settle()

        host.tap("minutes.docx")
        assertTrue(host.top is PreviewActivity)
        assertEquals(1, shownPages(host).first)
    }

    /** J18: a type without preview says so; a document offline says the preview needs a connection; a failed conversion that it could not open. */
    @Test
    fun informationScreensForUnsupportedAndOffline() {
        val host = signedIn()
        openFromList(host, "Projects", "archive.zip")
        assertTrue(host.top is PreviewActivity)
        assertTrue(composeTexts(host).toString(), composeTexts(host).containsAll(listOf("Preview not supported", "This file type cannot be previewed")))
        host.top.onBackPressed(); host.settle()

        host.tap("Docs")
        host.tap("notes.txt")            // downloaded on the way, then previewed
        host.top.onBackPressed(); host.settle()
        offline(host)
        host.tap("notes.txt")
        assertTrue(host.top is PreviewActivity)
        assertTrue(composeTexts(host).toString(), composeTexts(host).contains("Preview needs a connection"))
        host.top.onBackPressed(); host.settle()

        com.fenrilix.sdk.SdkTestHost.online()
        projects.files.values.removeIf { it.vf.publicName == "notes.txt" }   // the server can no longer convert it
        host.tap("notes.txt")
        until(30_000) { composeTexts(host).contains("Could not open the file") }
    }

    /** Rules: which preview each type gets (first list wins), the extension only for documents, delete/rename hidden when another user holds the lock. */
    @Test
    fun previewTypeFollowsExtension() {
        val host = signedIn()
        fun intent(name: String, lock: FileLock? = null) = PreviewIntentFactory.createIntent(host.app,
            RfVirtualFile(shareId = "s", parentId = "p", internalName = "i", publicName = name, isFile = true, fileLock = lock), "public_name ASC", true)
        fun kind(name: String) = intent(name)?.let { it.component!!.className.substringAfterLast('.') to it.getIntExtra("EXTRAS_TYPE", -1) }
        assertEquals("PreviewSlideActivity" to 0, kind("a.JPG"))
        assertEquals("PreviewSlideActivity" to 1, kind("a.gif"))
        assertEquals("PreviewSlideActivity" to 1, kind("a.bmp"))
        assertEquals("PreviewActivity" to 3, kind("a.mp4"))   // in the video and the audio list: video first
        assertEquals("PreviewActivity" to 2, kind("a.mp3"))
        assertEquals("PreviewActivity" to 4, kind("a.docx"))
        assertEquals("DOCX", intent("a.docx")!!.getStringExtra("EXTENSION"))
        assertEquals("PreviewActivity" to 5, kind("a.zip"))
        assertNull(kind("README"))
        assertEquals("content://com.fenrilix.clouddrive.provider/files_stable/s/p/i/a.png", intent("a.png")!!.getStringExtra("EXTRAS_FILE_URI"))
        assertTrue(intent("a.png", FileLock(true, "ana@filecloud.example"))!!.getBooleanExtra("DELETE_RENAME_VISIBLE", false))
        assertFalse(intent("a.png", FileLock(true, "dan@filecloud.example"))!!.getBooleanExtra("DELETE_RENAME_VISIBLE", true))
    }
}
