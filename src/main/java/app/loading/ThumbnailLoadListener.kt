/*
 * Glide listener for one image cell: each callback returns false, so Glide still handles the
 * outcome on its target after the bar is hidden.
 */
package app.loading

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Shows a thumbnail (grid cell, preview strip) once Glide has it and hides its progress bar either way. */
class ThumbnailLoadListener(private val thumbnail: ImageView, private val progressBar: ProgressBar) : RequestListener<Drawable> {
    /**
     * The thumbnail's visibility is left as it was; only the progress bar is hidden on failure.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        progressBar.visibility = View.GONE
        return false
    }

    /**
     * Glide still sets the drawable on the target, and the thumbnail is made visible so it appears
     * only once the drawable is ready.
     */
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        progressBar.visibility = View.GONE
        thumbnail.visibility = View.VISIBLE
        return false
    }
}
