package layout

/** Sort order of the browser: [sortKey] 0 name, 1 modified, 2 type. */
data class LayoutState(val sortKey: Int, val sortAscending: Boolean)
