package app.ui.options

/** Host of the sort sheet. */
interface SortOptionsListener {
    fun onSortBy(sortBy: Int, ascending: Boolean)

    fun onCancelFragment()
}
