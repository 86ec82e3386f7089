/*
 * Shows a full-screen preview of one cloud file above a horizontal strip of gallery thumbnails,
 * and lets the user switch between files and run file actions from it. The current file is
 * identified by internalName, which also serves as the tag of the preview fragment; it is passed
 * to the file-actions view model's reload so that menu actions work on the shown file. The gallery
 * strip is filled only after the preview reports it has loaded, or when the folder changes. The
 * title, bottom and banner views are hidden on a 5-second timer, which is restarted by thumbnail
 * selection and image taps.
 */
package com.fenrilix.clouddrive.ui.folders.preview.slide

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.folders.details.FileDetailsActivity
import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.provider.CloudDriveContract
import com.fenrilix.sdk.service.events.SafeClientApiSimpleAction
import app.storage.GalleryListener
import app.storage.FileInfoFragment
import app.files.PreviewSlideListener
import app.preview.ImagePreviewFragment
import app.preview.GifBmpPreviewFragment
import app.preview.ThumbnailAdapter
import app.preview.TouchListener
import app.preview.ImageTapListener
import app.preview.VoidCallback as PreviewUpdateListener
import app.files2.FileActionsViewModel
import app.flow.FlowEventHandler
import org.koin.androidx.viewmodel.ext.android.viewModel
import preview.slide.collectPreviewState
import preview.slide.finishSlide
import preview.slide.PreviewViewModelImpl
import app.browser.handlers.FileBrowserBaseActivity
import app.browser.handlers.HostEventHandler
import ui.ViewActionRunnable
import kotlinx.coroutines.launch

/**
 * Hosts the image preview fragment and handles the callbacks from the preview, the gallery strip,
 * image taps and the file-actions flow.
 */
class PreviewSlideActivity : FileBrowserBaseActivity(), PreviewSlideListener, ImageTapListener,
    GalleryListener {

    companion object {
        const val INITIAL_POSITION: Int = 0
    }

    /**
     * The property's default JVM getter name would clash with the base-class getViewModel called
     * by fileActionsViewModel, so the getter is renamed.
     */
    @get:JvmName("getPreviewViewModel")
    val viewModel: PreviewViewModelImpl by viewModel()

    /** The file actions view model of [FileBrowserBaseActivity]. */
    fun fileActionsViewModel(): FileActionsViewModel = getViewModel()

    var bannerFragment: Fragment? = null

    var adapter: ThumbnailAdapter? = null
    lateinit var recyclerView: RecyclerView
    private lateinit var titleTextView: TextView
    lateinit var progressBar: ProgressBar
    private lateinit var titleConstraintLayout: ConstraintLayout
    private lateinit var bottomConstraintLayout: ConstraintLayout
    private lateinit var deleteConstraintLayout: ConstraintLayout
    private lateinit var bannerFragmentContainer: FrameLayout
    var internalName: String? = null

    private var autoHideController: ViewActionRunnable? = null
    /**
     * Created when the activity is constructed, so it posts to the main thread's looper; the
     * auto-hide runnable is queued on it.
     */
    private val handler = Handler()

    /**
     * Cancels any pending auto-hide and queues a new one, so repeated calls push the hide back 5
     * seconds from the latest call. Does nothing until onCreate has built the controller.
     */
    fun scheduleAutoHide() {
        val handler = handler ?: return
        val autoHideController = autoHideController ?: return
        handler.removeCallbacks(autoHideController)
        handler.postDelayed(autoHideController, 5000L)
    }

    override fun onBackPressed() {
        // The extra defaults to true, so the gallery folder is cleaned up unless the caller passes
        // false.
        if (intent.getBooleanExtra("EXTRAS_CLEAN_UP", true)) {
            fileActionsViewModel().fileHelper.cleanupGalleryFolder()
        }
        super.onBackPressed()
    }

    override fun onCancelFragment() {
        supportFragmentManager.popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar is made black and the light-status-bar flag is cleared, which gives light
        // icons on the dark bar.
        window.statusBarColor = getColor(R.color.black)
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_slide)

        recyclerView = findViewById(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
        val imageSize = resources.getDimensionPixelSize(R.dimen.container_height)
        adapter = ThumbnailAdapter(this.applicationContext, imageSize, this)
        // The tag is a Boolean flag that onImageTap reads and casts; it starts as false.
        recyclerView.tag = false
        recyclerView.adapter = adapter
        recyclerView.setOnTouchListener(TouchListener(2, this))

        val isWritable = intent.getBooleanExtra("EXTRA_IS_WRITABLE", false)
        val isRenameVisible = intent.getBooleanExtra("DELETE_RENAME_VISIBLE", false)

        titleTextView = findViewById(R.id.titleTextView)

        progressBar = findViewById(R.id.progressBar)

        val backConstraintLayout = findViewById<ConstraintLayout>(R.id.backLayout)
        backConstraintLayout.setOnClickListener {
            onBackPressed()
        }

        titleConstraintLayout = findViewById(R.id.titleConstraintLayout)

        bottomConstraintLayout = findViewById(R.id.bottomConstraintLayout)

        val moreConstraintLayout = findViewById<ConstraintLayout>(R.id.moreLayout)
        moreConstraintLayout.setOnClickListener {
            fileActionsViewModel().currentFile?.let { showFileDetails(it, isWritable, false) }
        }

        val shareConstraintLayout = findViewById<ConstraintLayout>(R.id.shareLayout)
        shareConstraintLayout.setOnClickListener {
            onShareClick()
        }

        deleteConstraintLayout = findViewById(R.id.deleteLayout)
        // Delete is shown only when both extras are true. For example, writable but with
        // DELETE_RENAME_VISIBLE false gives GONE.
        deleteConstraintLayout.visibility =
            if (isWritable && isRenameVisible) View.VISIBLE else View.GONE

        deleteConstraintLayout.setOnClickListener { onDeleteClick() }
        bannerFragmentContainer = findViewById(R.id.bannerFragmentContainer)

        // The preview fragment is added only on first creation. On recreation the fragment manager
        // restores it, and only internalName has to come back from the state saved in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            intent.apply {
                internalName = getStringExtra("EXTRAS_INTERNAL_NAME")
                getStringExtra("EXTRAS_FILE_NAME").also { fileName ->
                    if (!TextUtils.isEmpty(fileName)) {
                        titleTextView.text = fileName
                    }
                }

                val uri = getStringExtra("EXTRAS_FILE_URI").let(Uri::parse)
                val fragment: Fragment = // Use bitmap or gif fragment:
                    if (getIntExtra("EXTRAS_TYPE", 1) == 0) ImagePreviewFragment() else GifBmpPreviewFragment()

                fragment.arguments = Bundle().apply { putString("EXTRAS_FILE_URI", uri.toString()) }

                val fm = supportFragmentManager
                // The fragment is tagged with internalName so that onFileChanged can find it with
                // findFragmentByTag.
                fm.beginTransaction().add(R.id.imagePreviewContainer, fragment, internalName).apply {
                    // no back stack here
                    commit()
                }
            }
        } else {
            internalName = savedInstanceState.getString("EXTRAS_INTERNAL_NAME")
        }

        // Must be built after all four views are bound, because it takes them as constructor
        // arguments.
        autoHideController = ViewActionRunnable(
            recyclerView,
            titleConstraintLayout,
            bottomConstraintLayout,
            bannerFragmentContainer
        )

        @Suppress("UNCHECKED_CAST")
        fileActionsViewModel().flowManager.collectEvent(lifecycleScope, FlowEventHandler(17, this) as (FlowEvents) -> Unit)
        // The shown file becomes the view model's current file, which the menu acts on.
        fileActionsViewModel().reload(internalName)

        lifecycleScope.launch {
            collectPreviewState()
        }
    }

    override fun onCreatePublicLinkClick() {
        // Create public link
        fileActionsViewModel().currentFile?.also { item ->
            val shareId = item.shareId
            // Without a shareId no link screen is opened, and the click is silently ignored.
            if (shareId != null) {
                val internalName = item.internalName
                val intent = Intent(this, CreatePublicLinkActivity::class.java).apply {
                    putExtra("EXTRAS_SHARE_ID", shareId)
                    putExtra("EXTRAS_INTERNAL_NAME", internalName)
                }
                startActivity(intent)
            }
        }
    }

    override fun onDeleteClick() {
        scheduleBannerCancel()
    }

    override fun onDisableVirtualFileActions() {
        // Acts only when the details container holds a FileInfoFragment; otherwise the call does
        // nothing.
        supportFragmentManager.findFragmentById(R.id.fileDetailsContainer).let { fragment ->
            val f = fragment as? FileInfoFragment
            f?.setSyncEnabled(false)
        }
    }

    override fun onEnableVirtualFileActions() {
        supportFragmentManager.findFragmentById(R.id.fileDetailsContainer).let { fragment ->
            val f = fragment as? FileInfoFragment
            f?.setSyncEnabled(true)
        }
    }

    override fun onFileChanged() {
        super.onFileChanged()
        // The preview fragment is looked up by the current internalName tag and told to refresh,
        // but only if it implements the update listener.
        fileActionsViewModel().fileHelper.cleanupGalleryFolder()
        supportFragmentManager.findFragmentByTag(internalName).let { fragment ->
            (fragment as? PreviewUpdateListener)?.onDone()
        }
    }

    override fun onFolderChanged() {
        super.onFolderChanged()
        fileActionsViewModel().fileHelper.cleanupGalleryFolder()
        val parentId = intent.extras?.getString("EXTRAS_PARENT_ID")
        val orderBy = intent.extras?.getString("EXTRAS_ORDER_BY")
        // Reloads the strip with the same parent id and order extras that onPreviewLoaded uses.
        viewModel.loadGalleryItems(parentId, orderBy)
    }

    override fun onGalleryItemLongClick(data: RfVirtualFile?) {
        // nop
    }

    override fun onGalleryItemSelected(data: RfVirtualFile?) {
        // The auto-hide timer restarts on every selection, even when the same file is selected
        // again.
        scheduleAutoHide()
        // Same file: Do nothing
        if (data!!.internalName == this.internalName) {
            return
        }

        // Different file: Switch preview fragment:
        data.fileTypeSuffix.also { fileType ->
            if (TextUtils.isEmpty(fileType)) {
                Toast.makeText(this, R.string.unsupported_file_type, Toast.LENGTH_LONG).show()
                return
            }

            // The suffix is upper-cased before matching. For example, "jpg" becomes "JPG" and is
            // checked against the image fragment's list first, so an extension found in both lists
            // gets ImagePreviewFragment.
            val fragmentType = fileType!!.uppercase()
            val fragment: Fragment? =
                if (fragmentType in ImagePreviewFragment.supportedExtensions) {
                    ImagePreviewFragment()
                } else if (fragmentType in GifBmpPreviewFragment.supportedExtensions) {
                    GifBmpPreviewFragment()
                } else {
                    null
                }

            // internalName, the title and the view model change only when a fragment was chosen.
            // An unsupported type leaves the current preview in place and shows a toast.
            fragment?.let {
                internalName = data.internalName
                titleTextView.text = data.publicName
                fileActionsViewModel().reload(internalName)

                // Builds the content URI from the stable base plus four path segments, in this
                // order: shareId, parentId, internalName, publicName.
                val uri = CloudDriveContract.VirtualFiles.CONTENT_URI_STABLE.buildUpon()
                    .appendPath(data.shareId).appendPath(data.parentId)
                    .appendPath(data.internalName).appendPath(data.publicName)
                    .build()

                it.arguments = Bundle().apply { putString("EXTRAS_FILE_URI", uri.toString()) }

                val fm = supportFragmentManager
                // Replace is used, so only one preview fragment exists at a time. Its tag is the
                // new internalName, so later tag lookups find the switched fragment.
                fm.beginTransaction().replace(R.id.imagePreviewContainer, it, internalName).apply {
                    // This allows the switch even after state has been saved; such a transaction
                    // can be lost if the activity is then recreated.
                    commitAllowingStateLoss()
                }
            } ?: Toast.makeText(this, R.string.unsupported_file_type, Toast.LENGTH_LONG).show()
        }
    }

    override fun onImageTap() {
        // Acts only when the flag is true. It resets the flag to false, cancels the pending hide,
        // slides the bars back to zero translation over 100 ms and re-arms the 5-second hide.
        if (recyclerView.tag as Boolean) {
            val handler = this.handler
            val autoHideController = this.autoHideController
            if (autoHideController != null) {
                handler.removeCallbacks(autoHideController)
            }
            recyclerView.tag = false
            bottomConstraintLayout.animate().translationY(0f).setDuration(100L).start()
            titleConstraintLayout.animate().translationY(0f).setDuration(100L).start()
            // The banner container is animated only when a banner fragment is set.
            if (bannerFragment != null) {
                bannerFragmentContainer.animate().translationY(0f).setDuration(100L).start()
            }
            if (handler != null && autoHideController != null) {
                handler.postDelayed(autoHideController, 5000L)
            }
        }
    }

    override fun onLockClick() {
        fileActionsViewModel().currentFile?.also { file ->
            val fileLock = file.fileLock
            val actionsViewModel = fileActionsViewModel()
            // Chooses between two action codes based on whether the file's lock reports locked; a
            // null lock counts as not locked.
            if (fileLock != null && fileLock.isLocked) {
                actionsViewModel.flowManager.emitEvent(
                    FlowEvents.SafeClientApiActionEvent(SafeClientApiSimpleAction(actionsViewModel.currentFile!!, 4))
                )
            } else {
                actionsViewModel.flowManager.emitEvent(
                    FlowEvents.SafeClientApiActionEvent(SafeClientApiSimpleAction(actionsViewModel.currentFile!!, 3))
                )
            }
        }
    }

    override fun onPreviewLoaded() {
        // Gallery items are requested only once the preview has loaded, using the parent id and
        // order passed in the intent.
        val parentId = intent.extras?.getString("EXTRAS_PARENT_ID")
        val orderBy = intent.extras?.getString("EXTRAS_ORDER_BY")
        viewModel.loadGalleryItems(parentId, orderBy)
    }

    override fun onRenameClick() {
        fileActionsViewModel().currentFile?.let { onRename(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate when savedInstanceState is non-null, so a recreated activity keeps
        // the file the user switched to.
        outState.putString("EXTRAS_INTERNAL_NAME", internalName)
    }

    override fun onSaveToFilesClick() {
        fileActionsViewModel().currentFile?.let {
            @Suppress("UNCHECKED_CAST")
            fileActionsViewModel().startCreateDocument(it, HostEventHandler(this, 1) as (Intent) -> Unit)
        }
    }

    override fun onShareClick() {
        shareCurrentFile()
    }

    override fun onShowDetailsClick(bundle: Bundle) {
        Intent(this, FileDetailsActivity::class.java).apply {
            putExtra("EXTRA_FILE_DETAILS", bundle)
            startActivity(this)
        }
    }

    override fun onSyncStatusClick() {
        fileActionsViewModel().currentFile?.let {
            // Passes the negation of the file's current sync flag, so each click requests the
            // opposite state.
            fileActionsViewModel().downloadFile(it.internalName!!, !it.sync)
        }
    }

    override fun onVirtualFileDeleted(virtualFile: RfVirtualFile) {
        // finishSlide is a suspend call, so it runs in a coroutine tied to the activity lifecycle.
        lifecycleScope.launch {
            finishSlide(virtualFile)
        }
    }

    override fun onVirtualFileLoaded(virtualFile: RfVirtualFile) {
        titleTextView.text = virtualFile.publicName
        val isWritable = intent.getBooleanExtra("EXTRA_IS_WRITABLE", false)
        // Here details are shown only when needsRefresh is set, with true as the third argument;
        // the more button passes false.
        if (needsRefresh) {
            showFileDetails(virtualFile, isWritable, true)
        }
    }
}
