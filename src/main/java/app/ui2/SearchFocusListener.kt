package app.ui2

/** Host of [RootShareListFragment]: its header (search, sort, selection, view mode, upload bar). */
interface SearchFocusListener {
    fun onCreateRootShareListFragment()

    fun onQueryTextChange(searchTerm: String)

    fun onQueryTextSubmit(searchTerm: String)

    fun onQueryTextFocusChange(hasFocus: Boolean)

    fun onSearchViewCancelTapped()

    fun onSortTapped()

    fun onSelectAllTapped()

    fun onSelectionModeTapped()

    fun onViewModeTapped()

    fun onUploadStatusTapped()
}
