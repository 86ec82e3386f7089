/*
 * Plays a video in a VideoView with a MediaController. onCreateView reads the Uri and any saved
 * position, attaches the controller and listeners, then launches setVideoUriCoroutine. That
 * coroutine opens the file on the IO dispatcher before handing the Uri to the view. onPause
 * records the position and onResume seeks back to it, while onSaveInstanceState keeps the position
 * across recreation.
 */
package app.preview

import com.fenrilix.clouddrive.R
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class VideoPreviewFragment : Fragment() {

    @JvmField var progressBar: ProgressBar? = null

    private var fileUri: Uri? = null

    /**
     * True from onCreateView until the next onPause, so the first onResume after the view is built
     * skips seeking.
     */
    private var paused: Boolean = false

    @JvmField var videoView: VideoView? = null
    @JvmField var currentPosition: Int = 0

    @Override
    override fun onPause() {
        super.onPause()
        if (videoView!!.canPause()) {
            videoView!!.pause()
            // Read after pausing, e.g. 42000 ms, so a later onResume can seek back to 42000.
            currentPosition = videoView!!.currentPosition
        }
        paused = false
    }

    @Override
    override fun onResume() {
        super.onResume()
        if (paused) {
            return
        }
        // Seeks and then pauses again, so playback stays stopped at the stored position until the
        // user starts it.
        videoView!!.seekTo(currentPosition)
        if (videoView!!.canPause()) {
            videoView!!.pause()
        }
    }

    @Override
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val root: View = inflater.inflate(R.layout.fragment_video, container, false)
        if (arguments != null) {
            fileUri = Uri.parse(arguments!!.getString("EXTRAS_FILE_URI"))
        }

        // restore the saved playback position
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("EXTRAS_CURRENT_POSITION", 0)
        }
        progressBar = root.findViewById(R.id.progress_bar)
        videoView = root.findViewById(R.id.video_view)

        val mediaController = MediaController(requireContext())
        mediaController.setAnchorView(videoView)
        videoView!!.setMediaController(mediaController)
        videoView!!.setOnPreparedListener(VideoPreparedListener(this))
        videoView!!.setOnErrorListener(VideoErrorListener())
        if (fileUri != null) {
            lifecycleScope.launch { setVideoUriCoroutine(this@VideoPreviewFragment, fileUri!!) }
        }
        paused = true
        videoView!!.requestFocus()
        return root
    }

    @Override
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The live position is stored rather than the currentPosition field, and onCreateView
        // reads it back with 0 as the default.
        outState.putInt("EXTRAS_CURRENT_POSITION", videoView!!.currentPosition)
    }

    companion object {
        @JvmField
        val supportedExtensions = arrayOf("3GP", "MP4", "TS", "WEBM", "MKV")
    }
}
