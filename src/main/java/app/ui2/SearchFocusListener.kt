package app.ui2

/**
 * Host of RootShareListFragment (FileBrowserActivity): its search box, and the taps of its bars.
 */
interface SearchFocusListener {
    fun onCreateRootShareListFragment()
    fun onQueryTextFocusChange(hasFocus: Boolean)
    fun onQueryTextChange(searchTerm: String)
    fun onQueryTextSubmit(searchTerm: String)
    fun onSearchViewCancelTapped()
    fun onSortTapped()
    fun onSelectAllTapped()
    fun onSelectionModeTapped()
    fun onViewModeTapped()
}
