package app.preview

import com.fenrilix.clouddrive.R
import android.widget.Toast
import com.fenrilix.clouddrive.ui.folders.preview.PreviewActivity
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.service.AudioPlayService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows a toast for the deleted file, optionally cleans up on the IO dispatcher, stops the audio
 * service for audio previews and finishes the Activity.
 */
suspend fun deleteFileCoroutine(activity: PreviewActivity, file: RfVirtualFile) {
    // The message depends on whether the deleted item was a file or a folder.
    Toast.makeText(activity, if (file.isFile) R.string.toast_file_deleted else R.string.toast_folder_deleted, Toast.LENGTH_LONG).show()

    // Cleanup happens unless the caller opted out, and it runs on the IO dispatcher, away from the
    // main thread.
    if (activity.intent.getBooleanExtra("EXTRAS_CLEAN_UP", true)) {
        withContext(Dispatchers.IO) { LoadGalleryFolderJob(activity, null).invokeSuspend(Unit) }
    }

    // A missing type defaults to 5, so the audio service is only stopped when the type is
    // explicitly 2.
    if (activity.intent.getIntExtra("EXTRAS_TYPE", 5) == 2) {
        activity.startService(AudioPlayService.getStopIntent(activity));
    }

    // The result code must be set before finish() for the caller to receive it.
    activity.setResult(878)
    activity.finish()
}
