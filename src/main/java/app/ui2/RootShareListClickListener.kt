package app.ui2

import android.view.View

/**
 * The header taps of [RootShareListFragment], forwarded to its host: 0 upload bar, 1 search
 * cancel, 2 sort, 3 select all, 4 selection mode, 5 view mode.
 */
class RootShareListClickListener(private val fragment: RootShareListFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val listener = fragment.listener ?: return
        when (action) {
            0 -> listener.onUploadStatusTapped()
            1 -> listener.onSearchViewCancelTapped()
            2 -> listener.onSortTapped()
            3 -> listener.onSelectAllTapped()
            4 -> listener.onSelectionModeTapped()
            else -> listener.onViewModeTapped()
        }
    }
}
