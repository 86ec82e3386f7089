package com.fenrilix.clouddrive.ui.folders

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.browser.handlers.EmptyViewAdapterObserver

/**
 * A [RecyclerView] that includes an [emptyView].
 *
 * The [RecyclerView] includes a custom [adapterDataObserver]
 * to manage the empty state.
 */
class EmptyRecyclerView : RecyclerView {

    /** Custom [RecyclerView.AdapterDataObserver] for empty state. */
    private val adapterDataObserver = EmptyViewAdapterObserver(this)

    /** A View that is visible only when the data set is empty. */
    private var emptyView: View? = null

    /** Default constructor. */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // The observer moves from the old adapter to the new one, so only the current adapter's
        // changes update the empty state.
        val oldAdapter: RecyclerView.Adapter<*>? = getAdapter()
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver!!)
        }
        super.setAdapter(adapter)
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver!!)
        }
        updateEmptyState()
    }

    /**
     * Update the empty state of this view and associated [emptyView].
     */
    fun updateEmptyState() {
        // Nothing changes until both an empty view and an adapter are set. With no adapter,
        // neither view's visibility is touched.
        emptyView?.let { view ->
            val adapter = adapter
            if (adapter != null) {
                // Exactly one of the two views is shown: an item count of 0 shows the empty view
                // and hides the list.
                val emptyViewVisible = adapter.itemCount == 0
                view.setVisibility(if (emptyViewVisible) View.VISIBLE else View.GONE)
                setVisibility(if (emptyViewVisible) View.GONE else View.VISIBLE)
            }
        }
    }

    /**
     * Set the associated [emptyView] to [emptyView].
     *
     * @param emptyView The view to display when the recycler view is empty.
     */
    fun setEmptyView(emptyView: View?) {
        // The previous empty view is hidden before it is replaced, so it does not stay on screen.
        this.emptyView?.visibility = View.GONE
        this.emptyView = emptyView
        updateEmptyState()
    }
}
