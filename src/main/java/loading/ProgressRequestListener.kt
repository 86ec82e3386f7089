package loading

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import app.preview.ImageTapListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Hides the preview's spinner when the image has loaded or failed; a loaded image is reported to [listener]. */
class ProgressRequestListener(private val progressBar: ProgressBar?, private val listener: ImageTapListener?) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        progressBar?.visibility = View.GONE
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        progressBar?.visibility = View.GONE
        listener?.onPreviewLoaded()
        return false
    }
}
