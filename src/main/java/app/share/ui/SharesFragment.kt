/*
 * Shows the list of shares in a RecyclerView with an empty-state view and pull-to-refresh. The
 * host context must implement ShareActionsListener; it is taken in onAttach and handed to the
 * adapter in onCreate. The adapter therefore lives as long as the fragment and is only unhooked
 * from the recycler in onDestroyView. View model state is collected while the view is started and
 * handled by ShareStateCollector, flow events go to FlowEventHandler, and a pull emits a metadata
 * sync request.
 */
package app.share.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.browser.handlers.TitleProvider
import app.flow.FlowEventHandler
import app.share.options.ShareStateCollector
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.folders.EmptyRecyclerView
import com.fenrilix.sdk.flows.FlowEvents
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.utils.DimensionUtils
import kotlinx.coroutines.launch

/**
 * A fragment representing a list of Items.
 */
class SharesFragment : Fragment(), TitleProvider {

    private val flowManager: FlowManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { get<FlowManager>() }

    private val viewModel: ShareViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        getViewModel<ShareViewModel>()
    }

    private var listener: ShareActionsListener? = null
    lateinit var adapter: ShareListAdapter
    lateinit var swipeContainer: SwipeRefreshLayout
    private lateinit var contentLayout: ConstraintLayout
    lateinit var emptySharesConstraintLayout: ConstraintLayout
    lateinit var recycler: EmptyRecyclerView

    private fun setupAdapter() {
        with(recycler) {
            // Inside with, adapter means the recycler's own adapter. The fragment's adapter and
            // the empty view are set only when the recycler does not hold a ShareListAdapter yet.
            if (adapter !is ShareListAdapter) {
                this.adapter = this@SharesFragment.adapter
                setEmptyView(emptySharesConstraintLayout)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if the host does not implement the interface, so listener is set by onCreate,
        // which reads it with !!.
        if (context is ShareActionsListener) {
            listener = context
        } else {
            throw ClassCastException(
                context.toString()
                        + " must implement SharesActionsListener"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = ShareListAdapter(requireContext(), listener!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the recycler's hold on the adapter, which outlives the view.
        recycler.adapter = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // Resets the refresh spinner on resume so it does not stay showing when the screen comes
        // back.
        swipeContainer.apply {
            if (this.isRefreshing) {
                this.isRefreshing = false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_shares, container, false)
        contentLayout = view.findViewById(R.id.contentLayout)
        emptySharesConstraintLayout = view.findViewById(R.id.emptySharesLayout)
        recycler = view.findViewById(R.id.recyclerShares)
        swipeContainer = view.findViewById(R.id.swipeRefreshShares)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler.apply {
            clipToPadding = false
            // With clipToPadding off, rows scroll through the bottom padding instead of being cut
            // off where it starts.
            setPadding(0, 0, 0, DimensionUtils.toPx(100))
            layoutManager = LinearLayoutManager(requireContext())
        }
        setupAdapter()
        swipeContainer.setOnRefreshListener { flowManager.emitEvent(FlowEvents.MetadataSyncRequestEvent(true)) }
        viewLifecycleOwner.lifecycleScope.launch {
            // whenStarted pauses collection while the view is below STARTED and resumes it
            // afterwards; it ends with the view's lifecycle scope.
            viewLifecycleOwner.lifecycle.whenStarted {
                viewModel.state.collect(ShareStateCollector(5, this@SharesFragment))
            }
        }
        // This uses the view's scope, so event collection ends when the view is destroyed and
        // starts again when it is recreated.
        flowManager.collectEvent(viewLifecycleOwner.lifecycleScope) { FlowEventHandler(18, this@SharesFragment)(it) }
    }

    override fun getTitle(): String =
        getString(R.string.shares)
}
