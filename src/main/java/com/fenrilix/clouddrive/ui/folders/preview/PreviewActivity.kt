/*
 * Shows one file full screen. The EXTRAS_TYPE extra picks an audio, video, PDF or information
 * fragment, which receives the intent extras as arguments and reports back through the listener
 * interfaces. View-model flow events are collected for the activity's lifetime, and reload sets
 * the current file that the menu callbacks act on. Those callbacks do nothing while
 * viewModel.currentFile is null. Failure and connection callbacks add information fragments into
 * the same holder as the preview, and going back can clean up gallery files and stop audio.
 */
package com.fenrilix.clouddrive.ui.folders.preview

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.browser.handlers.FileBrowserBaseActivity
import app.browser.handlers.HostEventHandler
import app.flow.FlowEventHandler
import app.preview.deleteFileCoroutine
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.folders.details.FileDetailsActivity
import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.service.AudioPlayService
import app.preview2.InformationFragments
import app.preview2.PreviewMenuListener
import kotlinx.coroutines.launch
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.service.events.SafeClientApiSimpleAction
import app.pdfpreview.PDFPreviewFragment
import app.pdfpreview.PreviewStateListener
import app.preview.AudioPreviewFragment
import app.preview.ClickListener
import app.preview.ImageTapListener
import app.preview.VideoPreviewFragment
import app.storage.FileInfoFragment
import app.storage.GalleryListener

class PreviewActivity : FileBrowserBaseActivity(), ImageTapListener, PreviewMenuListener, GalleryListener, PreviewStateListener {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var titleTextView: TextView
    private lateinit var deleteConstraintLayout: ConstraintLayout
    var bannerFragment: Fragment? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        window.statusBarColor = getColor(R.color.black)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_file_preview)

        val fileName = intent.getStringExtra("EXTRAS_FILE_NAME")
        // The default of 5 selects the information fragment, so an intent without a type still
        // shows something.
        val previewType = intent.getIntExtra("EXTRAS_TYPE", 5)

        titleTextView = findViewById<TextView>(R.id.tv_title)

        // Each toolbar button gets its own ClickListener index: 0 for back, 1 for more, 2 for
        // share and 3 for delete.
        findViewById<ConstraintLayout>(R.id.cl_back).setOnClickListener(ClickListener(this, 0))
        titleTextView.text = fileName

        findViewById<ConstraintLayout>(R.id.cl_more).setOnClickListener(ClickListener(this, 1))
        findViewById<ConstraintLayout>(R.id.cl_share).setOnClickListener(ClickListener(this, 2))
        val isWriteAccess = intent.getBooleanExtra("EXTRA_IS_WRITABLE", false)
        val isRenameDeleteVisible = intent.getBooleanExtra("DELETE_RENAME_VISIBLE", false)

        deleteConstraintLayout = findViewById<ConstraintLayout>(R.id.cl_delete)
        // Delete shows only when both extras are true. Both default to false, so an intent that
        // lacks either one hides it.
        deleteConstraintLayout.setVisibility(if (isWriteAccess && isRenameDeleteVisible) View.VISIBLE else View.GONE)
        deleteConstraintLayout.setOnClickListener(ClickListener(this, 3))

        if (savedInstanceState == null) {
            // Types 2 to 5 map to a fragment. Any other value, such as 1 or 6, yields null and
            // leaves the holder empty.
            val fragment : Fragment? = when (previewType) {
                2 -> {
                    AudioPreviewFragment()
                }

                3 -> {
                    VideoPreviewFragment()
                }

                4 -> {
                    PDFPreviewFragment()
                }

                5 -> {
                    //show the information fragment
                    InformationFragments.newInstance(0)
                }

                else -> null
            }

            if (fragment != null) {
                // The fragment receives every intent extra, including the name and type, as its
                // arguments.
                fragment.arguments = intent.extras
                // The tag lets onVirtualFileLoaded find this fragment later; the information
                // fragments added by other callbacks carry no tag.
                supportFragmentManager.beginTransaction().add(
                    R.id.preview_fragment_holder,
                    fragment, TAG__PREVIEW_FRAGMENT
                ).commit()
            }

        }

        // The unchecked cast lets the handler object be passed where a (FlowEvents) -> Unit is
        // expected. Collection is bound to lifecycleScope.
        @Suppress("UNCHECKED_CAST")
        viewModel.flowManager.collectEvent(lifecycleScope, FlowEventHandler(14, this) as (FlowEvents) -> Unit)
        // The shown file becomes the view model's current file, which the preview menu acts on.
        viewModel.reload(intent.getStringExtra("EXTRAS_INTERNAL_NAME"))
    }

    override fun onImageTap() {
    }

    /**
     * Does nothing unless a current file exists and has a share id; both values are passed to
     * CreatePublicLinkActivity as extras.
     */
    override fun onCreatePublicLinkClick() {
        //create public link
        viewModel.currentFile?.run {
            val shareId = shareId

            if (shareId != null) {
                val internalName = internalName
                val intent = Intent(this@PreviewActivity, CreatePublicLinkActivity::class.java)
                intent.putExtra("EXTRAS_SHARE_ID", shareId)
                intent.putExtra("EXTRAS_INTERNAL_NAME", internalName)
                startActivity(intent)
            }
        }
    }

    override fun onDeleteClick() {
        scheduleBannerCancel()
    }

    override fun onDisableVirtualFileActions() {

        // Only a FileInfoFragment in file_info_fragment_holder is affected; an empty holder or
        // another fragment type is ignored.
        val fragment =
                supportFragmentManager.findFragmentById(R.id.file_info_fragment_holder)
                     if (fragment != null) {
                 (fragment as? FileInfoFragment)?.setSyncEnabled(false)
             }

    }

    /**
     * Mirrors onDisableVirtualFileActions but passes true.
     */
    override fun onEnableVirtualFileActions() {

        val fragment =
            supportFragmentManager.findFragmentById(R.id.file_info_fragment_holder)
        if (fragment != null) {
            (fragment as? FileInfoFragment)?.setSyncEnabled(true)
        }

    }

    override fun onFailedToOpenPDFFile() {
        // Uses add, not replace, so the fragment already in the holder stays beneath the
        // information fragment, and nothing goes on the back stack.
        val infoFragment = InformationFragments.newInstance(0)
        supportFragmentManager.beginTransaction().add(R.id.preview_fragment_holder, infoFragment, null).commit()
    }

    override fun onAvailableInternetConnection() {
        val previewType = intent.getIntExtra("EXTRAS_TYPE", 5)
        // Only a PDF preview (type 4) is rebuilt when the connection returns, and a new fragment
        // is added each time this fires.
        if(previewType == 4) {
            val pdfFragment = PDFPreviewFragment()
            pdfFragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(R.id.preview_fragment_holder, pdfFragment, null).commit()
        }
    }

    override fun onLockClick() {
        if(viewModel.currentFile != null) {
            val currentFile = viewModel.currentFile!!
            // Code 4 is sent only when the file has a lock that reports isLocked; a missing lock
            // or an unlocked one sends code 3.
            if(currentFile.fileLock != null && currentFile.fileLock!!.isLocked) {
                viewModel.flowManager.emitEvent(FlowEvents.SafeClientApiActionEvent(SafeClientApiSimpleAction(currentFile, 4)))
            } else {
                viewModel.flowManager.emitEvent(FlowEvents.SafeClientApiActionEvent(SafeClientApiSimpleAction(currentFile, 3)))
            }
        }
    }

    override fun onNetworkError() {
        // Like onFailedToOpenPDFFile, this adds an untagged information fragment, here with
        // variant 2.
        val infoFragment = InformationFragments.newInstance(2)
        supportFragmentManager.beginTransaction().add(R.id.preview_fragment_holder, infoFragment, null).commit()
    }

    override fun onPreviewLoaded() {
    }

    override fun onPreviewRequiresConnection() {
        //show the information fragment
        val infoFragment = InformationFragments.newInstance(1)
        supportFragmentManager.beginTransaction().add(R.id.preview_fragment_holder, infoFragment, null).commit()
    }

    override fun onRenameClick() {
        viewModel.currentFile?.let {
            onRename(it)
        }
    }

    override fun onSaveToFilesClick() {
        viewModel.currentFile?.let {
            // The cast lets HostEventHandler be passed as the (Intent) -> Unit callback that
            // startCreateDocument takes.
            @Suppress("UNCHECKED_CAST")
            viewModel.startCreateDocument(it, HostEventHandler(this, 1) as (Intent) -> Unit)
        }

    }

    override fun onShareClick() {
        shareCurrentFile()
    }

    override fun onShowDetailsClick(bundle : Bundle) {
        val intent = Intent(this@PreviewActivity, FileDetailsActivity::class.java)
        intent.putExtra("EXTRA_FILE_DETAILS", bundle)
        startActivity(intent)
    }

    override fun onBackPressed() {
        // Cleanup runs unless the launcher set EXTRAS_CLEAN_UP to false; a missing extra counts as
        // true.
        if(intent.getBooleanExtra("EXTRAS_CLEAN_UP", true)) {
            viewModel.fileHelper.cleanupGalleryFolder()
        }

        //stop audio service
        if(intent.getIntExtra("EXTRAS_TYPE", 5) == 2) {
            val stopIntent = AudioPlayService.getStopIntent(this)
            startService(stopIntent)
        }
        super.onBackPressed()
    }

    override fun onCancelFragment() {
        //called by the fragment, when pressed cancel
        supportFragmentManager.popBackStack()
    }

    override fun onSyncStatusClick() {
        viewModel.currentFile?.let {
            // Passes the negation of the file's sync flag, so a synced file requests false and an
            // unsynced one requests true. A null internalName throws.
            viewModel.downloadFile(it.internalName!! ,!it.sync)
        }

    }

    override fun onVirtualFileDeleted(virtualFile: RfVirtualFile) {
        // Runs in lifecycleScope, so the delete coroutine is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            deleteFileCoroutine(this@PreviewActivity, virtualFile)
        }
    }

    override fun onVirtualFileLoaded(virtualFile: RfVirtualFile) {

        titleTextView.text = virtualFile.publicName

        // Finds the preview by its tag. Only an AudioPreviewFragment has its own name label
        // refreshed, and a null fileNameView there throws.
        val fragment = supportFragmentManager.findFragmentByTag(TAG__PREVIEW_FRAGMENT)
        if(fragment != null && fragment is AudioPreviewFragment) {
            fragment.fileNameView!!.text = virtualFile.publicName
        }

        val isWriteAccess = intent.getBooleanExtra("EXTRA_IS_WRITABLE", false)

        // needsRefresh gates the details refresh; the writable flag comes from the launching
        // intent and defaults to false.
        if(needsRefresh) {
            showFileDetails(virtualFile, isWriteAccess, true)
        }

    }

    companion object {
        private const val TAG__PREVIEW_FRAGMENT = "TAG__PREVIEW_FRAGMENT"
    }

}
