/*
 * Shows picture-source choices and gives each one a SelectSourceClickListener built from this
 * fragment and a code from 0 to 4. Those codes cover close, take, upload, remove and a
 * ConstraintLayout area. The activity it attaches to must implement
 * SelectMediaSourceFragmentListener, and that reference is held from onAttach until onDetach. The
 * remove option is shown and clickable only when the KEY_HAS_PICTURE argument is true.
 */
package app.browser.handlers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.fenrilix.clouddrive.R

class ProfilePictureSourcePopupFragment : Fragment() {
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that window.
     */
    var selectSourceListener: SelectMediaSourceFragmentListener? = null
    /**
     * Assigned only in onCreateView; reading it earlier throws.
     */
    lateinit var removePictureTextView: TextView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The listener comes from the activity, not from the passed context, so the activity must implement
            // SelectMediaSourceFragmentListener.
            selectSourceListener = requireActivity() as SelectMediaSourceFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException(requireActivity().toString() + " must implement SelectMediaSourceFragmentListener")
        }
    }

    override fun onDetach() {
        selectSourceListener = null
        super.onDetach()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_profile_picture_source, container, false)
        view.findViewById<View>(R.id.deleteCacheConfirmationCloseImageButton).setOnClickListener(SelectSourceClickListener(this, 0))
        val takePictureTextView = view.findViewById<TextView>(R.id.take_picture_text_view)
        takePictureTextView.setOnClickListener(SelectSourceClickListener(this, 1))
        val uploadPictureTextView = view.findViewById<TextView>(R.id.upload_picture_text_view)
        uploadPictureTextView.setOnClickListener(SelectSourceClickListener(this, 2))
        removePictureTextView = view.findViewById(R.id.removePictureTextView)
        // requireArguments throws if the fragment has no arguments, and a missing KEY_HAS_PICTURE
        // reads as false, which hides the option.
        if (requireArguments().getBoolean("KEY_HAS_PICTURE")) {
            removePictureTextView.visibility = View.VISIBLE
            removePictureTextView.setOnClickListener(SelectSourceClickListener(this, 3))
        } else {
            // GONE takes the row out of the layout, and because no listener is attached, code 3
            // cannot fire.
            removePictureTextView.visibility = View.GONE
        }
        view.findViewById<ConstraintLayout>(R.id.clTryAgainClick).setOnClickListener(SelectSourceClickListener(this, 4))
        return view
    }

}
