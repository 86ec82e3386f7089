/*
 * Runs one deferred callback per call, picking the action by taskType and casting executor and
 * taskData to the types that action needs. A type code with no branch does nothing, and an object
 * of the wrong type fails its cast with ClassCastException.
 */
package app.dispatch

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.StrictMode
import android.view.Surface
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.fenrilix.clouddrive.ui.folders.options.rename.RenameActivity
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.res.ResourcesCompat
import java.util.concurrent.Future
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs one of several deferred callbacks, chosen by [taskType], on [executor] and [taskData].
 */
internal class CallbackRunnable(
    private val executor: Any,
    private val taskType: Int,
    private val taskData: Any,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (taskType) {
            2 -> (executor as Preview.SurfaceProvider).onSurfaceRequested(taskData as SurfaceRequest)
            15 -> (executor as ResourcesCompat.FontCallback).onFontRetrieved(taskData as Typeface)
            // Completes the completer with null before cancelling the future, interrupting it if
            // it is running.
            18 -> {
                (executor as CallbackToFutureAdapter.Completer<Any?>).set(null)
                (taskData as Future<*>).cancel(true)
            }
            // Hides the soft keyboard using the window token of the view passed as taskData, with
            // no hide flags.
            19 -> {
                val imm = (executor as RenameActivity).getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.hideSoftInputFromWindow((taskData as View).windowToken, 0)
            }
            // Passing false tells the job scheduler that the job does not need to be rescheduled.
            20 -> (executor as JobInfoSchedulerService).jobFinished(taskData as JobParameters, false)
        }
    }
}
