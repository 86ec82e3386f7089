/*
 * Shows the root list of shares. It inflates its layout, caches its views in lateinit fields,
 * wires click, search-query and focus listeners, and on first creation adds a SharesFragment into
 * its own container. Every click target uses the one RootShareListClickListener class, told apart
 * by an integer index. The host activity must implement SearchFocusListener; it is held from
 * attach to detach and notified once the views are found. After each view is created, the fragment
 * subscribes to FlowManager events for the life of that view.
 */
package app.ui2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import app.files.ui.FocusChangeListener
import app.flow.FlowEventCollector
import app.holder.SearchQueryListener
import app.share.ui.SharesFragment
import com.fenrilix.clouddrive.R
import com.fenrilix.sdk.flows.FlowManager
import org.koin.android.ext.android.get

/** A Fragment to display a list of shared files.
 * This Fragment must be added to a Host Activity that implements [SearchFocusListener] */
class RootShareListFragment : Fragment() {

    /**
     * Resolved from Koin on first access and then reused. SYNCHRONIZED lets only one thread run
     * the lookup.
     */
    val flowManagerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<FlowManager>() }

    /**
     * Set in onAttach and nulled in onDetach, so outside that span the safe-call notification does
     * nothing.
     */
    @JvmField
    var listener: SearchFocusListener? = null

    // Views
    lateinit var progressLayout : ConstraintLayout
    /**
     * Every view field is assigned in onCreateView. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listLayout : ConstraintLayout
    lateinit var emptyLayout : ConstraintLayout
    lateinit var emptyTextView : TextView
    lateinit var uploadLayout : ConstraintLayout
    lateinit var uploadTextView : TextView
    lateinit var uploadProgressBar : ProgressBar
    lateinit var uploadStatusBarConstraintLayout : ConstraintLayout
    lateinit var uploadStatusTextView : TextView
    lateinit var syncProgressBar : ProgressBar
    lateinit var searchView : SearchView
    lateinit var searchViewCancelTextView : TextView
    lateinit var sortAndFilterConstraintLayout: ConstraintLayout
    lateinit var sortTapAreaConstraintLayout: ConstraintLayout
    lateinit var sortTextView : TextView
    lateinit var sortImageView : ImageView
    lateinit var viewModeImageView : ImageView
    lateinit var selectionModeImageView : ImageView
    lateinit var selectAllTextView: TextView
    lateinit var metadataStatusBarConstraintLayout: ConstraintLayout
    lateinit var metadataTextView: TextView
    lateinit var downloadStatusBarConstraintLayout: ConstraintLayout
    lateinit var downloadProgressBar: ProgressBar
    lateinit var downloadTextView: TextView
    lateinit var savingToExternalConstraintLayout: ConstraintLayout
    lateinit var preparingUploadConstraintLayout: ConstraintLayout

    // The names the file browser reads the sort bar's views by
    val sortBarConstraintLayout: ConstraintLayout get() = sortAndFilterConstraintLayout
    /**
     * These getters return the very objects held by the sort fields, so they follow the same
     * lateinit rule.
     */
    val sortCriteriaTextView: TextView get() = sortTextView
    val sortOrderImageView: ImageView get() = sortImageView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The cast runs on every attach, so a host without the interface fails at attach
            // rather than at the first callback.
            listener = context as SearchFocusListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement RootShareListFragmentListener")
        }
    }

    override fun onDetach() {
        // Cleared so the fragment keeps no reference to the activity once detached.
        listener = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The delegate reads flowManagerLazy, so the first view creation triggers the Koin lookup
        // and later views reuse that instance. Because onViewCreated follows onCreateView, every
        // view field is assigned before the collector is handed this fragment, and each recreated
        // view subscribes afresh.
        val flowManager: FlowManager by flowManagerLazy
        // Collection runs in the view's lifecycleScope and is cancelled when the view is
        // destroyed.
        flowManager.collectEvent(viewLifecycleOwner.lifecycleScope, FlowEventCollector(22, this))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager itself adds the returned view to the
        // container.
        val view = inflater.inflate(R.layout.fragment_single_activity_root_share_list, container, false)

        // Provide views
        progressLayout = view.findViewById(R.id.singleActivityRootShareListProgressConstraintLayout)
        listLayout = view.findViewById(R.id.singleActivityRootShareListConstraintLayout)
        emptyLayout = view.findViewById(R.id.singleActivityRootShareListEmptyConstraintLayout)
        emptyTextView = view.findViewById(R.id.singleActivityRootShareListEmptyTextView)
        uploadLayout = view.findViewById(R.id.uploadStatusConstraintLayout)
        uploadTextView = view.findViewById(R.id.uploadStatusTextView)
        uploadProgressBar = view.findViewById(R.id.uploadStatusProgressBar)
        uploadStatusBarConstraintLayout = view.findViewById(R.id.singleActivityFileBrowserUploadStatusBarConstraintLayout)
        uploadStatusTextView = view.findViewById(R.id.singleActivityFileBrowserUploadStatusTextView)
        syncProgressBar = view.findViewById(R.id.singleActivityFileBrowserSyncProgressBar)
        searchView = view.findViewById(R.id.singleActivityFileBrowserSearchView)
        searchViewCancelTextView = view.findViewById(R.id.singleActivityFileBrowserSearchViewCancel)
        sortAndFilterConstraintLayout = view.findViewById(R.id.singleActivityFileBrowserSortConstraintLayout)
        sortTapAreaConstraintLayout = view.findViewById(R.id.singleActivityFileBrowserTapSortConstraintLayout)
        sortTextView = view.findViewById(R.id.singleActivityFileBrowserSortTextView)
        sortImageView = view.findViewById(R.id.singleActivityFileBrowserSortImageView)
        viewModeImageView = view.findViewById(R.id.singleActivityFileBrowserViewModeImageView)
        selectionModeImageView = view.findViewById(R.id.singleActivityFileBrowserSelectionModeImageView)
        selectAllTextView = view.findViewById(R.id.singleActivityFileBrowserSelectAllTextView)
        metadataStatusBarConstraintLayout = view.findViewById(R.id.singleActivityFileBrowserMetadataStatusBarConstraintLayout)
        metadataTextView = view.findViewById(R.id.singleActivityFileBrowserMetadataTextView)
        downloadStatusBarConstraintLayout = view.findViewById(R.id.singleActivityFileBrowserDownloadStatusBarConstraintLayout)
        downloadProgressBar = view.findViewById(R.id.singleActivityFileBrowserDownloadProgressBar)
        downloadTextView = view.findViewById(R.id.singleActivityFileBrowserDownloadTextView)
        savingToExternalConstraintLayout = view.findViewById(R.id.singleActivityFileBrowserSavingToExternalConstraintLayout)
        preparingUploadConstraintLayout = view.findViewById(R.id.singleActivityFileBrowserPreparingUploadConstraintLayout)

        // the index selects which action the shared click listener performs
        uploadStatusBarConstraintLayout.setOnClickListener(RootShareListClickListener(this, 0))

        // notify host that this fragment has been created
        listener?.onCreateRootShareListFragment()

        // By this point the host has already been notified, before the search listener and the
        // remaining click listeners are attached. Query text goes to a SearchQueryListener built
        // with index 9, and focus changes of the same view go to a FocusChangeListener with index
        // 1.
        searchView.setOnQueryTextListener(
            SearchQueryListener(9, this@RootShareListFragment)
        )
        searchView.setOnQueryTextFocusChangeListener(FocusChangeListener(1, this))

        // Across the six click targets the indexes run from 0 to 5, each target with its own
        // index.
        searchViewCancelTextView.setOnClickListener(RootShareListClickListener(this, 1))

        sortTapAreaConstraintLayout.setOnClickListener(RootShareListClickListener(this, 2))

        selectAllTextView.setOnClickListener(RootShareListClickListener(this, 3))

        selectionModeImageView.setOnClickListener(RootShareListClickListener(this, 4))

        viewModeImageView.setOnClickListener(RootShareListClickListener(this, 5))

        // Check whether the Fragment is being recreated
        if (savedInstanceState == null) {

            // Instantiate the Fragment
            val sharesFragment = SharesFragment()
            // The share list receives the same extras the activity was started with.
            sharesFragment.arguments = requireActivity().intent.extras

            // Add the Fragment to its container
            requireActivity().supportFragmentManager.commit {
                // commit queues the transaction rather than running it at once. When
                // savedInstanceState is present, the fragment manager restores the earlier
                // SharesFragment, so none is added here.
                add(R.id.rootShareListFragment_sharesFragmentContainer, sharesFragment)
            }
        }

        return view
    }
}
