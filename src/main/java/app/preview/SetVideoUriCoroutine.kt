package app.preview

import android.net.Uri
import android.view.View
import android.widget.Toast
import com.fenrilix.clouddrive.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Tries to set the Uri for this fragment which will allow it to start being played when started.
 *
 * @param fragment the fragment this is being called from
 * @param uri the Uri to try to start playing video from
 */
suspend fun setVideoUriCoroutine(fragment: VideoPreviewFragment, uri: Uri) {
    try {
       // The IO job must finish before the Uri is set. Any exception, including one from the job,
       // skips setVideoURI; a failed open ends the spinner and says so.
       withContext(Dispatchers.IO) { OpenFileDescriptorJob(fragment, uri, null).invokeSuspend(Unit) }
        // Does nothing if the view has already gone.
        fragment.videoView?.setVideoURI(uri)
    } catch (e: Exception) {
        e.printStackTrace()
        if (e is CancellationException) throw e
        fragment.progressBar?.visibility = View.GONE
        Toast.makeText(fragment.requireContext(), R.string.preview_failed, Toast.LENGTH_LONG).show()
    }
}
