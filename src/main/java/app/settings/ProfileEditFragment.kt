/*
 * Edits the user profile. onCreateView inflates the layout, keeps the view references, reads a
 * picture string from the arguments and calls bindProfile, which shows a placeholder or the
 * decoded picture and fills the text fields from Settings. onViewCreated then passes each flow
 * event to a FlowEventHandler for as long as the view lives. selectedBitmap and profilePictureData
 * hold the current picture on the fragment. toJpegDataUri builds the comma-separated data-URI form
 * that bindProfile splits.
 */
package app.settings

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.android.material.imageview.ShapeableImageView
import com.fenrilix.clouddrive.R
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.flows.FlowManager

import app.flow.FlowEventHandler
import app.share.options.ClickHandler
import org.koin.android.ext.android.inject
import timber.log.Timber

import java.io.ByteArrayOutputStream

class ProfileEditFragment : Fragment() {
    @JvmField
    val flowManagerLazy: Lazy<FlowManager> = inject()
    /**
     * Resolved from the Koin container on first read, which happens in onViewCreated.
     */
    private val flowManager by flowManagerLazy
    lateinit var profilePictureImageView: ShapeableImageView
    lateinit var uploadProfilePictureTextView: TextView
    lateinit var firstNameEditText: EditText
    lateinit var lastNameEditText: EditText
    lateinit var titleEditText: EditText
    lateinit var phoneEditText: EditText
    lateinit var profileLayout: ConstraintLayout
    lateinit var progressConstraintLayout: ConstraintLayout
    @JvmField
    var selectedBitmap: Bitmap? = null
    @JvmField
    var profilePictureData: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val flowManager = flowManager
        val scope = viewLifecycleOwner.lifecycleScope
        // The view lifecycle's scope is used, so work launched in it is cancelled when the view is
        // destroyed, even if the fragment lives on.
        flowManager.collectEvent(scope) { FlowEventHandler(22, this)(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view: View? = null
        try {
            view = inflater.inflate(R.layout.fragment_profile_edit, container, false)?.apply {
                profilePictureImageView = findViewById(R.id.iv_profile_profile)
                uploadProfilePictureTextView = findViewById(R.id.tv_edit)
                firstNameEditText = findViewById(R.id.et_first_name)
                lastNameEditText = findViewById(R.id.et_last_name)
                titleEditText = findViewById(R.id.et_title)
                phoneEditText = findViewById(R.id.et_phone)
                profileLayout = findViewById(R.id.cl_profile_et)
                progressConstraintLayout = findViewById(R.id.cl_progress)
            }

            // A missing key yields null, which bindProfile treats the same as an empty string;
            // requireArguments itself throws if no arguments were set.
            val data = requireArguments().getString("KEY_PROFILE_PICTURE")
            profilePictureData = data
            bindProfile()
        } catch (e: UnsupportedOperationException) {
            Timber.e(e.message)
        }

        return view
    }

    private fun bindProfile() {
        val settings = Settings.instance

        val data = profilePictureData
        if (data.isNullOrEmpty()) {
            profilePictureImageView.setImageResource(R.drawable.bg_gray_circle_iv)
            uploadProfilePictureTextView.text = getString(R.string.upload_photo)
            selectedBitmap = null
        } else {
            // The part after the first comma holds the Base64 image data
            val array = data.split(",".toRegex()).toTypedArray()
            // Needs at least one comma, or index 1 is out of range. For example,
            // "data:image/jpeg;base64,xyz" splits into the prefix and "xyz". Any pieces after a
            // second comma are ignored.
            val pureBase64Encoded = array[1]

            val decodedString = Base64.decode(pureBase64Encoded, Base64.DEFAULT)
            // decodeByteArray returns null for bytes that are not a decodable image, which leaves
            // the view empty and selectedBitmap null.
            val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            profilePictureImageView.setImageBitmap(decodedByte)
            uploadProfilePictureTextView.text = getString(R.string.remove_photo)
            selectedBitmap = decodedByte
        }

        // Null settings show as empty fields.
        firstNameEditText.setText(settings.userFirstName.orEmpty())
        lastNameEditText.setText(settings.userLastName.orEmpty())
        titleEditText.setText(settings.userTitle.orEmpty())
        phoneEditText.setText(settings.userPhone.orEmpty())

        uploadProfilePictureTextView.setOnClickListener(ClickHandler(this, data))
    }

    companion object {
        @JvmStatic
        fun toJpegDataUri(bitmap: Bitmap?): String {
            val byteArrayOutputStream = ByteArrayOutputStream()
            // A null bitmap skips compression, so the result is the bare prefix with an empty
            // payload. Base64.DEFAULT also inserts line breaks into long output.
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
            val encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)

            return "data:image/jpeg;base64,$encodedImage"
        }
    }
}
