/*
 * Binds one thumbnail grid cell for ThumbnailAdapter. The constructor looks up the thumbnail,
 * progress bar and overlay, hides both share views, and fixes the cell to the given width and
 * height. Clicks go to a ClickHandler that holds the adapter and this holder.
 */
package app.preview

import com.fenrilix.clouddrive.R
import android.view.View
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.ProgressBar
import app.share.options.ClickHandler
import androidx.recyclerview.widget.RecyclerView

class FileViewHolder internal constructor(adapter: ThumbnailAdapter, view: View,
                                          width: Int, height: Int) : RecyclerView.ViewHolder(view) {

    @JvmField
    val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
    @JvmField
    val progressBar: ProgressBar = itemView.findViewById(R.id.progressbar)
    @JvmField
    val overlay: View = itemView.findViewById(R.id.overlay)

    init {
        itemView.findViewById<View>(R.id.can_share).visibility = View.GONE
        itemView.findViewById<View>(R.id.it_share_img).visibility = View.GONE

        itemView.layoutParams = AbsListView.LayoutParams(width, height)
        itemView.setOnClickListener(ClickHandler(adapter,1,this))
    }
}
