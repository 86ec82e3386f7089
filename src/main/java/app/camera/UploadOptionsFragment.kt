package app.camera

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fenrilix.clouddrive.R
import com.fenrilix.sdk.provider.CloudDriveContract
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import upload.UploadOptionsListener

/**
 * The file browser's upload sheet (added with tag TAG__UPLOAD_FRAGMENT, argument KEY_PARENT_ID =
 * the folder shown): pick files, or take a photo, and queue them for upload into that folder.
 */
class UploadOptionsFragment : Fragment() {

    /** Held by the activity, so the queuing goes on after the sheet has closed. */
    private val viewModel: PublicLinkViewModel by activityViewModel()
    var optionsListener: UploadOptionsListener? = null

    private val parentId: String
        get() = requireArguments().getString("KEY_PARENT_ID")!!

    /** The document picker: every file chosen is queued; choosing none leaves the sheet open. */
    private val pickFiles = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        if (uris.isNotEmpty()) {
            viewModel.uploadUris(uris, null, parentId)
            optionsListener?.onCancelFragment()
        }
    }

    /** The camera writes into the app's temp picture; it is queued as JPEG_<time>.jpg. */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) {
            val name = "JPEG_" + SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(Date()) + ".jpg"
            viewModel.uploadUris(listOf(CloudDriveContract.Temp.CONTENT_URI), name, parentId)
            optionsListener?.onCancelFragment()
        }
    }

    /** The host must implement UploadOptionsListener, or attaching fails. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            optionsListener = context as UploadOptionsListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement UploadOptionsListener")
        }
    }

    override fun onDetach() {
        optionsListener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_upload_options, container, false)
        view.findViewById<View>(R.id.upload_options_close).setOnClickListener { optionsListener?.onCancelFragment() }
        view.findViewById<View>(R.id.upload_options_files).setOnClickListener { pickFiles.launch(arrayOf("*/*")) }
        view.findViewById<View>(R.id.upload_options_photo).setOnClickListener { onTakePhoto() }
        return view
    }

    /**
     * Without the camera permission the sheet closes and the permission is asked with request 69:
     * once granted, the browser opens the sheet again (CameraUploadPermissionCallback).
     */
    private fun onTakePhoto() {
        val activity = requireActivity()
        if (!activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Toast.makeText(activity, R.string.Camera_Missing, Toast.LENGTH_LONG).show()
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            optionsListener?.onCancelFragment()
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 69)
        } else {
            takePhoto.launch(CloudDriveContract.Temp.CONTENT_URI)
        }
    }
}
