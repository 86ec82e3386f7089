package app.share.ui

import com.fenrilix.sdk.model.fs.RfVirtualFile

/** Host of the shares list: a tap opens the share, the options area opens its options. */
interface ShareActionsListener {
    fun onShareItemClicked(data: RfVirtualFile)

    fun onShareItemOptionsClicked(shareId: String, shareName: String, sync: Boolean)
}
