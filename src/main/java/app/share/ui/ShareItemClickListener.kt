/*
 * Handles a tap on a share row. It reads the RfVirtualFile stored in the clicked view's tag and
 * passes it to the adapter's listener, either whole or as its share id, public name and sync flag.
 */
package app.share.ui

import android.view.View
import com.fenrilix.sdk.model.fs.RfVirtualFile

class ShareItemClickListener(
    private val adapter: ShareListAdapter,
    private val actionType: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // 0 opens the share, any other type opens its options
        when (actionType) {
            0 -> {
                val rfVirtualFile: RfVirtualFile = v.tag as RfVirtualFile
                adapter.listener.onShareItemClicked(rfVirtualFile)
            }

            else -> {
                val rfVirtualFile: RfVirtualFile = v.tag as RfVirtualFile
                val shareId: String? = rfVirtualFile.shareId
                val publicName: String? = rfVirtualFile.publicName
                val activation: Boolean = rfVirtualFile.sync
                // A file without an id or a name drops the click without any callback.
                if (shareId != null && publicName != null) {
                    adapter.listener.onShareItemOptionsClicked(shareId,publicName,activation)
                }
            }
        }
    }
}
