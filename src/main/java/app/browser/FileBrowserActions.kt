package app.browser

import com.fenrilix.sdk.model.fs.RfVirtualFile

/** Host of the folder list and grid: taps, options and selection changes of their rows. */
interface FileBrowserActions {
    fun onItemClicked(data: RfVirtualFile)

    fun onItemOptionsClicked(data: RfVirtualFile)

    fun onEnterSelectionMode(didLongClick: Boolean?)

    fun onShowActions()

    fun onUpdatedNumberOfSelectedItems(numberOfSelectedItems: Int)
}
