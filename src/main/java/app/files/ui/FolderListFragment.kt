/*
 * Shows the shares in a list that has an empty-state layout registered with it, and passes a
 * tapped share to the hosting activity. The adapter is built once in onCreate and outlives each
 * view. It is attached in onViewCreated and detached in onDestroyView, and ensureAdapterAttached
 * puts it back if the list lost it. The host is cast to FileBrowserListener on attach and dropped
 * on detach. While the view is started, the view model's UI state is collected into a
 * ShareStateCollector bound to this fragment.
 */
package app.files.ui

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
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.folders.EmptyRecyclerView
import com.fenrilix.sdk.utils.DimensionUtils
import app.share.options.ShareStateCollector
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlinx.coroutines.launch

class FolderListFragment : Fragment(), OnItemSelectListener {

    lateinit var recyclerView: EmptyRecyclerView
    lateinit var sharesLayout: ConstraintLayout
    lateinit var emptySharesConstraintLayout: ConstraintLayout
    lateinit var adapter: SharesAdapter
    private var listener: FileBrowserListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement FileBrowserListener fails here, at attach time, rather
        // than at the first tap.
        listener = try {
            context as FileBrowserListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnFolderOpenedListener")
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = SharesAdapter(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = inflater.inflate(R.layout.fragment_shares_list, container, false)
        emptySharesConstraintLayout = layout.findViewById(R.id.llEmptyShares)
        sharesLayout = layout.findViewById(R.id.clSharesLayout)
        recyclerView = layout.findViewById(R.id.rvShares)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.setEmptyView(emptySharesConstraintLayout)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // With clipping to padding off, the bottom padding of 100 dp, converted to pixels, scrolls
        // with the rows, so the last row can move up clear of the bottom edge.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, 0, DimensionUtils.run { 100.toPx() })
        adapter.listener = this
        recyclerView.adapter = adapter

        // whenStarted pauses collection while the view lifecycle is below STARTED, and this scope
        // is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.whenStarted {
                viewModel.value.uiState.collect(ShareStateCollector(3, this@FolderListFragment))
            }
        }
    }

    override fun onDestroyView() {
        // The adapter lives longer than the view, so clearing its listener and detaching it stops
        // it from holding this fragment and the destroyed list.
        adapter.listener = null
        super.onDestroyView()
        recyclerView.adapter = null
    }

    override fun onItemSelected(shareId: String, parentId: String, publicName: String) {
        listener?.onFolderOpened(shareId, parentId, publicName)
    }

    /**
     * Resolved on first access only; NONE skips locking, so it must only be read from the main
     * thread.
     */
    private val viewModel = lazy(LazyThreadSafetyMode.NONE) { getViewModel<SharesViewModel>() }

    /**
     * Needs onCreateView to have run first, or the lateinit list throws; does nothing when a
     * SharesAdapter is already set.
     */
    fun ensureAdapterAttached() {
        if (recyclerView.adapter is SharesAdapter) {
            return
        }
        recyclerView.adapter = adapter
        recyclerView.setEmptyView(emptySharesConstraintLayout)
    }
}
