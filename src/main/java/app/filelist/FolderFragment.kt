/*
 * Shows one folder's contents in a single RecyclerView that switches between a linear list adapter
 * and a grid thumbnail adapter. onCreate builds both adapters and both layout managers once,
 * starts share resolution on the view model's IO scope, and sizes the grid; onCreateView finds the
 * views, and onViewCreated attaches the adapter for the current viewMode and starts the
 * collectors. The adapters and managers outlive the view, so they are detached in onDestroyView
 * and reattached after configuration changes or download-finished events. The host activity must
 * implement FileBrowserActions, because onCreate hands the listener to both adapters with !!.
 */
package app.filelist

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.browser.handlers.TitleProvider as BrowserHandler
import app.browser.handlers.ViewMode
import app.browser.FileBrowserActions
import app.files2.MainViewModel as SortingDirectionViewModel
import app.files.FileBrowserAdapter as ThumbnailsAdapter
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.folders.EmptyRecyclerView
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.network.NetworkManager
import com.fenrilix.sdk.utils.DimensionUtils
import com.fenrilix.sdk.utils.ProgressCenter
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.core.view.ViewCompat as ViewCompatHelper

class FolderFragment : Fragment(), BrowserHandler {
    /**
     * Set in onCreate from the KEY_VIEW_MODE argument and changed by
     * showListView/showThumbnailView; the configuration-change and download-event handlers read it
     * to decide which adapter to refresh.
     */
    lateinit var viewMode: ViewMode
    lateinit var folderAdapter: FileBrowserAdapter
    lateinit var thumbnailsAdapter: ThumbnailsAdapter
    lateinit var recyclerView: EmptyRecyclerView
    lateinit var swipeContainer: SwipeRefreshLayout
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var gridLayoutManager: GridLayoutManager
    lateinit var emptyFolderConstraintLayout: ConstraintLayout
    private lateinit var emptyThumbnailConstraintLayout: ConstraintLayout

    /**
     * Restored in onCreateView only when the saved value is positive, and saved in
     * onSaveInstanceState only when non-null.
     */
    var lastTimestamp: Date? = null
    private var actionsListener: FileBrowserActions? = null
    val sortViewModel: SortingDirectionViewModel by activityViewModel()
    val flowManager: FlowManager by inject()
    val networkManager: NetworkManager by inject()
    val folderViewModel: FoldersViewModel by viewModel()
    var isLoading = false

    /**
     * Throws if the "name" argument is absent, because of the !!.
     */
    override fun getTitle(): String =
        requireArguments().getString("name")!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement FileBrowserActions fails here, before onCreate can
        // dereference actionsListener.
        if (context is FileBrowserActions) {
            actionsListener = context
        } else {
            throw RuntimeException("$context must implement FolderThumbnailActionsListener")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputed because the orientation may have changed: a phone rotated to landscape goes
        // from 2 spans to 3, and the thumbnail width shrinks to match.
        val (thumbnailWidth, spanCount) = computeSpanLayout(newConfig)
        // Only the grid manager is replaced; the linear manager keeps its state.
        gridLayoutManager = GridLayoutManager(requireActivity(), spanCount)
        thumbnailsAdapter.thumbSize = thumbnailWidth
        thumbnailsAdapter.spanCount = spanCount
        thumbnailsAdapter.notifyDataSetChanged()

        // Reattach the grid layout manager and adapter so the new span count is applied
        if (viewMode == ViewMode.THUMBNAIL_VIEW) {
            recyclerView.layoutManager = null
            recyclerView.adapter = null
            recyclerView.layoutManager = gridLayoutManager
            recyclerView.adapter = thumbnailsAdapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewMode: Int = requireArguments().getInt("KEY_VIEW_MODE")
        this.viewMode = ViewMode.fromValue(viewMode)
        // Copy of the arguments, handed to the coroutine instead of the live arguments bundle.
        val intent = Bundle(arguments)
        // The sort settings are read once, as current values of the activity-scoped flow, and
        // passed by value to the coroutine.
        val sortKey = sortViewModel.layoutStateFlow.value.sortKey
        val sortAscending = sortViewModel.layoutStateFlow.value.sortAscending
        // Not awaited, so the adapters below are built before the share ids are resolved.
        folderViewModel.viewModelScope.launch(Dispatchers.IO) {
            folderViewModel.ResolveShareCoroutine(
                intent,
                sortKey,
                sortAscending
            )
        }
        //list view
        val hostActivity = requireActivity()
        linearLayoutManager = LinearLayoutManager(hostActivity)
        // The connection state is captured once, when the adapter is created.
        folderAdapter = FileBrowserAdapter(
            hostActivity,
            folderViewModel.eventChannel,
            networkManager.isConnected(),
            actionsListener!!
        )
        val configuration = hostActivity.resources.configuration
        // Suppose toPx(32) returns 84 on a portrait phone that is 1080 px wide: this gives 2 spans
        // and a thumbnail width of (1080 - 84) / 2 = 498.
        val (thumbnailWidth, spanCount) = computeSpanLayout(configuration)
        gridLayoutManager = GridLayoutManager(hostActivity, spanCount)
        thumbnailsAdapter = ThumbnailsAdapter(
            hostActivity,
            thumbnailWidth,
            spanCount,
            folderViewModel.eventChannel,
            networkManager.isConnected(),
            actionsListener!!
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapters and layout managers outlive the view, so they are detached when the view goes away.
        recyclerView.adapter = null
        recyclerView.layoutManager = null
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach; after a re-attach, onAttach must set it again before onCreate uses
        // it.
        actionsListener = null
    }

    override fun onPause() {
        // Each pause stops progress updates and the gallery download. showListView does the same
        // when it leaves the thumbnail view.
        ProgressCenter.unregisterAllProgressReceivers()
        folderViewModel.stopGalleryDownload()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Clears a refresh spinner that was still showing before the pause.
        if (swipeContainer.isRefreshing) {
            swipeContainer.isRefreshing = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored as epoch milliseconds, and skipped when nothing has been recorded.
        lastTimestamp?.let { outState.putLong("EXTRA_TIME_STAMP", it.time) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompatHelper.setElevation(requireView(), 100f)
        recyclerView.clipToPadding = false
        // For any other viewMode value, no adapter is attached until one of the show methods is
        // called.
        if (viewMode == ViewMode.LIST_VIEW) {
            showListView()
        } else if (viewMode == ViewMode.THUMBNAIL_VIEW) {
            showThumbnailView()
        }
        // Pull-to-refresh asks the view model to reload. onResume clears a spinner that is still
        // running.
        swipeContainer.setOnRefreshListener { folderViewModel.forceRefresh() }
        // These collectors run on the view's scope and stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            collectLayoutState()
        }
        viewLifecycleOwner.lifecycleScope.launch{
            collectWhenLifecycleStarted()
        }
        viewLifecycleOwner.lifecycleScope.launch{
            collectStatusBarWhenLifecycleStarted()
        }

        // Tied to the view lifecycle scope, so events stop arriving once the view is destroyed.
        flowManager.collectEvent(viewLifecycleOwner.lifecycleScope)
        {
            if (it is FlowEvents.DownloadProcessorServiceFinishedEvent) {
                // The thumbnail grid is fully detached and reattached. The list only gets a
                // data-change notification.
                if (viewMode == ViewMode.THUMBNAIL_VIEW) {
                    recyclerView.adapter = null
                    recyclerView.layoutManager = null
                    recyclerView.adapter = thumbnailsAdapter
                    recyclerView.layoutManager = gridLayoutManager
                } else if (viewMode == ViewMode.LIST_VIEW) {
                    recyclerView.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        val rootView: View = inflater.inflate(R.layout.folder_navigator_fragment, group, false)
        // Non-null only when the fragment is being recreated from saved state.
        if (bundle != null) {
            val timestamp = bundle.getLong("EXTRA_TIME_STAMP", -1)
            // The -1 default marks an absent value; zero and negative values are ignored as well.
            if (timestamp > 0) {
                lastTimestamp = Date(timestamp)
            }
        }
        rootView.findViewById<FrameLayout>(R.id.folder_navigator_container)
        emptyFolderConstraintLayout = rootView.findViewById(R.id.empty_folder)
        emptyThumbnailConstraintLayout = rootView.findViewById(R.id.empty_thumbnail)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        swipeContainer = rootView.findViewById(R.id.swipeContainer)
        return rootView
    }

    /**
     * Resets the selection in both adapters, whichever one is attached, so a selection does not
     * carry over when the mode switches; each adapter is notified even when it has no selection
     * object.
     */
    fun clearSelection() {
        val listAdapter = folderAdapter
        val selection = listAdapter.selection
        if (selection != null) {
            selection.isActive = false
            selection.selectedFiles.clear()
            selection.selectedFolders.clear()
        }
        listAdapter.notifyDataSetChanged()
        val thumbAdapter = thumbnailsAdapter
        val thumbSelection = thumbAdapter.selectionState
        if (thumbSelection != null) {
            thumbSelection.isActive = false
            thumbSelection.selectedFiles.clear()
            thumbSelection.selectedFolders.clear()
        }
        thumbAdapter.notifyDataSetChanged()
    }

    /**
     * A device with no phone radio counts as a tablet. The grid uses 3 spans in landscape or on a
     * tablet and 2 otherwise. The thumbnail width is the display width minus 32 converted units,
     * divided by the span count with integer division.
     */
    private fun computeSpanLayout(configuration: Configuration): Pair<Int, Int> {
        val telephonyManager = requireActivity().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val isTablet = telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_NONE
        var spanCount = 2
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || isTablet) {
            spanCount = 3
        }
        val window = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = window.defaultDisplay
        val displaySize = Point()
        display.getSize(displaySize)
        val thumbnailWidth =
            (displaySize.x - DimensionUtils.toPx(32)) / spanCount
        return Pair(thumbnailWidth, spanCount)
    }

    /**
     * Checks the file list of whichever adapter is attached. With no adapter, null == 0 is false,
     * so the list does not count as empty.
     */
    private fun isListEmpty(): Boolean {
        return when (val adapter = recyclerView.adapter) {
            is FileBrowserAdapter -> folderAdapter.files.size == 0
            is ThumbnailsAdapter -> thumbnailsAdapter.files.size == 0
            else -> adapter?.itemCount == 0
        }
    }

    /**
     * Does nothing if the list adapter is already attached. The switch sets bottom-only padding
     * and the folder empty view, and it stops thumbnail progress and gallery downloads, which only
     * the grid needs.
     */
    fun showListView() {
        if (recyclerView.adapter !is FileBrowserAdapter) {
            viewMode = ViewMode.LIST_VIEW
            recyclerView.setPadding(0, 0, 0, DimensionUtils.toPx(100))
            recyclerView.setHasFixedSize(false)
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = folderAdapter
            recyclerView.setEmptyView(emptyFolderConstraintLayout)
            ProgressCenter.unregisterAllProgressReceivers()
            folderViewModel.stopGalleryDownload()
        }
    }

    /**
     * Does nothing if the grid is already attached. Otherwise it sets 16-unit side padding,
     * attaches the grid and its empty view, and requests thumbnails using the sort order currently
     * held by the activity-scoped view model.
     */
    fun showThumbnailView() {
        if (recyclerView.adapter !is ThumbnailsAdapter) {
            viewMode = ViewMode.THUMBNAIL_VIEW
            recyclerView.setPadding(DimensionUtils.toPx(16), 0, DimensionUtils.toPx(16), DimensionUtils.toPx(100))
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = gridLayoutManager
            recyclerView.adapter = thumbnailsAdapter
            recyclerView.setEmptyView(emptyThumbnailConstraintLayout)
            folderViewModel.getThumbnails(
                sortViewModel.layoutStateFlow.value.sortKey,
                sortViewModel.layoutStateFlow.value.sortAscending)
        }
    }
}
