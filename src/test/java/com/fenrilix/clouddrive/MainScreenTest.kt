package com.fenrilix.clouddrive

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.filelist.FolderFragment
import app.share.ui.SharesFragment
import app.storage.FileInfoFragment
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.clouddrive.ui.folders.listAdapter
import com.fenrilix.clouddrive.ui.folders.create_folder.CreateFolderActivity
import com.fenrilix.clouddrive.ui.folders.download.DownloadFileActivity
import com.fenrilix.clouddrive.ui.folders.preview.PreviewActivity
import com.fenrilix.clouddrive.ui.upload.queue.UploadQueueActivity
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.model.fs.FileLock
import com.fenrilix.sdk.data.repository.UploadQueueRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The main screen from the app's start: the shares list (J06), a folder (J07), sort and view mode
 * (J08), search (J09), selection (J10), opening a file (J11), status bars and the floating button (J41).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")   // a tall screen: every row of a folder on it
class MainScreenTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { StubServer.start() }
    }

    @After fun tearDown() = AppHost.end()

    /** J06: shares with their sync state (the sync status bar during a refresh; a share's download progress follows its files), the settings tab, pull to refresh shows the server's change, a tap opens the share. */
    @Test
    fun j06SharesListRefreshesAndOpensShare() {
        val (host, a) = signedIn()
        val texts = host.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Projects", "Team", "Partner Files", "0 B of 1.9 kB")))
        alwaysAvailable(host, a, "Partner Files")   // its files download; the row follows them, with no pull
        waitFor(20) { host.texts().containsAll(listOf("100%", "2.3 kB of 2.3 kB")) }
        a.bottomNavigationView.selectedItemId = R.id.tab_settings
        host.settle()
        assertTrue(host.texts().containsAll(listOf("Account", "Log out")))
        a.bottomNavigationView.selectedItemId = R.id.tab_files
        host.settle()

        StubServer.cloud.renameShare("s-team", "Team plans")
        val swipe = a.supportFragmentManager.fragments.filterIsInstance<SharesFragment>().single().swipeContainer
        // a pull while the first sync still runs joins it (it may have read the old name): the user pulls again
        var syncBar = ""   // the sync status bar while the shares sync: "x of y"
        for (i in 0 until 3) if (i == 0 || !host.texts().contains("Team plans")) pull(swipe, host) {
            val tab = a.currentTabFragment()!!
            if (tab.metadataStatusBarConstraintLayout.visibility == View.VISIBLE) syncBar = tab.metadataTextView.text.toString()
        }
        assertTrue(host.texts().contains("Team plans"))
        assertTrue(syncBar, syncBar.matches(Regex(".*\\d+.*\\d+.*")))
        assertEquals(View.GONE, a.currentTabFragment()!!.metadataStatusBarConstraintLayout.visibility)

        host.tap("Projects")
        assertEquals("Projects", a.titleTextView.text)
        assertEquals(listOf("Docs", "Media", "Team", "archive.zip"), rows(a))
    }

    /** J07: folders first, list and grid, breadcrumbs and back, empty view, pull to refresh, the file options sheet. */
    @Test
    fun j07BrowseFolder() {
        val (host, a) = signedIn { add(projects(), null, "Empty") }
        host.tap("Projects")
        assertEquals(listOf("Docs", "Empty", "Media", "Team", "archive.zip"), rows(a))
        a.currentTabFragment()!!.viewModeImageView.performClick(); host.settle()
        assertTrue(folder(a).recyclerView.adapter is app.files.FileBrowserAdapter)
        assertEquals(listOf("Docs", "Empty", "Media", "Team", "archive.zip"), rows(a))
        a.currentTabFragment()!!.viewModeImageView.performClick(); host.settle()

        host.tap("Docs")
        assertEquals(listOf(null, "Projects", "Docs"), a.viewModel2.sharesFlow.value.map { it.name })
        assertEquals(listOf("notes.txt", "report.pdf"), rows(a))
        val docs = StubServer.cloud.shares.getValue("s-projects").files.values.first { it.vf.publicName == "Docs" }.vf.internalName
        StubServer.cloud.putFile("s-projects", docs, "minutes.txt", "m".toByteArray())
        pull(folder(a).swipeContainer, host)
        assertEquals(listOf("minutes.txt", "notes.txt", "report.pdf"), rows(a))

        a.onBackPressedDispatcher.onBackPressed(); host.settle()
        assertEquals("Projects", a.titleTextView.text)
        assertEquals(listOf(null, "Projects"), a.viewModel2.sharesFlow.value.map { it.name })
        host.tap("Empty")
        assertTrue(host.texts(folder(a).requireView()).contains(a.getString(R.string.empty_folder_text)))
        app.browser.handlers.BrowserCallbacks(a, 6).invoke(a.viewModel2.sharesFlow.value[1])   // the "Projects" breadcrumb
        host.settle()
        assertEquals(listOf("Docs", "Empty", "Media", "Team", "archive.zip"), rows(a))

        optionsOf(a, "archive.zip").performClick(); host.settle()
        val sheet = a.supportFragmentManager.findFragmentById(R.id.f_content_frame) as FileInfoFragment
        assertEquals("archive.zip", sheet.requireArguments().getString("EXTRA_FILE_NAME"))
    }

    /** J08: the sort sheet orders name / modified / type both ways, folders first; the grid is remembered. */
    @Test
    fun j08SortAndViewMode() {
        val (host, a) = signedIn {
            val docs = projects().files.values.first { it.vf.publicName == "Docs" }.vf.internalName
            add(projects(), docs, "Drafts")
            Thread.sleep(20)
            add(projects(), docs, "a.txt", "a".toByteArray())
        }
        host.tap("Projects"); host.tap("Docs")
        assertEquals(listOf("Drafts", "a.txt", "notes.txt", "report.pdf"), rows(a))
        sortBy(host, a, "Name")     // the current key again: the other direction
        assertEquals(listOf("Drafts", "report.pdf", "notes.txt", "a.txt"), rows(a))
        sortBy(host, a, "Date modified")
        assertEquals("a.txt", rows(a).last())
        sortBy(host, a, "Date modified")
        assertEquals(listOf("Drafts", "a.txt"), rows(a).take(2))
        sortBy(host, a, "File type")
        assertEquals(listOf("Drafts", "report.pdf"), rows(a).take(2))
        sortBy(host, a, "File type")
        assertEquals("report.pdf", rows(a).last())
        assertEquals(a.getString(R.string.Filter_Option_Type), a.currentTabFragment()!!.sortTextView.text)

        a.currentTabFragment()!!.viewModeImageView.performClick(); host.settle()
        assertEquals(app.browser.handlers.ViewMode.THUMBNAIL_VIEW.value, Settings.instance.userPreferredViewMode)
        a.onBackPressedDispatcher.onBackPressed(); host.settle()
        host.tap("Media")
        assertTrue(folder(a).recyclerView.adapter is app.files.FileBrowserAdapter)
    }

    /** J09: search at the root (every share's files) and in the open folder; a result that is a file opens it, one that is a folder goes there; cancel brings the list back. */
    @Test
    fun j09SearchOpensResults() {
        val (host, a) = signedIn()
        search(host, a, "note")   // at the root: every share's files
        assertEquals(listOf("notes.txt"), rows(a))
        opens(host, "notes.txt")
        assertEquals(listOf(null, "Projects", "Docs"), a.viewModel2.sharesFlow.value.map { it.name })   // the path holds the share
        for (title in listOf("Projects", "Shared with me")) {
            a.onBackPressedDispatcher.onBackPressed(); host.settle()
            assertEquals(title, a.titleTextView.text)
        }
        host.tap("Projects")
        search(host, a, "report")
        assertEquals(listOf("report.pdf"), rows(a))
        opens(host, "report.pdf")
        assertEquals("Docs", a.titleTextView.text)   // back from the file, the browser is in its folder, the search closed
        assertEquals(listOf("notes.txt", "report.pdf"), rows(a))
        a.onBackPressedDispatcher.onBackPressed(); host.settle()

        search(host, a, "med")
        host.tap("Media")
        assertEquals("Media", a.titleTextView.text)
        assertEquals(listOf(null, "Projects", "Media"), a.viewModel2.sharesFlow.value.map { it.name })
        assertEquals(listOf("clip.mp4", "photo.jpg", "song.mp3"), rows(a))
    }

    /** J09 rule: the search covers the open folder and its sub-folders, nothing beside or above; cancel shows the folder (or the shares) again. */
    @Test
    fun j09SearchScope() {
        val (host, a) = signedIn()
        search(host, a, "nowhere")   // at the root: no share holds it
        assertEquals(emptyList<String>(), rows(a))
        search(host, a, "bro Part")   // two words: no name holds both (brochure.pdf, Partner Files hold one each)
        assertEquals(emptyList<String>(), rows(a))
        a.currentTabFragment()!!.searchViewCancelTextView.performClick(); host.settle()
        assertEquals(listOf("Partner Files", "Projects", "Team"), rows(a))
        host.tap("Projects")
        search(host, a, "o")   // every name with an "o": folders first, then by name
        assertEquals(listOf("Docs", "notes.txt", "photo.jpg", "report.pdf", "song.mp3"), rows(a))
        a.currentTabFragment()!!.searchViewCancelTextView.performClick(); host.settle()
        assertEquals(listOf("Docs", "Media", "Team", "archive.zip"), rows(a))
        host.tap("Docs")
        search(host, a, "o")
        assertEquals(listOf("notes.txt", "report.pdf"), rows(a))
        search(host, a, "brochure")   // in another share
        assertEquals(emptyList<String>(), rows(a))
    }

    /** J10: selection mode, one item, select all, the count banner; leaving the mode clears it. */
    @Test
    fun j10SelectionMode() {
        val (host, a) = signedIn()
        host.tap("Projects")
        val tab = a.currentTabFragment()!!
        tab.selectionModeImageView.performClick(); host.settle()
        row(a, "archive.zip").performClick(); host.settle()
        assertTrue(host.texts().contains("1 item selected"))
        assertEquals(View.VISIBLE, a.actionsLinearLayout.visibility)
        tab.selectAllTextView.performClick(); host.settle()
        assertTrue(host.texts().contains("4 items selected"))
        assertEquals("Deselect all", tab.selectAllTextView.text)
        tab.selectionModeImageView.performClick(); host.settle()
        assertFalse(host.texts().any { it.contains("selected") })
        assertEquals(View.GONE, a.actionsLinearLayout.visibility)
    }

    /** J10 rules: share only without folders; delete only in a writable share and not while another user holds a lock. */
    @Test
    fun j10SelectionActionsFollowRules() {
        val (host, a) = signedIn {
            add(projects(), null, "locked.txt", "l".toByteArray(), "dan@filecloud.example").vf.fileLock = FileLock(true, "dan@filecloud.example")
        }
        host.tap("Projects")
        row(a, "archive.zip").performLongClick(); host.settle()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(a.shareActionConstraintLayout.visibility, a.deleteActionConstraintLayout.visibility))
        row(a, "Docs").performClick(); host.settle()
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(a.shareActionConstraintLayout.visibility, a.deleteActionConstraintLayout.visibility))
        row(a, "Docs").performClick(); row(a, "locked.txt").performClick(); host.settle()   // locked by another user
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(a.shareActionConstraintLayout.visibility, a.deleteActionConstraintLayout.visibility))
        a.currentTabFragment()!!.selectionModeImageView.performClick(); host.settle()

        a.onBackPressedDispatcher.onBackPressed(); host.settle()
        host.tap("Partner Files")
        row(a, "logo.png").performLongClick(); host.settle()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(a.shareActionConstraintLayout.visibility, a.deleteActionConstraintLayout.visibility))
    }

    /** J11: not downloaded -> download screen; downloaded -> its preview, or with no preview another app through the provider; pending upload -> upload queue. */
    @Test
    fun j11OpenFileRoutes() {
        val (host, a) = signedIn { add(projects(), null, "LICENSE", "MIT".toByteArray()) }
        host.tap("Projects")
        row(a, "archive.zip").performClick()
        val download = shadowOf(host.app).peekNextStartedActivity()
        assertEquals(DownloadFileActivity::class.java.name, download.component!!.className)
        host.settle()
        while (host.top !is FileBrowserActivity) { host.top.finish(); host.settle() }
        waitFor { folder(a).listAdapter.files.first { it.publicName == "archive.zip" }.downloaded }

        row(a, "archive.zip").performClick()
        val preview = shadowOf(host.app).peekNextStartedActivity()
        assertEquals(PreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(5, preview.getIntExtra("EXTRAS_TYPE", -1))
        assertTrue(preview.getStringExtra("EXTRAS_FILE_URI")!!.startsWith("content://"))
        host.settle()
        while (host.top !is FileBrowserActivity) { host.top.finish(); host.settle() }

        host.tap("LICENSE")   // no preview for a name without a type: downloaded first, then opened by another app
        while (host.top !is FileBrowserActivity) { host.top.finish(); host.settle() }
        waitFor { folder(a).listAdapter.files.first { it.publicName == "LICENSE" }.downloaded }
        val viewer = ComponentName("org.example.viewer", "org.example.viewer.ViewActivity")
        shadowOf(host.app.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(host.app.packageManager).addIntentFilterForActivity(viewer,
            IntentFilter(Intent.ACTION_VIEW, "application/octet-stream").apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("content") })
        row(a, "LICENSE").performClick()
        val outside = shadowOf(host.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertTrue(outside.data.toString(), outside.data.toString().startsWith("content://com.fenrilix.clouddrive.provider/") && outside.data.toString().endsWith("/LICENSE"))
        assertEquals("application/octet-stream", outside.type)
        assertTrue(outside.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        val uploads = GlobalContext.get().get<UploadQueueRepository>()
        runBlocking { uploads.addUploadByteArray("x".toByteArray(), "pending.txt", "s-projects", "s-projects") }
        waitFor { rows(a).contains("pending.txt") }
        row(a, "pending.txt").performClick()
        assertEquals(UploadQueueActivity::class.java.name, shadowOf(host.app).peekNextStartedActivity().component!!.className)
    }

    /** J41 (the sync bar: J06): the download bar while a share is made available offline; the floating button and its options only in a writable folder. */
    @Test
    fun j41StatusBarsAndFloatingButton() {
        val (host, a) = signedIn()
        alwaysAvailable(host, a, "Partner Files")
        var downloadBar = ""
        waitFor {
            val tab = a.currentTabFragment()!!
            if (tab.downloadStatusBarConstraintLayout.visibility == View.VISIBLE) downloadBar = tab.downloadTextView.text.toString()
            downloadBar.isNotEmpty() && tab.downloadStatusBarConstraintLayout.visibility == View.GONE
        }
        assertTrue(downloadBar, downloadBar.startsWith("Downloading") && downloadBar.endsWith("%)"))

        host.tap("Partner Files")
        assertFalse(a.floatingActionButton.isShown)
        a.onBackPressedDispatcher.onBackPressed(); host.settle()
        host.tap("Projects")
        assertTrue(a.floatingActionButton.isShown)
        a.floatingActionButton.performClick(); host.settle()
        assertTrue(host.texts().containsAll(listOf("New folder", "Upload files")))
        host.tap("Upload files")
        assertTrue(a.supportFragmentManager.findFragmentByTag("TAG__UPLOAD_FRAGMENT")!!.isVisible)
        a.onBackPressedDispatcher.onBackPressed(); host.settle()
        a.floatingActionButton.performClick(); host.settle()
        host.tap("New folder")
        assertTrue(host.top is CreateFolderActivity)
    }

    // --- the user's hands ---

    private fun projects() = StubServer.cloud.shares.getValue("s-projects")

    /** Signed in on the main screen ([server] changes the server's state before the first sync), crash-report consent declined. */
    private fun signedIn(server: stubserver.Cloud.() -> Unit = {}): Pair<AppHost, FileBrowserActivity> {
        val host = AppHost().start()
        StubServer.cloud.server()
        host.signIn("filecloud.example")
        host.tap("Do not allow")
        return host to host.top as FileBrowserActivity
    }

    private fun find(v: View, test: (View) -> Boolean): View? = when {
        test(v) -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), test) }
        else -> null
    }

    private fun folder(a: FileBrowserActivity) = a.supportFragmentManager.findFragmentById(R.id.content_panel) as FolderFragment

    /** The names the open folder (or the share list) shows, top to bottom. */
    private fun rows(a: FileBrowserActivity): List<String> {
        val rv = (a.supportFragmentManager.findFragmentById(R.id.content_panel) as FolderFragment?)?.recyclerView
            ?: a.supportFragmentManager.fragments.filterIsInstance<SharesFragment>().single().recycler
        return (0 until rv.childCount).map { i -> (find(rv.getChildAt(i)) { it is TextView && !it.text.isNullOrBlank() } as TextView).text.toString() }
    }

    private fun row(a: FileBrowserActivity, name: String): View {
        val rv = folder(a).recyclerView
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { r -> find(r) { it is TextView && it.text.toString() == name } != null }
    }

    /** The row's "⋯" button (the action panel, tagged 1 by the adapter). */
    private fun optionsOf(a: FileBrowserActivity, name: String) = find(row(a, name)) { it.tag == 1 && it.hasOnClickListeners() }!!

    /** Types [term] into the files tab's search box. */
    private fun search(host: AppHost, a: FileBrowserActivity, term: String) {
        val box = a.currentTabFragment()!!.searchView
        a.onQueryTextFocusChange(true)   // the box's focus listener: the user taps into it
        box.setQuery(term, true)
        host.settle()
    }

    /** Taps the file [name] (the tap goes over the event bus): the download screen opens; back in the browser. */
    private fun opens(host: AppHost, name: String) {
        host.tap(name, settle = false)
        waitFor { shadowOf(host.app).peekNextStartedActivity() != null }
        assertEquals(DownloadFileActivity::class.java.name, shadowOf(host.app).peekNextStartedActivity().component!!.className)
        host.settle()
        while (host.top !is FileBrowserActivity) { host.top.finish(); host.settle() }
    }

    /** "Always available" in the share's options: its files download. */
    private fun alwaysAvailable(host: AppHost, a: FileBrowserActivity, share: String) {
        var row = find(host.top.window.decorView) { it is TextView && it.text.toString() == share }!!
        while (row.id != R.id.item_container) row = row.parent as View
        row.findViewById<View>(R.id.action_layout).performClick(); host.settle()
        a.findViewById<View>(R.id.share_options_bottom_sheet_always).performClick()
    }

    private fun sortBy(host: AppHost, a: FileBrowserActivity, option: String) {
        a.currentTabFragment()!!.sortTapAreaConstraintLayout.performClick(); host.settle()
        host.tap(option)
    }

    /** Runs the app (main looper) until [done], at most [seconds]. */
    private fun waitFor(seconds: Int = 10, done: () -> Boolean) {
        for (i in 0 until seconds * 10) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50)
        }
        assertTrue("timed out", done())
    }

    /** Pull to refresh (the swipe's listener), then wait until the spinner stops; [during] looks at the screen meanwhile. */
    private fun pull(swipe: SwipeRefreshLayout, host: AppHost, during: () -> Unit = {}) {
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        swipe.isRefreshing = true
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        for (i in 0 until 80) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50); during()
            if (!swipe.isRefreshing) break
        }
        host.settle()
    }
}
