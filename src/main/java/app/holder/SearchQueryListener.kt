package app.holder

import androidx.appcompat.widget.SearchView
import app.ui2.RootShareListFragment

/** Forwards the search box's text of [RootShareListFragment] (kind 9) to the fragment's host. */
class SearchQueryListener(private val kind: Int, private val fragment: RootShareListFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
        fragment.listener?.onQueryTextChange(newText)
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        fragment.listener?.onQueryTextSubmit(query)
        return true
    }
}
