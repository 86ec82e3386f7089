/*
 * Shows JPG, JPEG, PNG or WEBP files in a SubsamplingScaleImageView with a stored rotation. The
 * rotation comes from saved state if present. Otherwise onCreateView asks the view model, passing
 * a FlowEventHandler that wraps this fragment, and onDone applies the rotation and loads the Uri
 * once it is known. Touches on the image go to a TouchListener, image events go to an
 * ImageEventListener, and a GestureDetector with ImageGestureListener is built alongside. The
 * rotation is written back in onSaveInstanceState, and the view's image data is released in
 * onDestroyView.
 */
package app.preview

import com.fenrilix.clouddrive.R
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import app.flow.FlowEventHandler
import org.koin.androidx.viewmodel.ext.android.viewModel
import preview.slide.PreviewViewModelImpl

/**
 * Class responsible for loading image files into a [SubsamplingScaleImageView].
 */
class ImagePreviewFragment : Fragment(), VoidCallback {

    override fun onDone() {
        // The rotation is set before the image source, in the same order onCreateView uses on its
        // direct path.
        imageView!!.setOrientation(orientation!!)
        imageView!!.setImage(ImageSource.uri(fileUri!!))
    }

    @JvmField var progressBar: ProgressBar? = null

    @JvmField var fileUri: Uri? = null

    @JvmField var imageView: SubsamplingScaleImageView? = null

    private val viewModel: PreviewViewModelImpl by viewModel()

    @JvmField var listener: ImageTapListener? = null

    // image rotation
    @JvmField var orientation: Int? = null
    @JvmField var gestureDetector: GestureDetector? = null

    @Override
    override fun onDestroyView() {
        // recycle frees the decoded image data the view holds; the next onCreateView loads it
        // again from the Uri.
        imageView!!.recycle()
        super.onDestroyView()
    }

    @Override
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        try {
            listener = activity as ImageTapListener?
        }
        catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement PreviewFragmentListener")
        }
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            fileUri = Uri.parse(arguments!!.getString("EXTRAS_FILE_URI"))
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
        val root: View = inflater.inflate(R.layout.fragment_subsampling_scale_image_view, container, false)
        imageView = root.findViewById(R.id.image_view)
        progressBar = root.findViewById(R.id.progress_bar)

        // restore the saved image rotation
        if (savedInstanceState != null) {
            // -1 means no rotation was saved, which leaves orientation unchanged.
            val angle: Int = savedInstanceState.getInt("EXTRAS_ORIENTATION", -1)
            if (angle != -1) {
                orientation = angle
            }
        }
        // the rotation is not known yet, so let the view model read it first
        if (orientation == null && fileUri != null) {
            // The call receives this fragment wrapped in a FlowEventHandler; the image stays empty
            // until onDone runs.
            viewModel.shareCount(requireActivity(), fileUri!!, FlowEventHandler(13,this))
        } else {
            imageView!!.setOrientation(orientation!!)
            imageView!!.setImage(ImageSource.uri(fileUri!!))
        }
        gestureDetector = GestureDetector(requireContext(), ImageGestureListener(0, this))

        imageView!!.setOnTouchListener(TouchListener(1, this))
        imageView!!.setOnImageEventListener(ImageEventListener(this))
        return root
    }

    /**
     * Saves the current image rotation.
     *
     * @param outState the bundle to use
     */
    @Override
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // An unknown rotation is not saved, so a later restore asks the view model again.
        if (orientation != null) {
            outState.putInt("EXTRAS_ORIENTATION", orientation!!)
        }
    }

    companion object {
        @JvmField
        val supportedExtensions = arrayOf("JPG", "JPEG", "PNG", "WEBP")
    }
}
