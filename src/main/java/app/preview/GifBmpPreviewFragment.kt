/*
 * Shows a GIF or BMP with Glide, fitted to an ImageView, and reports load progress through a
 * ProgressRequestListener tied to the progress bar and the host's ImageTapListener. onAttach takes
 * the listener from the host activity, onCreate reads the Uri and last write time from the
 * arguments, and onCreateView loads the image. The last write time doubles as Glide's cache
 * signature, so onDone reloads under a fresh signature, and onDetach clears the listener.
 */
package app.preview

import com.fenrilix.clouddrive.R
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import loading.ProgressRequestListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.signature.ObjectKey

class GifBmpPreviewFragment: Fragment(), VoidCallback {

    override fun onDone() {
        // Setting the time to now changes the signature, so Glide fetches the file again instead
        // of reusing the cached image of the earlier content.
        this.lastWriteTime = System.currentTimeMillis()
        // load fileUri into imageView, keyed by the last write time
        Glide.with(requireContext()).load(this.fileUri)
            .signature(ObjectKey(lastWriteTime!!.toString()))
            .transform(FitCenter())
            .listener(ProgressRequestListener(progressBar, listener))
            .into(imageView!!)
    }

    private var imageView: ImageView? = null
    private var progressBar: ProgressBar? = null

    @JvmField var listener: ImageTapListener? = null
    private var fileUri: Uri? = null
    private var lastWriteTime: Long? = null

    @Override
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        try {
            // The cast fails for a host that does not implement ImageTapListener, and the rethrown
            // exception names the host.
            listener = activity as ImageTapListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement PreviewFragmentListener")
        }
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            fileUri = Uri.parse(arguments!!.getString("EXTRAS_FILE_URI"))
            // -1 marks a missing argument, and the current time then stands in so the cache key is
            // still specific to this load.
            var millis = arguments!!.getLong("EXTRAS_FILE_LAST_WRITE_TIME", -1)
            if (millis == -1L) {
                millis = System.currentTimeMillis()
            }
            lastWriteTime = millis
        }
    }

    @Override
    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    @Override
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val root: View = inflater.inflate(R.layout.fragment_gif, container, false)
        imageView = root.findViewById(R.id.image_view)
        progressBar = root.findViewById(R.id.progress_bar)

        imageView!!.setOnTouchListener(TouchListener(0, this))
        // load fileUri into imageView, keyed by the last write time
        Glide.with(requireContext()).load(this.fileUri)
            .signature(ObjectKey(lastWriteTime!!.toString()))
            .transform(FitCenter())
            .listener(ProgressRequestListener(progressBar, listener))
            .into(imageView!!)
        return root
    }

    companion object {
        @JvmField
        val supportedExtensions = arrayOf("GIF", "BMP")
    }

}
