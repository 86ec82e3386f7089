package app.ui.options

import android.view.View

/**
 * A row of the sort sheet: the row already sorted by flips the direction, another row sorts
 * ascending by its own key.
 */
class SortClickListener(
    private val fragment: SortOptionsFragment,
    private val orderBy: Int,
    private val ascending: Boolean,
    private val sortBy: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.sortListener?.onSortBy(sortBy, if (sortBy == orderBy) !ascending else true)
    }
}
