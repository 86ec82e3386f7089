/*
 * Runs the cloud-drive browser screen, which has a two-page pager (files tab at index 0, settings
 * tab at index 1), a bottom navigation bar, a floating action button, a selection action bar and
 * several status bars. Opening a folder adds a FolderFragment to content_panel on the back stack
 * and appends a breadcrumb to viewModel2.sharesMutableStateFlow; onBackStackChanged trims that
 * breadcrumb list back to the stack depth and refreshes the header. Sort, share, upload and
 * consent sheets go into dialog_panel on the back stack, and their callbacks pop them again.
 * Selection mode adds a banner to bottom_panel, and onShowActions and selectedFiles read the
 * selection from whichever adapter matches the current view mode. Two view models share the work:
 * the inherited viewModel carries the flow manager and the current file, and viewModel2 holds the
 * layout, view-mode, breadcrumb and status-bar state.
 */
package com.fenrilix.clouddrive.ui.folders

import app.browser.FileBrowserActions as FileItemListener
import app.share.ui.ShareActionsListener as ShareItemListener
import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import shares.ShareKey as BreadcrumbItem
import browser.CameraProfilePermissionCallback
import browser.CameraUploadPermissionCallback
import browser.CropUnavailableBlock
import app.browser.handlers.FileBrowserBaseActivity as FileActionsActivity
import browser.FileBrowserCallbacks
import app.browser.handlers.FileBrowserClickListener
import app.browser.handlers.BrowserCallbacks as FileBrowserEventHandler
import browser.FileBrowserScreen
import app.browser.handlers.FileBrowserTask as FileBrowserRunnable
import browser.FileDeletedBlock
import app.filelist.FolderFragment as FolderContent
import browser.FolderNavigationListener
import app.ui.fragments.KeepDownloadedFilesFragment as PeriodFragment
import app.browser.handlers.showUploadProgress
import app.browser.handlers.collectSearchQueries
import app.browser.handlers.SearchQueryParams as SearchQuery
import app.browser.handlers.FileSelection as SelectionTracker
import browser.SettingsListener
import browser.StorageProfilePermissionCallback
import browser.StorageUploadPermissionCallback
import browser.TabPageChangeCallback
import browser.TabsPagerAdapter
import app.browser.handlers.TitleProvider as TitledFragment
import app.browser.handlers.ViewMode
import browser.VirtualFileListener
import net.openid.appauth.Preconditions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.fenrilix.clouddrive.CloudDriveApplication
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.component.FloatingActionButton
import com.fenrilix.clouddrive.ui.component.menuView
import com.fenrilix.clouddrive.ui.component.setOptionsView
import com.fenrilix.clouddrive.ui.folders.create_folder.CreateFolderActivity
import com.fenrilix.clouddrive.ui.folders.details.FileDetailsActivity
import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity
import com.fenrilix.clouddrive.ui.folders.options.share_options.ShareOptionsActivity
import com.fenrilix.clouddrive.ui.upload.queue.UploadQueueActivity
import com.fenrilix.sdk.FenriLixSdk
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.api.auth.AuthClient
import com.fenrilix.sdk.api.auth.AuthStateManager
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.provider.CloudDriveContract
import com.fenrilix.sdk.service.PincodeAppLock
import com.fenrilix.sdk.service.TimedWipeIntentService
import com.fenrilix.sdk.service.events.SafeClientApiSimpleAction
import com.fenrilix.sdk.utils.ProgressCenter
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import download.DownloadIntents
import fab.FabListener
import fab.FabOptionsListener
import app.ui.fragments.ExpansionState as FabState
import app.storage.FileInfoFragment as FileOptionsFragment
import app.storage.GalleryListener as FileOptionsListener
import files.FileUtils
import layout.LayoutState as SortOrder
import app.filelist.FolderFragment
import java.util.Date
import java.util.LinkedList
import timber.log.Timber
import net.openid.appauth.AuthorizationRequest.Builder as AuthRequestBuilder
import net.openid.appauth.AuthorizationService as AuthService
import net.openid.appauth.AuthorizationServiceConfiguration as AuthServiceConfig
import net.openid.appauth.ResponseTypeValues
import com.fenrilix.clouddrive.ui.login.LoginInputActivity
import app.preview.PreviewIntentFactory as PreviewIntents
import runnables.ViewRunnable
import app.ui.options.SelectionOptionsFragment as SelectedItemsBannerFragment
import app.ui.options.SelectionOptionsListener as SelectionBannerListener
import app.ui.options.SortOptionsFragment as SortFragment
import app.ui.options.SortOptionsListener as SortListener
import app.settings.AccountSettingsFragment as AccountFragment
import app.settings.AboutFragment as DataConsentFragment
import app.settings.ProfileEditFragment as EditProfileFragment
import app.settings.KeepDownloadedFilesFragment
import app.share.options.ShareOptionsFragment2 as ShareOptionsFragment
import app.share.options.ShareDialogCallbacks as ShareOptionsListener
import app.share.ui.SharesFragment as ShareListFragment
import app.ui2.RootShareListFragment as BrowserTabFragment
import app.ui2.SearchFocusListener as BrowserTabListener
import tasks.DeferredAction
import app.camera.UploadOptionsFragment
import upload.UploadOptionsListener
import app.files2.syncWithChecksJob
import app.files2.MainViewModel as FileBrowserViewModel
import app.files2.updateShareSyncFlag
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Implements every listener interface the hosted fragments, sheets and adapters call back through,
 * so all their actions arrive at this one activity and work on the shared fields below.
 */
class FileBrowserActivity : FileActionsActivity(), FileItemListener, ShareItemListener,
    FragmentManager.OnBackStackChangedListener, FabOptionsListener,
    UploadOptionsListener, ShareOptionsListener,
    SortListener, SelectionBannerListener, FileOptionsListener, FolderNavigationListener,
    SettingsListener, FabListener, VirtualFileListener, BrowserTabListener {

    /**
     * Set from a share root's downloaded flag in openFolder, saved and restored under
     * "EXTRA_IS_WRITABLE", and passed on to new folders, downloads and previews; it also gates the
     * floating action button and the delete action.
     */
    var isWritable: Boolean = false

    /** Set when a file's options are asked for; onVirtualFileLoaded then shows them. */
    var optionsRequested: Boolean = false
    /**
     * Fills the two placeholders of the metadata sync message that showMetadataSync builds, synced
     * count first and total second.
     */
    var metadataSynced: Int = 0
    var metadataTotal: Int = 0

    /**
     * Chooses between onSelectAllTapped's select and clear branches and the select-all label text;
     * updateFilesTabHeader resets it to false whenever a folder header is rebuilt with no delete
     * confirmation open.
     */
    var allSelected: Boolean = false
    /**
     * Recomputed after every query change or submit as TextUtils.isEmpty of the term, so both null
     * and "" count as empty.
     */
    var searchQueryEmpty: Boolean = true

    /**
     * Fragments whose display onSearchViewCancelTapped must restore; that method empties the list
     * after handling each entry.
     */
    val searchedFragments: ArrayList<Fragment> = ArrayList()

    var progressCount: Int = 0
    var startTime: Long = 0
    var lastUpdateTime: Long = 0
    var elapsedTime: Long = 0
    var totalCount: Int = 0
    var completedCount: Int = 0
    var transferRate: Double = 0.0

    /**
     * Resolved through Koin on first access. LazyThreadSafetyMode.NONE does no locking, so the
     * first read must not race between threads.
     */
    val viewModel2: FileBrowserViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<FileBrowserViewModel>()
    }

    /**
     * Bound in onCreate with findViewById; reading any of these views before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backConstraintLayout: ConstraintLayout
    lateinit var editTextView: TextView
    lateinit var titleTextView: TextView
    lateinit var connectionStatusBarConstraintLayout: ConstraintLayout
    lateinit var tabViewPager: ViewPager2
    lateinit var bottomNavigationView: BottomNavigationView
    lateinit var actionsLinearLayout: LinearLayoutCompat
    lateinit var shareActionConstraintLayout: ConstraintLayout
    lateinit var deleteActionConstraintLayout: ConstraintLayout
    lateinit var floatingActionButton: FloatingActionButton
    lateinit var optionsLayout: ConstraintLayout
    lateinit var coordinatorLayout: CoordinatorLayout

    val queue = LinkedList<Any>()

    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * activity reaches STARTED.
     */
    lateinit var activityResultLauncher: ActivityResultLauncher<*>

    lateinit var imageUri: Uri

    /**
     * One shared instance with code 2, reused as the Apply handler every time the profile editor's
     * header is shown.
     */
    val applyClickListener = FileBrowserClickListener(this, 2)

    /**
     * Online only hides the bar. Offline shows it and clears the download and metadata flags
     * through two successive copies, and the second copy starts from the first one's result, so
     * both changes are kept.
     */
    fun onConnectionChanged(connected: Boolean) {
        if (connected) {
            connectionStatusBarConstraintLayout.visibility = View.GONE
        } else {
            connectionStatusBarConstraintLayout.visibility = View.VISIBLE
            viewModel2.statusBarState = viewModel2.statusBarState.copy(downloadState = false)
            viewModel2.statusBarState = viewModel2.statusBarState.copy(metadataState = false)
        }
    }

    /**
     * The stored flag is true only when showing was asked for and the SDK reports a sync running.
     * For example, isVisible true while FenriLixSdk.metadataSyncInProgress is false stores false
     * and takes the delayed branch.
     */
    fun showMetadataSync(isVisible: Boolean) {

        val metadataSyncInProgress = isVisible && FenriLixSdk.metadataSyncInProgress

        val r = viewModel2
        r.statusBarState = r.statusBarState.copy(metadataState = metadataSyncInProgress)

        // Null while the settings tab is shown; the view updates are then skipped, but the flag is
        // already stored for updateStatusBars.
        val binding = currentTabFragment()
        if (binding != null) {

            if (metadataSyncInProgress) {
                binding.metadataStatusBarConstraintLayout.visibility = View.VISIBLE
                binding.metadataTextView.text =
                    getString(R.string.Alert_Metadata_Sync_Message, metadataSynced, metadataTotal)
            } else {
                // The non-syncing path posts a ViewRunnable to the bar with a 1000 ms delay
                // instead of changing the bar at once.
                binding.metadataStatusBarConstraintLayout.postDelayed(
                    ViewRunnable(20, binding),
                    1000
                )
            }

        }
    }

    /**
     * Stores the upload flag first, so updateStatusBars sees it even when no tab fragment is
     * present. When status is false it posts FileBrowserRunnable(this, 0) on the upload bar one
     * second later and returns.
     */
    fun showUploadProgress(filesCount: Int, progress: Int, status: Boolean) {

        val r = viewModel2
        r.statusBarState = r.statusBarState.copy(uploadState = status)

        if (!status) {
            val binding = currentTabFragment()
            if (binding != null) {
                binding.uploadStatusBarConstraintLayout.postDelayed(FileBrowserRunnable(this, 0), 1000)
            }
            return
        }

        // Each line looks the tab fragment up again and uses safe calls, so every update is
        // skipped on its own when the files tab is not current.
        currentTabFragment()?.uploadStatusBarConstraintLayout?.visibility = View.VISIBLE
        currentTabFragment()?.uploadProgressBar?.setProgress(
            progress,
            true
        )

        // One file gives "<progress title> (<progress label with the percent>)". For example,
        // filesCount 3 and progress 40 give the count format filled with "3", followed by the
        // label with 40 in parentheses.
        if (filesCount == 1) {
            currentTabFragment()?.uploadTextView?.text =
                getString(R.string.File_Downloading_Progress_Title) + " (" + getString(
                    R.string.File_Downloading_Progress_Label,
                    progress
                ) + ")"
        } else {
            currentTabFragment()?.uploadTextView?.text =
                getString(R.string.CloudDrive_Action_Progress_Title_Format, filesCount.toString()) + " (" + getString(
                    R.string.File_Downloading_Progress_Label,
                    progress
                ) + ")"
        }
    }

    /**
     * Adds a new FolderFragment over the current content rather than replacing it, so back returns
     * to the previous folder.
     */
    fun openFolder(file: RfVirtualFile, animate: Boolean) {

        val mode = viewModel2.viewModeStateFlow.value
        val ft = supportFragmentManager.beginTransaction()

        val bundle = Bundle()
        bundle.putInt("KEY_VIEW_MODE", mode.value)
        val f = FolderFragment()
        f.arguments = bundle

        // Outside a share root, parent_id is the folder's own internalName, which the new fragment
        // lists as its children's parent.
        val args = Bundle()
        args.putString("name", file.publicName)
        args.putString("parent_id", file.internalName)
        args.putString("EXTRA_SHARE_ID", file.shareId)

        // a share root is opened by its hash or parent id
        if (TextUtils.equals(file.internalName, file.shareId)) {
            // The writable flag is only refreshed when a share root is entered; subfolders keep
            // whatever value was current.
            isWritable = file.downloaded

            if (file.fileHash != null)
                args.putString("parent_id", file.fileHash)
            else if (file.parentId != null)
                args.putString("parent_id", file.parentId)
        }

        args.putBoolean("EXTRA_IS_WRITABLE", isWritable)

        f.arguments = args

        val r = viewModel2
        // Exactly one breadcrumb is appended per pushed folder, which onBackStackChanged relies on
        // when it trims by depth. The !! throws if either name is null.
        val filePathItem = BreadcrumbItem(file.publicName!!, file.internalName!!)
        val b = r.sharesMutableStateFlow
        b.value = b.value + filePathItem

        if (animate)
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.stay, R.anim.stay, R.anim.slide_out_right)
        ft.add(R.id.content_panel, f)
        // The entry is named by the folder's internalName; onBackStackChanged counts every named
        // entry except "settings" as one folder level.
        ft.addToBackStack(file.internalName!!)
        ft.setReorderingAllowed(true)
        // commitAllowingStateLoss avoids the exception a plain commit throws after
        // onSaveInstanceState; nothing is committed once the activity is finishing.
        if (!isFinishing)
            ft.commitAllowingStateLoss()
    }

    /**
     * Returns null unless pager page 0 is current. On page 0 it takes
     * supportFragmentManager.fragments[0], so the files-tab fragment must be first in that list to
     * be found.
     */
    fun currentTabFragment(): BrowserTabFragment? =
        if (tabViewPager.currentItem != 0 || supportFragmentManager.fragments.size <= 0) null else
            supportFragmentManager.fragments[tabViewPager.currentItem] as? BrowserTabFragment

    /**
     * Builds the query from the fragment in content_panel: the share list or an empty panel gives
     * SearchQuery(term, 6), and a folder gives its folder and share ids. Any other fragment leaves
     * sf null, so nothing is sent.
     */
    fun search(searchTerm: String) {
        val fragment = supportFragmentManager.findFragmentById(R.id.content_panel)

        val sf: SearchQuery? = when (val searchTarget = fragment) {
            is ShareListFragment, null -> SearchQuery(searchTerm, 6)
            is FolderFragment -> {
                // A folder whose id has not loaded yet ends the search silently.
                val folderId = searchTarget.folderViewModel.folderId.value
                    ?: return
                val shareId = searchTarget.folderViewModel.shareId.value
                SearchQuery(searchTerm, folderId, shareId)
            }
            else -> null
        }

        if (sf != null)
            viewModel2.onSearchQueryChanged(sf)
    }

    /**
     * Dispatches on request code; apart from the first branch, each one also requires RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 991 is the code onNewFolderOption uses to start CreateFolderActivity. A successful
        // result opens the new folder as writable, because it was just created inside a writable
        // folder.
        if (requestCode == 991) {
            if (resultCode == RESULT_OK && data != null && data.hasExtra("EXTRAS_INTERNAL_NAME")) {
                val internalName = data.getStringExtra("EXTRAS_INTERNAL_NAME")
                val publicName = data.getStringExtra("EXTRAS_FILE_NAME")
                val shareId = data.getStringExtra("EXTRAS_SHARE_ID")

                val mode = viewModel2.viewModeStateFlow.value

                val bundle = Bundle()
                bundle.putInt("KEY_VIEW_MODE", mode.value)
                val f = FolderFragment()
                f.arguments = bundle

                val args = Bundle()

                args.putString("name", publicName)
                args.putString("parent_id", internalName)
                args.putString("EXTRA_SHARE_ID", shareId)
                args.putBoolean("EXTRA_IS_WRITABLE", true)

                f.arguments = args

                val r = viewModel2
                val filePathItem = BreadcrumbItem(
                    publicName!!,
                    internalName!!
                )
                // Keeps the one-crumb-per-push rule that openFolder also follows.
                val b = r.sharesMutableStateFlow
                b.value = b.value + filePathItem

                val ft = supportFragmentManager.beginTransaction()
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.stay, R.anim.stay, R.anim.slide_out_right)
                ft.add(R.id.content_panel, f)
                ft.addToBackStack(internalName)
                if (!isFinishing)
                    ft.commit()
            }
        } else if (requestCode == 203 && resultCode == RESULT_OK) {

            // The crop result supplies the file path; BitmapFactory.decodeFile returns null when
            // the file cannot be decoded, and then encodedPicture is set to null as well.
            val result = CropImage.getActivityResult(data)

            if (data != null) {

                val path = result.uri.path
                val fileToCreate = BitmapFactory.decodeFile(path)

                // Only applies when the profile editor is the fragment in the settings frame;
                // otherwise the cropped image is dropped.
                val fragment = supportFragmentManager.findFragmentById(R.id.f_settings_frame) as? EditProfileFragment

                if (fragment != null) {
                    fragment.profileBitmap = fileToCreate

                    fragment.encodedPicture =
                        if (fileToCreate == null) null else EditProfileFragment.encode(
                            fileToCreate
                        )

                    fragment.profilePictureImageView.setImageBitmap(fileToCreate)

                    fragment.updateApplyState()
                }
                fragment?.updateApplyState()
            }
        } else if (requestCode == 78 && resultCode == RESULT_OK) {

            if (data != null) {
                val selectedImage = data.data
                if (selectedImage != null) {
                    cropImage(selectedImage)
                }
            }
        } else if (requestCode == 80 && resultCode == RESULT_OK) {
            cropImage(TEMP_CONTENT_URI)
        } else if (requestCode == 776 && resultCode == RESULT_OK) {
            if (data != null) {
                val selectedFile = data.data
                if (selectedFile != null) {
                    cropImage(selectedFile)
                }
            } else
                cropImage(TEMP_CONTENT_URI)
        }

        // Logged for every request code, including ones that no branch handled.
        Timber.d("activity result %d", requestCode)
    }

    /**
     * Recomputes the breadcrumb depth from the back stack. Entries added with a null name are
     * dropped by mapNotNull, so sheets don't count. Example: entries ["A", "settings", "B"] give
     * depth 2 + 1 = 3, and breadcrumbs [root, A, B, C] become [root, A, B]. The list only shrinks
     * here, and the root crumb is put back in front if trimming removed it.
     */
    override fun onBackStackChanged() {
        val fm = supportFragmentManager
        val names = (0 until fm.backStackEntryCount).mapNotNull { fm.getBackStackEntryAt(it).name }
        // the settings entries are not part of the folder path
        val depth = names.count { it != "settings" } + 1
        val breadcrumbs = viewModel2.sharesFlow.value
        if (depth < breadcrumbs.size) {
            val r = viewModel2
            val visible = breadcrumbs.take(depth)
            val root = r.rootShareKey
            val path = if (visible.firstOrNull()?.internalName != root.internalName) listOf(root) + visible else visible
            r.sharesMutableStateFlow.value = path
        }
        // Rebuilds the header of whichever tab is showing after every back stack change.
        if (tabViewPager.currentItem == 0) {
            updateFilesTabHeader()
        } else if (tabViewPager.currentItem == 1) {
            updateSettingsTabHeader()
        }
    }

    override fun onCancelFragment() {
        // Used by sheets that close themselves; it removes whatever entry is on top of the stack.
        supportFragmentManager.popBackStack() //pop backstack removing fragment from screen
    }

    /**
     * The status bar color and light flag are set before super.onCreate, and the back-stack
     * listener is registered before any transactions in this method run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.statusBarColor = getColor(R.color.status_bar)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_browser)
        onBackPressedDispatcher.addCallback(this, BrowserBackPressedCallback(this))
        supportFragmentManager.addOnBackStackChangedListener(this)

        findViewById<ComposeView>(R.id.compose_view).setContent {
            FileBrowserScreen(this@FileBrowserActivity)
        }

        coordinatorLayout = findViewById(R.id.coordinator_layout)
        titleTextView = findViewById(R.id.title_text_view)

        // atRoot is true on a fresh start, or when a restored content_panel is empty or holds
        // something other than a folder. It decides the back button, the floating action button
        // and the title.
        val atRoot: Boolean
        if (savedInstanceState == null) {
            titleTextView.setText(R.string.CloudDrive_Action_Label_Shared_With_Me)
            // startLogin finishes the activity, but onCreate still runs to the end, so all views
            // below are still bound.
            if (!Settings.instance.isUserLogged) {
                startLogin()
            }
            atRoot = true
        } else {
            isWritable = savedInstanceState.getBoolean("EXTRA_IS_WRITABLE")
            val fragment = supportFragmentManager.findFragmentById(R.id.content_panel)
            if (fragment != null) {
                val inFolder = fragment is FolderContent
                atRoot = !inFolder
                if (!inFolder) {
                    titleTextView.setText(R.string.CloudDrive_Action_Label_Shared_With_Me)
                } else {
                    titleTextView.text = savedInstanceState.getString("EXTRA_TITLE")
                }
            } else {
                atRoot = true
            }
        }

        // The stored domain is copied into AuthClient before any auth call this activity makes.
        val userDomain = Settings.instance.userDomain
        if (userDomain != null) {
            AuthClient.domain = userDomain
        }

        connectionStatusBarConstraintLayout = findViewById(R.id.connection_status_bar)
        tabViewPager = findViewById(R.id.tab_view_pager)
        // Swiping is off, so pages change only through the bottom navigation callback. A limit of
        // 1 keeps the other tab's fragment alive while off screen.
        tabViewPager.isUserInputEnabled = false
        tabViewPager.offscreenPageLimit = 1
        tabViewPager.adapter = TabsPagerAdapter(supportFragmentManager, lifecycle)
        tabViewPager.registerOnPageChangeCallback(TabPageChangeCallback(this))

        bottomNavigationView = findViewById(R.id.bottom_navigation_view)
        bottomNavigationView.setOnNavigationItemSelectedListener(FileBrowserCallbacks(this))

        actionsLinearLayout = findViewById(R.id.actions_layout)
        shareActionConstraintLayout = findViewById(R.id.share_action)
        // One click-listener class serves several views, each told apart by the integer code
        // passed here.
        shareActionConstraintLayout.setOnClickListener(FileBrowserClickListener(this, 3))
        deleteActionConstraintLayout = findViewById(R.id.delete_action)
        deleteActionConstraintLayout.setOnClickListener(FileBrowserClickListener(this, 4))
        backConstraintLayout = findViewById(R.id.back)
        backConstraintLayout.setOnClickListener(FileBrowserClickListener(this, 5))
        // INVISIBLE rather than GONE keeps the back area's space, so the title does not shift when
        // going in and out of folders.
        backConstraintLayout.visibility = if (atRoot) View.INVISIBLE else View.VISIBLE

        editTextView = findViewById(R.id.edit_text_view)
        optionsLayout = findViewById(R.id.floating_options)
        floatingActionButton = findViewById(R.id.floating_action_button)
        // The options view must be attached before updateFloatingActionButton reads menuView.
        floatingActionButton.setOptionsView(optionsLayout)
        updateFloatingActionButton(atRoot, isWritable)

        // Shown only while consent has not been recorded and FileUtils.brands contains "fenrilix".
        // It goes on the back stack so back dismisses it.
        if (!Settings.instance.wasDataConsentShown() && FileUtils.brands.contains("fenrilix")) {
            val consent = DataConsentFragment()
            val ft = supportFragmentManager.beginTransaction()
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            ft.add(R.id.dialog_panel, consent)
            ft.addToBackStack(null)
            ft.commit()
        }

        // Runs on every creation, including recreation after a configuration change. Events are
        // collected in lifecycleScope, so collection stops when the activity is destroyed.
        viewModel.flowManager.emitEvent(FlowEvents.RemoveOldFilesRequestEvent)
        viewModel.flowManager.collectEvent(lifecycleScope, FileBrowserEventHandler(this, 1))
        lifecycleScope.launch { collectSearchQueries() }
        // The TakePicture contract reports a Boolean, so the callback is cast to
        // ActivityResultCallback<Boolean>.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.TakePicture(), app.browser.handlers.PhotoCaptureCallback(this) as androidx.activity.result.ActivityResultCallback<Boolean>)
    }

    /**
     * Does nothing without a current file or when that file has no share id.
     */
    override fun onCreatePublicLinkClick() {
        val item = viewModel.currentFile ?: return
        val shareId = item.shareId ?: return
        val internalName = item.internalName

        val intent = Intent(
            this,
            CreatePublicLinkActivity::class.java
        )

        intent.putExtra(
            "EXTRAS_SHARE_ID",
            shareId
        )
        intent.putExtra(
            "EXTRAS_INTERNAL_NAME",
            internalName
        )
        startActivity(intent)
    }

    /**
     * Syncs the tab's icons with the stored state. The view-mode icon shows the mode a tap
     * switches to, so list mode shows the grid icon.
     */
    override fun onCreateRootShareListFragment() {
        val mSortOrder = viewModel2.layoutStateFlow.value.sortAscending

        currentTabFragment()?.sortOrderImageView?.setImageResource(if (mSortOrder) R.drawable.asc else R.drawable.desc)

        when (viewModel2.viewModeStateFlow.value) {
            ViewMode.LIST_VIEW -> currentTabFragment()?.viewModeImageView?.setImageResource(R.drawable.grid)
            ViewMode.THUMBNAIL_VIEW -> currentTabFragment()?.viewModeImageView?.setImageResource(R.drawable.list)
        }
    }

    /**
     * The sync job runs in viewModelScope, so it outlives this activity if it is recreated.
     */
    override fun onDeleteCache() {

        //pop backstack removing fragment from screen
        supportFragmentManager.popBackStack()

        val r = viewModel2
        r.viewModelScope.launch(
            block =
            { r.syncWithChecksJob() }
        )
    }

    override fun onDeleteClick() = scheduleBannerCancel()

    /**
     * Only acts when the file options sheet is the fragment in dialog_panel; the enable variant
     * below follows the same rule.
     */
    override fun onDisableVirtualFileActions() {
        val fragment = supportFragmentManager.findFragmentById(R.id.dialog_panel)
        if (fragment is FileOptionsFragment)
            fragment.setSyncEnabled(false)
    }

    override fun onEnableVirtualFileActions() {
        val fragment = supportFragmentManager.findFragmentById(R.id.dialog_panel)
        if (fragment is FileOptionsFragment)
            fragment.setSyncEnabled(true)
    }

    override fun onEnterSelectionMode(didLongClick: Boolean?) {
        enterSelectionMode(didLongClick)
    }

    /**
     * Emits a connection refresh before opening, then opens a file or pushes a folder with
     * animation.
     */
    override fun onItemClicked(data: RfVirtualFile) {

        refreshConnections()

        if (data.isFile)
            openFile(data)
        else
            openFolder(data, true)
    }

    /**
     * The flag is set before the deferred action is queued, so onVirtualFileLoaded can tell that
     * the load answers this request.
     */
    override fun onItemOptionsClicked(data: RfVirtualFile) {
        refreshConnections()

        optionsRequested = true

        runOnUiThread(DeferredAction(this, 14, data))
    }

    /**
     * Requires the current file to carry lock info; the !! on fileLock throws otherwise. The
     * action type is picked from the lock's present state.
     */
    override fun onLockClick() {

        if (viewModel.currentFile == null)
            return

        val lock = viewModel.currentFile!!.fileLock!!
        val actions = viewModel
        // 4 unlocks a locked file, 3 locks it
        val filesActionType = if (lock.isLocked) 4 else 3
        val filesAction =
            SafeClientApiSimpleAction(
                actions.currentFile!!,
                filesActionType
            )
        val event = FlowEvents.SafeClientApiActionEvent(filesAction)
        actions.flowManager.emitEvent(event)
    }

    /**
     * Hands the current id token from the AuthStateManager to the SDK logout.
     */
    override fun onLogout() {
        val userId = AuthStateManager.getInstance(this).current.idToken

        (application as CloudDriveApplication).sdk.logout(
            this,
            userId,
            true
        )
    }

    /**
     * Only inside a folder. The result comes back through onActivityResult under code 991.
     * FolderContent and FolderFragment are the same imported class, so the cast below cannot fail.
     */
    override fun onNewFolderOption() {
        val f = supportFragmentManager.findFragmentById(R.id.content_panel)

        if (f is FolderContent) {
            val folder = f as FolderFragment

            folder.clearSelection()

            val parentId = folder.folderViewModel.parentId.value
            val shareId = folder.folderViewModel.shareId.value

            val intent = Intent(
                this,
                CreateFolderActivity::class.java
            )

            intent.putExtra("EXTRAS_PARENT_ID", parentId)
            intent.putExtra("EXTRAS_SHARE_ID", shareId)

            startActivityForResult(intent, 991)
        }
    }

    /**
     * Removes whatever occupies bottom_panel, normally the selection banner, without a back stack
     * entry.
     */
    override fun onNumberOfSelectedItemsBannerCancel() {
        val fragment = supportFragmentManager.findFragmentById(R.id.bottom_panel)
        if (fragment != null) {
            val ft = supportFragmentManager.beginTransaction()
            ft.remove(fragment)
            ft.commit()
        }
    }

    /**
     * Receivers are dropped before super.onPause while the activity is still in a known state.
     */
    override fun onPause() {
        // Unregister since the activity is not visible
        ProgressCenter.unregisterAllProgressReceivers()

        super.onPause()
    }

    /**
     * Searches on every keystroke, not only on submit.
     */
    override fun onQueryTextChange(searchTerm: String) {
        search(searchTerm)
        searchQueryEmpty = TextUtils.isEmpty(searchTerm)
    }

    /**
     * Only gaining focus is handled: the cancel label appears, and inside a folder the sort bar is
     * hidden.
     */
    override fun onQueryTextFocusChange(hasFocus: Boolean) {
        if (hasFocus) {

            currentTabFragment()?.searchViewCancelTextView?.visibility = View.VISIBLE

            val f = supportFragmentManager.findFragmentById(R.id.content_panel)
            if (f is FolderFragment)
                currentTabFragment()?.sortBarConstraintLayout?.visibility = View.GONE
        }
    }

    override fun onQueryTextSubmit(searchTerm: String) {
        search(searchTerm)
        searchQueryEmpty = TextUtils.isEmpty(searchTerm)
    }

    /**
     * Clears the bitmap, the encoded picture and the preview, then lets the editor recompute
     * whether Apply is possible.
     */
    override fun onRemovePictureSelected() {
        val fragment = supportFragmentManager.findFragmentById(R.id.f_settings_frame) as? EditProfileFragment
        if (fragment != null) {
            fragment.profileBitmap = null

            fragment.encodedPicture = null

            fragment.profilePictureImageView.setImageBitmap(null)

            fragment.updateApplyState()
        }
        fragment?.updateApplyState()
    }

    override fun onRenameClick() {
        val item = viewModel.currentFile ?: return
        onRename(item)
    }

    /**
     * Routes each code to the matching permission helper: 69 and 75 check the CAMERA grant, and 83
     * and 76 check storage grants. 75 comes from onTakePictureSelected and 76 from
     * onUploadPictureSelected. Any other code goes to super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            69 -> {
                val r = viewModel2
                val displayError = CameraUploadPermissionCallback(this, requestCode)
                r.permissionsHelper.handlePermissionResult(this, grantResults, Manifest.permission.CAMERA, displayError)
            }
            83 -> {
                val r = viewModel2
                val displayError = StorageUploadPermissionCallback(this, requestCode)
                r.permissionsHelper.handleStoragePermissionsResult(this, grantResults, displayError)
            }
            75 -> {
                val r = viewModel2
                val displayError = CameraProfilePermissionCallback(this, requestCode)
                r.permissionsHelper.handlePermissionResult(this, grantResults, Manifest.permission.CAMERA, displayError)
            }
            76 -> {
                val r = viewModel2
                val displayError = StorageProfilePermissionCallback(this, requestCode)
                r.permissionsHelper.handleStoragePermissionsResult(this, grantResults, displayError)
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * With a network but no stored password, the user is logged out and login starts, and the rest
     * of onResume is skipped; without a network that check and the metadata sync request are both
     * skipped.
     */
    override fun onResume() {
        super.onResume()

        val settings = Settings.instance

        FenriLixSdk.metadataSyncInProgress = false

        val connected = viewModel2.networkManager.isConnected()

        if (connected) {
            val userPassword = settings.userPassword
            if (userPassword == null) {
                Settings.instance.logoutUser()
                startLogin()
                return
            }

            viewModel.flowManager.emitEvent(
                FlowEvents.MetadataSyncRequestEvent(false)
            )
        }

        val context = viewModel2.application

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val intent = Intent(context, TimedWipeIntentService::class.java)

        // From API 31 a PendingIntent must state its mutability, so those levels use FLAG_MUTABLE;
        // API 34 and above add FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT, and older levels use
        // FLAG_UPDATE_CURRENT.
        val flag = if (Build.VERSION.SDK_INT >= 34)
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT
        else if (Build.VERSION.SDK_INT >= 31)
            PendingIntent.FLAG_MUTABLE
        else PendingIntent.FLAG_UPDATE_CURRENT

        // Request code 0 and the same service intent yield an equal PendingIntent on every resume,
        // so the set below replaces the previous alarm instead of adding one.
        val pendingIntent = PendingIntent.getService(
            context,
            0,
            intent,
            flag
        )!!

        // schedule the timed wipe five days from now
        val inFiveDays = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY *
                5

        // The indexed assignment calls AlarmManager.set. Example: a resume at T sets the alarm to
        // T + 5 × 86,400,000 ms = T + 432,000,000 ms, so each resume pushes the wipe five days
        // out. RTC does not wake the device; an alarm due during sleep fires at the next wake.
        alarmManager[AlarmManager.RTC, inFiveDays] = pendingIntent

        // The same time is stored in Settings so the scheduled wipe time can be read back.
        Settings.instance.setAutoWipeTime(inFiveDays)
        viewModel.fileHelper.cleanupPublicFolder()

        viewModel.flowManager.emitEvent(
            FlowEvents.ImportImagesRequestEvent
        )

        lifecycleScope.launch {
            // Calls the imported showUploadProgress extension with the connection state, not this
            // class's three-argument method.
            showUploadProgress(connected)
        }

    }

    /**
     * Saves the two values onCreate reads back when restoring, so a recreated folder keeps its
     * writable flag and title.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)

        savedInstanceState.putBoolean("EXTRA_IS_WRITABLE", isWritable)
        savedInstanceState.putString("EXTRA_TITLE", titleTextView.text.toString())
    }

    /**
     * Records the file as pendingDownloadFile before branching. A downloaded file goes straight to
     * startCreateDocument; otherwise a download is started.
     */
    override fun onSaveToFilesClick() {
        val item = viewModel.currentFile ?: return
        val actions = viewModel
        val handler = FileBrowserEventHandler(this, 0)
        actions.pendingDownloadFile = item
        if (item.downloaded) {
            actions.startCreateDocument(item, handler)
        } else {
            startActivity(DownloadIntents.create(this, item, true, true))
        }
    }

    /**
     * Clears the query without submitting it, then restores each searched fragment: folders by the
     * current view mode, share lists through clearSearch.
     */
    override fun onSearchViewCancelTapped() {
        currentTabFragment()?.searchViewCancelTextView?.visibility = View.GONE
        currentTabFragment()?.searchView?.setQuery("", false)
        currentTabFragment()?.searchView?.clearFocus()

        for (f in searchedFragments) {
            when (val fragment = f) {
                is FolderFragment -> when (viewModel2.viewModeStateFlow.value) {
                    ViewMode.LIST_VIEW -> fragment.showListView()
                    ViewMode.THUMBNAIL_VIEW -> fragment.showThumbnailView()
                }
                is ShareListFragment -> fragment.clearSearch()
                else -> {}
            }
        }

        searchedFragments.clear()
    }

    /**
     * Only inside a folder. Both the list and grid adapters are changed, so switching views keeps
     * the same selection. Clearing only empties the maps while selection is active, and every
     * listener is told 0.
     */
    override fun onSelectAllTapped() {
        val f = supportFragmentManager.findFragmentById(R.id.content_panel)

        if (f is FolderFragment) {

            if (allSelected) {
                // deselect all items in the list
                val listAdapter = f.listAdapter
                val listSelection = listAdapter.selection
                if (listSelection != null && listSelection.isActive) {
                    listSelection.selectedFiles.clear()
                    listSelection.selectedFolders.clear()
                }
                listAdapter.refresh()
                val listListener = listAdapter.listener
                listListener.onShowActions()
                listListener.onUpdatedNumberOfSelectedItems(0)

                // deselect all items in the grid
                val gridAdapter = f.gridAdapter
                val gridSelection = gridAdapter.selection
                if (gridSelection != null && gridSelection.isActive) {
                    gridSelection.selectedFiles.clear()
                    gridSelection.selectedFolders.clear()
                }
                gridAdapter.refresh()
                val gridListener = gridAdapter.listener
                gridListener.onShowActions()
                gridListener.onUpdatedNumberOfSelectedItems(0)

                allSelected = false

                currentTabFragment()?.selectAllTextView?.text = getString(R.string.CloudDrive_Action_Label_Select_All)
            } else {
                // select all items in the list
                val listAdapter = f.listAdapter
                val listSelection = listAdapter.selection
                if (listSelection != null && listSelection.isActive) {
                    listSelection.selectedFiles.clear()
                    listSelection.selectedFolders.clear()
                }
                listAdapter.refresh()
                val listListener = listAdapter.listener
                listListener.onShowActions()
                listListener.onUpdatedNumberOfSelectedItems(0)
                val listTracker = listAdapter.selection
                if (listTracker != null) {
                    if (listTracker.isActive) {
                        for (file in listAdapter.files) {
                            listTracker.select(file)
                        }
                    }
                }
                listAdapter.refresh()
                listListener.onShowActions()
                listListener.onUpdatedNumberOfSelectedItems(listAdapter.files.size)

                // select all items in the grid
                val gridAdapter = f.gridAdapter
                val gridSelection = gridAdapter.selection
                if (gridSelection != null && gridSelection.isActive) {
                    gridSelection.selectedFiles.clear()
                    gridSelection.selectedFolders.clear()
                }
                gridAdapter.refresh()
                val gridListener = gridAdapter.listener
                gridListener.onShowActions()
                gridListener.onUpdatedNumberOfSelectedItems(0)
                val gridTracker = gridAdapter.selection
                if (gridTracker != null) {
                    if (gridTracker.isActive) {
                        for (file in gridAdapter.files) {
                            gridTracker.select(file)
                        }
                    }
                }
                gridAdapter.refresh()
                gridListener.onShowActions()
                gridListener.onUpdatedNumberOfSelectedItems(gridAdapter.files.size)

                allSelected = true

                currentTabFragment()?.selectAllTextView?.text = getString(R.string.CloudDrive_Action_Label_Page_Title_Deselect_All)
            }
        }
    }

    /**
     * Reads the active state from the adapter for the fragment's own view mode. Active means clear
     * and exit; otherwise both adapters are switched on and selection mode starts with no
     * long-click.
     */
    override fun onSelectionModeTapped() {
        val f = supportFragmentManager.findFragmentById(R.id.content_panel)
        if (f is FolderFragment) {
            val viewModeSelected = f.viewMode
            val selected = when (viewModeSelected) {
                ViewMode.LIST_VIEW -> f.listAdapter.selection?.isActive ?: false
                ViewMode.THUMBNAIL_VIEW -> f.gridAdapter.selection?.isActive ?: false
            }

            if (selected) {
                f.clearSelection()
                exitSelectionMode(atRoot = false, isWritable)
            } else {
                val listAdapter = f.listAdapter
                listAdapter.selection?.isActive = true
                listAdapter.refresh()
                val gridAdapter = f.gridAdapter
                gridAdapter.selection?.isActive = true
                gridAdapter.refresh()
                enterSelectionMode(null)
            }
        }
    }

    /**
     * Pops the share options sheet, then stores the inverse of the received flag in
     * viewModelScope.
     */
    override fun onShareAlwaysAvailable(shareId: String, sync: Boolean) {
        supportFragmentManager.popBackStack() //pop backstack removing fragment from screen
        val r = viewModel2
        r.viewModelScope.launch {
            r.updateShareSyncFlag(
                shareId, !sync
            )
        }
    }

    override fun onShareClick() = shareCurrentFile()

    /**
     * Same flow as onItemClicked, for items tapped in the share list.
     */
    override fun onShareItemClicked(data: RfVirtualFile) {
        refreshConnections()

        if (data.isFile)
            openFile(data)
        else
            openFolder(data, true)
    }

    /**
     * Passes the share's id, name and sync flag as arguments to the sheet in dialog_panel.
     */
    override fun onShareItemOptionsClicked(shareId: String, shareName: String, sync: Boolean) {
        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        val bundle = Bundle()
        bundle.putString("KEY_SHARE_ID", shareId)
        bundle.putString("KEY_SHARE_NAME", shareName)
        bundle.putBoolean("KEY_SYNC", sync)
        val options = ShareOptionsFragment()
        options.arguments = bundle
        ft.add(R.id.dialog_panel, options)
        ft.addToBackStack(null)
        ft.commit()
    }

    /**
     * holder is null when no folder is shown; the share action then stays visible and delete
     * depends only on isWritable. An active selection with nothing picked hides the whole bar.
     */
    override fun onShowActions() {

        refreshConnections()

        val fragment = supportFragmentManager.findFragmentById(R.id.content_panel)

        val holder: SelectionTracker? = when (viewModel2.viewModeStateFlow.value) {
            ViewMode.LIST_VIEW -> if (fragment is FolderFragment) fragment.listAdapter.selection else null
            ViewMode.THUMBNAIL_VIEW -> if (fragment is FolderFragment) fragment.gridAdapter.selection else null
        }

        if (holder != null && holder.selectedFiles.size + holder.selectedFolders.size == 0) {
            actionsLinearLayout.visibility = View.GONE
            return
        }

        // deleting is not offered while a selected item is locked by another user
        val lockedByOther = holder != null && LinkedHashMap<String, RfVirtualFile?>().apply {
            putAll(holder.selectedFiles)
            putAll(holder.selectedFolders)
        }.values.any { file ->
            file != null
                    && file.fileLock?.isLocked == true
                    && file.fileLock?.lockedBy != Settings.instance.userMail
        }
        deleteActionConstraintLayout.visibility = if (isWritable && !lockedByOther) View.VISIBLE else View.GONE

        // Share is offered only while no folder is among the selected items.
        shareActionConstraintLayout.visibility = if (holder == null)
            View.VISIBLE
        else {
            if (holder.selectedFolders.isEmpty()) View.VISIBLE else View.GONE
        }

        actionsLinearLayout.visibility = View.VISIBLE
    }

    /**
     * Pops the share sheet before opening the share's details screen under the "shareId" extra.
     */
    override fun onShowDetails(shareId: String) {
        supportFragmentManager.popBackStack() //pop backstack removing fragment from screen
        val intent = Intent(this, ShareOptionsActivity::class.java)
        intent.putExtra("shareId", shareId)
        startActivity(intent)
    }

    override fun onShowDetailsClick(bundle: Bundle) {
        val intent = Intent(this, FileDetailsActivity::class.java)
        intent.putExtra("EXTRA_FILE_DETAILS", bundle)

        startActivity(intent)
    }

    /**
     * Pops the sort sheet, stores the new layout state, then updates the label (0 name, 1
     * modified, anything else type) and the direction icon.
     */
    override fun onSortBy(sortBy: Int, ascending: Boolean) {

        //pop backstack removing fragment from screen
        supportFragmentManager.popBackStack()

        viewModel2.layoutState.value = SortOrder(sortBy, ascending)

        currentTabFragment()?.sortCriteriaTextView?.text = when (sortBy) {
            0 -> getString(R.string.Filter_Option_Name)
            1 -> getString(R.string.Filter_Option_Modified)
            else -> getString(R.string.Filter_Option_Type)
        }

        currentTabFragment()?.sortOrderImageView?.setImageResource(if (ascending) R.drawable.asc else R.drawable.desc)
    }

    /**
     * Passes the stored sort key and direction so the sheet opens with the current choice.
     */
    override fun onSortTapped() {
        val sortBy = viewModel2.layoutStateFlow.value.sortKey
        val ascending = viewModel2.layoutStateFlow.value.sortAscending
        val bundle = Bundle()
        bundle.putInt("KEY_ORDER_BY", sortBy)
        bundle.putBoolean("KEY_ASCENDING", ascending)
        val sortFragment = SortFragment()
        sortFragment.arguments = bundle
        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        ft.add(R.id.dialog_panel, sortFragment)
        ft.addToBackStack(null)
        ft.commit()
    }

    /**
     * Asks to download with the inverse of the file's sync flag; internalName must be non-null.
     */
    override fun onSyncStatusClick() {

        val item = viewModel.currentFile ?: return
        viewModel.downloadFile(item.internalName!!, !item.sync)
    }

    /**
     * The "android.hardware.camera.any" feature covers front and external cameras too. A granted
     * permission comes back under code 75.
     */
    override fun onTakePictureSelected() {
        val filePackage = packageManager
        if (filePackage.hasSystemFeature("android.hardware.camera.any")) {
            viewModel2.requestCameraPermission(this, 75)
        } else {
            Toast.makeText(this, R.string.Camera_Missing, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The position is stored and also used as the index into the options array, so a position
     * outside that array throws. The label and the event are updated once for each matching
     * fragment found.
     */
    override fun onTimePeriodSelected(position: Int) {
        Settings.instance.setKeepDownloadedFiles(position)
        val periods = resources.getStringArray(R.array.keep_downloaded_files_options_array)
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is KeepDownloadedFilesFragment) {
                fragment.periodTextView.text = periods[position]
                viewModel.flowManager.emitEvent(FlowEvents.ImportImagesRequestEvent)
            }
        }
    }

    override fun onUpdatedNumberOfSelectedItems(numberOfSelectedItems: Int) {
        updateSelectedItemsCount(numberOfSelectedItems)
    }

    /**
     * Only inside a folder. uploadStartDate is stamped before the sheet opens, and the sheet is
     * tagged "TAG__UPLOAD_FRAGMENT" so it can be found again by tag.
     */
    override fun onUploadFileOption() {
        val f = supportFragmentManager.findFragmentById(R.id.content_panel)

        if (f is FolderContent) {
            val folder = f as FolderFragment

            folder.clearSelection()

            val parentId = folder.folderViewModel.parentId.value

            folder.uploadStartDate = Date()

            val ft = supportFragmentManager.beginTransaction()
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            val bundle = Bundle()
            bundle.putString("KEY_PARENT_ID", parentId)
            val upload = UploadOptionsFragment()
            upload.arguments = bundle
            ft.add(R.id.dialog_panel, upload, "TAG__UPLOAD_FRAGMENT")
            ft.addToBackStack(null)
            ft.commit()
        }
    }

    override fun onUploadPictureSelected() {
        val r = viewModel2
        // The result comes back in onRequestPermissionsResult under code 76.
        r.permissionsHelper.requestReadExternalPermissions(this, 76)
    }

    /** The upload status bar opens the upload queue. */
    override fun onUploadStatusTapped() {
        startActivity(Intent(applicationContext, UploadQueueActivity::class.java))
    }

    /**
     * Toggles between the two modes, stores the new mode's int value as the user's preference and
     * redraws the folder. The icon is set to the mode the next tap will switch to.
     */
    override fun onViewModeTapped() {
        val f = supportFragmentManager.findFragmentById(R.id.content_panel)
        if (f is FolderFragment) {
            f.clearSelection()

            exitSelectionMode(atRoot = false, isWritable)
            when (viewModel2.viewModeStateFlow.value) {
                ViewMode.THUMBNAIL_VIEW -> {
                    currentTabFragment()?.viewModeImageView?.setImageResource(R.drawable.grid)
                    viewModel2.viewModeState.value = ViewMode.LIST_VIEW

                    Settings.instance.userPreferredViewMode = viewModel2.viewModeStateFlow.value.value

                    f.showListView()
                }
                ViewMode.LIST_VIEW -> {
                    currentTabFragment()?.viewModeImageView?.setImageResource(R.drawable.list)
                    viewModel2.viewModeState.value = ViewMode.THUMBNAIL_VIEW

                    Settings.instance.userPreferredViewMode = viewModel2.viewModeStateFlow.value.value
                    f.showThumbnailView()
                }
            }
        }
    }

    /**
     * Runs the deletion block on the main dispatcher and sets result code 878 for whichever
     * activity started this one.
     */
    override fun onVirtualFileDeleted(virtualFile: RfVirtualFile) {

        lifecycleScope.launch(
            Dispatchers.Main,
            block =
            FileDeletedBlock(
                this, virtualFile, null
            )
        )

        setResult(878)
    }

    override fun onVirtualFileLoaded(virtualFile: RfVirtualFile) {
        if (optionsRequested) {
            optionsRequested = false
            showFileDetails(virtualFile, isWritable, false)
        }
    }

    /**
     * Exits selection mode with writable false, which hides the floating action button. The header
     * then depends on the fragment in the settings frame; an empty frame or any other fragment
     * leaves the title untouched.
     */
    fun updateSettingsTabHeader() {

        exitSelectionMode(false, writable = false)

        val fragment = supportFragmentManager.findFragmentById(R.id.f_settings_frame)

        if (fragment != null) {
            when (fragment) {
                is AccountFragment -> {
                    fragment.refresh()

                    titleTextView.text = getString(R.string.Profile_Account_Label)
                    backConstraintLayout.visibility = View.VISIBLE

                    editTextView.visibility = View.VISIBLE
                    editTextView.text = getString(R.string.Action_Edit_Label)
                    // The account Edit action gets a new listener with code 0 each time, unlike
                    // the shared Apply listener used below.
                    editTextView.setOnClickListener(FileBrowserClickListener(this, 0))
                }
                is KeepDownloadedFilesFragment -> {

                    titleTextView.text = getString(R.string.Menu_Sync_Interval)
                    backConstraintLayout.visibility = View.VISIBLE

                    editTextView.visibility = View.GONE
                }
                is EditProfileFragment -> {

                    titleTextView.text = getString(R.string.Edit_Profile_title)
                    backConstraintLayout.visibility = View.VISIBLE

                    editTextView.visibility = View.VISIBLE
                    editTextView.text = getString(R.string.CloudDrive_Action_Label_Apply)
                    editTextView.setOnClickListener(applyClickListener)
                }
                is PeriodFragment -> {

                    titleTextView.text = getString(R.string.Menu_Sync_Interval)
                    backConstraintLayout.visibility = View.VISIBLE

                    editTextView.visibility = View.GONE
                }
                else -> {}
            }
        }
    }

    /**
     * Falls back to the root share list container when content_panel is empty. Only fragments that
     * supply a title update the header.
     */
    fun updateFilesTabHeader() {
        val fragment = supportFragmentManager.findFragmentById(R.id.content_panel)
            ?: supportFragmentManager.findFragmentById(R.id.rootShareListFragment_sharesFragmentContainer)   // the root: the share list

        if (fragment != null) {
            editTextView.visibility = View.GONE

            if (fragment is TitledFragment) {

                titleTextView.text = fragment.getTitle()
                val inFolder = fragment is FolderContent

                updateFloatingActionButton(!inFolder, isWritable)

                // At the root, the fragment's title is replaced by the fixed "shared with me"
                // label, and selection mode is exited as the root.
                if (!inFolder) {

                    titleTextView.text = getString(R.string.CloudDrive_Action_Label_Shared_With_Me)

                    backConstraintLayout.visibility = View.INVISIBLE

                    currentTabFragment()?.sortBarConstraintLayout?.visibility = View.GONE

                    exitSelectionMode(true, isWritable)
                } else {

                    backConstraintLayout.visibility = View.VISIBLE

                    when (viewModel2.viewModeStateFlow.value) {
                        ViewMode.LIST_VIEW -> (fragment as? FolderFragment)?.showListView()
                        ViewMode.THUMBNAIL_VIEW -> (fragment as? FolderFragment)?.showThumbnailView()
                    }

                    // Posted to the main looper so the deferred action runs after the current back
                    // stack callback finishes.
                    Handler(mainLooper).post(
                        DeferredAction(fragment, 15, this)
                    )

                    // While the multiple-delete confirmation is open, the selection is kept so the
                    // confirmation still acts on the picked items.
                    val dialog = supportFragmentManager.findFragmentByTag("TAG_FRAGMENT_MULTIPLE_DELETE_CONFIRMATION")

                    if (dialog == null) {
                        val folder = fragment as FolderFragment

                        allSelected = false

                        currentTabFragment()?.selectAllTextView?.text = getString(R.string.CloudDrive_Action_Label_Select_All)

                        currentTabFragment()?.selectAllTextView?.visibility = View.GONE

                        currentTabFragment()?.selectionModeImageView?.setImageResource(R.drawable.ic_check_circle_outline)

                        folder.clearSelection()

                        exitSelectionMode(false, isWritable)
                    }
                }
            }
        }
    }

    // the button is only offered inside a writable folder
    fun updateFloatingActionButton(atRoot: Boolean, writable: Boolean) {

        // Example: atRoot true hides the button whatever writable is. Showing it starts collapsed,
        // with the options menu hidden and disabled and any running animation cleared.
        if (!atRoot && writable) {
            floatingActionButton.visibility = View.VISIBLE
            floatingActionButton.setEnabled(true)
            floatingActionButton.state = FabState.COLLAPSED
            val unexpandedFabSheetButton = floatingActionButton.menuView
            if (unexpandedFabSheetButton != null) {
                unexpandedFabSheetButton.visibility = View.INVISIBLE
                unexpandedFabSheetButton.setEnabled(false)
            }
            floatingActionButton.clearAnimation()
        } else
            floatingActionButton.hide()
    }

    /**
     * Requires a folder in content_panel and a non-null selection on the active adapter; otherwise
     * the cast or the !! throws. Items come out in adapter order. Example: adapter [a, b, c] with
     * file a and folder c selected gives [a, c]. No matches hide the action bar and return null.
     */
    fun selectedFiles(): ArrayList<RfVirtualFile>? {

        val f = supportFragmentManager.findFragmentById(R.id.content_panel) as FolderFragment

        val selectedFilesList: ArrayList<RfVirtualFile> = when (viewModel2.viewModeStateFlow.value) {
            ViewMode.LIST_VIEW -> {

                val adapter = f.listAdapter
                val holder = adapter.selection!!

                val actions = LinkedHashMap<String, RfVirtualFile?>()
                actions.putAll(holder.selectedFiles)
                actions.putAll(holder.selectedFolders)

                val selectedFiles = ArrayList<RfVirtualFile>()
                for (file in adapter.files) {
                    if (actions.containsKey(file.internalName)) {
                        selectedFiles.add(file)
                    }
                }

                ArrayList(selectedFiles)
            }
            ViewMode.THUMBNAIL_VIEW -> {

                val adapter = f.gridAdapter
                val holder = adapter.selection!!

                val actions = LinkedHashMap<String, RfVirtualFile?>()
                actions.putAll(holder.selectedFiles)
                actions.putAll(holder.selectedFolders)

                val selectedFiles = ArrayList<RfVirtualFile>()
                for (file in adapter.files) {
                    if (actions.containsKey(file.internalName)) {
                        selectedFiles.add(file)
                    }
                }

                ArrayList(selectedFiles)
            }
        }

        if (selectedFilesList.isEmpty()) {
            actionsLinearLayout.visibility = View.GONE

            return null
        }

        return selectedFilesList
    }

    /**
     * A nonzero state sends the user to the upload queue, and an undownloaded file starts a
     * download. Only a downloaded file is previewed.
     */
    fun openFile(item: RfVirtualFile) {
        if (item.state != 0)
            startActivity(
                Intent(
                    applicationContext,
                    UploadQueueActivity::class.java
                )
            )
        else if (!item.downloaded)
            startActivity(
                DownloadIntents.create(
                    this, item, isWritable, false
                )
            )
        else {
            val sorting = viewModel2.layoutStateFlow.value.sortKey
            val ascending = viewModel2.layoutStateFlow.value.sortAscending
            // The ORDER BY clause for the preview mirrors the browser's sort: a fixed first term
            // on attributes, then the sort key's column. Example: key 1 ascending gives "...
            // DESC,last_write_time ASC".
            val sort: String = when (sorting) {
                0 -> if (ascending) "(attributes & 16 == 16) DESC,public_name COLLATE NOCASE ASC" else "(attributes & 16 == 16) DESC,public_name COLLATE NOCASE DESC"
                1 -> if (ascending) "(attributes & 16 == 16) DESC,last_write_time ASC" else "(attributes & 16 == 16) DESC,last_write_time DESC"
                else -> if (ascending) "(attributes & 16 == 16) DESC,file_type ASC" else "(attributes & 16 == 16) DESC,file_type DESC"
            }

            val fileIntent = PreviewIntents.createIntent(
                this, item, sort, isWritable
            )

            if (fileIntent != null) {
                // The app-lock timeout is extended before each hand-off to another screen; the
                // instance must already exist because of the !!.
                PincodeAppLock.instance!!.setExtendedTimeout()
                startActivity(fileIntent)
            } else {
                // With no preview intent, the file is addressed through the volatile content URI
                // as share/parent/internal name/public name, opened only when some app can handle
                // it, and otherwise a toast is shown.
                val builder = CloudDriveContract.VirtualFiles.CONTENT_URI_VOLATILE.buildUpon()

                val uri = builder
                    .appendPath(item.shareId)
                    .appendPath(item.parentId)
                    .appendPath(item.internalName)
                    .appendPath(item.publicName)
                    .build()

                if (FileUtils.canOpen(applicationContext, uri)) {
                    PincodeAppLock.instance!!.setExtendedTimeout()
                    startActivity(FileUtils.openIntent(applicationContext, uri))
                } else
                    Toast.makeText(this, R.string.Empty_File_Msg, Toast.LENGTH_LONG).show()
            }

        }
    }

    /**
     * Hides the action bar, resets the floating action button for the given place and rights,
     * restores the select-all label and icon, and removes the banner.
     */
    fun exitSelectionMode(atRoot: Boolean, writable: Boolean) {
        actionsLinearLayout.visibility = View.GONE

        updateFloatingActionButton(atRoot, writable)
        //hide the select all label
        currentTabFragment()?.selectAllTextView?.visibility = View.GONE

        //change back the selection mode icon
        currentTabFragment()?.selectionModeImageView?.setImageResource(R.drawable.ic_check_circle_outline)

        onNumberOfSelectedItemsBannerCancel()
    }

    /**
     * The FileBrowserRunnable for a long-click is queued with runOnCommit, so it runs only once
     * the banner is in place. runOnCommit is allowed here because this transaction is not put on
     * the back stack.
     */
    fun enterSelectionMode(didLongClick: Boolean?) {
        floatingActionButton.hide()

        //show the select all label
        currentTabFragment()?.selectAllTextView?.visibility = View.VISIBLE

        //change the selection mode icon
        currentTabFragment()?.selectionModeImageView?.setImageResource(R.drawable.ic_dark_check_circle_action_24dp)

        val dialog = SelectedItemsBannerFragment()

        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.bottom_panel, dialog)
        if (didLongClick == true) {
            val listener = FileBrowserRunnable(this, 3)

            ft.runOnCommit(listener)
        }
        ft.commit()
    }

    /**
     * Only updates the banner if it is the fragment in bottom_panel. 0 and 1 use their own
     * strings, and larger counts fill the many-files format with the number.
     */
    fun updateSelectedItemsCount(numberOfSelectedItems: Int) {

        val banner = supportFragmentManager.findFragmentById(R.id.bottom_panel)

        if (banner is SelectedItemsBannerFragment) {
            val numberOfSelectedItemsLabel = when (numberOfSelectedItems) {
                0 -> banner.getString(R.string.Selection_Files_None)
                1 -> banner.getString(R.string.Selection_Files)
                else -> banner.getString(R.string.Selection_Files_Many, numberOfSelectedItems.toString())
            }
            banner.numberOfSelectedItemsTextView.text = numberOfSelectedItemsLabel
        }
    }

    /**
     * Starts the OAuth login in a custom tab and finishes this activity. The response comes back
     * through the PendingIntent, which setPackage limits to this app's package. With no company
     * domain stored yet, sign-in starts at the domain entry (LoginInputActivity), which looks up
     * the domain's authority before the same authorization request (DispatchTask 11).
     */
    fun startLogin() {
        if (TextUtils.isEmpty(Settings.instance.userDomain)) {
            startActivity(Intent(this, LoginInputActivity::class.java))
            finish()
            return
        }
        val r = viewModel2
        Timber.d("start login")
        // The service configuration takes only the authorization and token endpoints, with no
        // registration or end-session endpoint. The code response type and the custom-scheme
        // redirect URI go with the client id.
        val agent = AuthRequestBuilder(
            AuthServiceConfig(
                Uri.parse(
                    AuthClient.authEndpoint
                ),
                Uri.parse(AuthClient.tokenEndpoint),
                null,
                null
            ),
            AuthClient.CLIENT_ID, ResponseTypeValues.CODE,
            Uri.parse("com.fenrilix.clouddrive:/oauth2callback")
        )

        // acr_values carries the device id, the model, the OS release and a fixed device type in
        // one space-separated string.
        val bg = HashMap<String, String>()
        val deviceId = Settings.instance.deviceId
        bg.put(
            "acr_values",
            "localAuth:${!TextUtils.isEmpty("")} tenant: deviceId:$deviceId deviceName:${Build.MODEL} deviceType:2 deviceOs:${Build.VERSION.RELEASE}"
        )
        // The builder checks the extra parameters against AppAuth's built-in ones.
        agent.setAdditionalParameters(bg)
        Preconditions.checkNullOrNotEmpty("select_account", "prompt must be null or non-empty")
        // select_account asks the provider to show its account chooser even when a session exists.
        agent.setPrompt("select_account")
        agent.setScopes(
            listOf("openid", "profile", "offline_access", "domain_api")
        )

        val authRequest = agent.build()

        val context = r.application

        val authService = AuthService(context)

        val responseIntent = Intent("com.fenrilix.androidclient.HANDLE_AUTHORIZATION_RESPONSE")
        responseIntent.setPackage(context.packageName)

        val intent = if (Build.VERSION.SDK_INT >= 34)
            PendingIntent.getActivity(
                context,
                0,
                responseIntent,
                PendingIntent.FLAG_MUTABLE
            )!!
        else
            PendingIntent.getActivity(
                context,
                0,
                responseIntent,
                PendingIntent.FLAG_MUTABLE
            )!!

        // The response is delivered through the PendingIntent built above; the service is disposed
        // right after launching the tab, and the activity finishes.
        authService.performAuthorizationRequest(
            authRequest,
            intent,
            authService.createCustomTabsIntentBuilder().build()
        )

        authService.dispose()

        finish()
    }

    /**
     * Requests a square crop with guidelines, scaled to 175 × 175. The result is read in the
     * onActivityResult branch that calls CropImage.getActivityResult. If the crop activity cannot
     * be started, the unavailable block runs on the main dispatcher instead.
     */
    fun cropImage(uri: Uri) {

        try {
            CropImage
                .activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .setRequestedSize(175, 175).start(this)
        } catch (anfe: ActivityNotFoundException) {
            lifecycleScope.launch(
                Dispatchers.Main,
                block =
                CropUnavailableBlock(
                    this, null
                )
            )
        }
    }

    /**
     * Emitted before item actions so the flow manager can recheck its SignalR connection states.
     */
    fun refreshConnections() {
        viewModel.flowManager.emitEvent(FlowEvents.RefreshSignalRConnectionsStates)
    }

    companion object {

        /**
         * The shared temporary image location that the camera and file-pick result branches crop
         * from.
         */
        val TEMP_CONTENT_URI: Uri = CloudDriveContract.Temp.CONTENT_URI

        @JvmStatic
        fun updateStatusBars(fileBrowserActivity: FileBrowserActivity) {
            val viewState = fileBrowserActivity.viewModel2.statusBarState

            fileBrowserActivity.currentTabFragment()?.metadataStatusBarConstraintLayout?.visibility =
                if (viewState.metadataState) View.VISIBLE else View.GONE
            fileBrowserActivity.currentTabFragment()?.savingToExternalConstraintLayout?.visibility =
                if (viewState.savingState) View.VISIBLE else View.GONE
            fileBrowserActivity.currentTabFragment()?.preparingUploadConstraintLayout?.visibility =
                if (viewState.uploadPrepareState) View.VISIBLE else View.GONE
            fileBrowserActivity.currentTabFragment()?.uploadStatusBarConstraintLayout?.visibility =
                if (viewState.uploadState) View.VISIBLE else View.GONE
            fileBrowserActivity.currentTabFragment()?.downloadStatusBarConstraintLayout?.visibility =
                if (viewState.downloadState) View.VISIBLE else View.GONE
        }
    }
}
