/*
 * Previews an audio file. onCreateView reads the file Uri and a writable flag from the arguments,
 * shows the Uri's last path segment, and anchors a FullscreenMediaController to the root view. It
 * then starts AudioPlayService as a foreground service for that Uri. onViewCreated collects
 * FlowManager events through a FlowEventHandler, and onDestroyView detaches and drops the
 * controller, so the controller exists only while the view does.
 */
package app.preview

import com.fenrilix.clouddrive.R
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.flow.FlowEventHandler
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.service.AudioPlayService
import org.koin.android.ext.android.get

/**
 * Shows the name of an audio file and starts [AudioPlayService] to play it.
 */
class AudioPreviewFragment: Fragment() {
    var progressBar: ProgressBar? = null
    var fileNameView: TextView? = null

    private var fileUri: Uri? = null

    var mediaController: FullscreenMediaController? = null

    /**
     * Resolved from the dependency container on first use, not when the fragment is constructed.
     */
    private val flowManager: FlowManager by lazy { get<FlowManager>() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_audio_preview, container, false)
        progressBar = root.findViewById(R.id.progress_bar)
        fileNameView = root.findViewById(R.id.file_name)

        arguments?.let {
            fileUri = Uri.parse(it.getString("EXTRAS_FILE_URI"))
        }

        // The name is written only on first creation; a recreated fragment does not overwrite the
        // view's text here.
        if (savedInstanceState == null) {
            fileNameView!!.text = fileUri!!.lastPathSegment
        }

        mediaController = FullscreenMediaController(this, requireActivity())
        mediaController!!.setAnchorView(root)

        val isWritable = requireArguments().getBoolean("EXTRA_IS_WRITABLE", false)

        // No service is started while the fragment is detached and context is null.
        context?.let {
            it.startForegroundService(AudioPlayService.getStartIntent(
                it, fileUri!!, fileUri!!.lastPathSegment, isWritable))
        }
        return root
    }

    override fun onDestroyView() {
        // Passing null as the anchor before dropping the controller unlinks it from the root view
        // being destroyed.
        if (mediaController != null) {
            mediaController!!.setAnchorView(null)
        }
        mediaController = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to the view lifecycle scope and stops when the view is destroyed.
        @Suppress("UNCHECKED_CAST")
        flowManager.collectEvent(viewLifecycleOwner.lifecycleScope, FlowEventHandler(12,this) as (FlowEvents) -> Unit)
    }


    companion object {
        /**
         * Upper-case extensions; 3GP, MP4, TS and MKV also appear in the video fragment's list.
         */
        @JvmField
        val supportedExtensions = arrayOf("MP3", "OGG", "FLAC", "WAV", "IMY", "M4A", "AAC", "MID",
            "XMF", "MXMF", "RTTTL", "RTX", "OTA", "3GP", "MP4", "TS", "MKV")
    }
}
