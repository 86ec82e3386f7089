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
        // Each taskType expects fixed executor and taskData types. A mismatch throws
        // ClassCastException.
        when (taskType) {
            0 -> (taskData as F.b0_2).onImageAvailable(executor as C.d_2)
            1 -> (taskData as F.b0_2).onImageAvailable(executor as C.W_2)
            2 -> (executor as C.Z_2).onSurfaceRequested(taskData as C.x0_2)
            3 -> (executor as E.r_2).f.onFinalResult(taskData as C.Q_2)
            4 -> (executor as E.r_2).f.onPostviewBitmapAvailable(taskData as Bitmap)
            5 -> (executor as E.r_2).f.onProcessFailure(taskData as C.N_2)
            6 -> (executor as E.x_2).U.remove(taskData as E.t_2)
            // Case 7 fails with NullPointerException when c is null, while case 8 silently skips.
            7 -> (executor as E.f_2).c!!.onCaptureSuccess(taskData as C.Q_2)
            8 -> (executor as E.f_2).c?.onPostviewBitmapAvailable(taskData as Bitmap)
            // Throws when c is null or the call yields null.
            9 -> (executor as E.f_2).c?.onError(taskData as C.N_2)
                ?: throw IllegalStateException("One and only one callback is allowed.")
            // Any exception from the get or log call is logged with the captured stack trace, then
            // rethrown. The closed flag and use count are read under a_3's lock.
            10 -> {
                val surface = executor as F.T_2
                val stackTrace = taskData as String
                try {
                    surface.e.get()
                    surface.e("Surface terminated", F.T_2.n.decrementAndGet(), F.T_2.m.get())
                } catch (e: Exception) {
                    c7.F_2.w(
                        "DeferrableSurface",
                        "Unexpected surface termination for $surface\nStack Trace:\n$stackTrace"
                    )
                    synchronized(surface.a_3) {
                        val message = String.format(
                            "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                            surface, surface.c, surface.b
                        )
                        throw IllegalArgumentException(message, e)
                    }
                }
            }
            11 -> ((executor as A0.r_2).R as androidx.lifecycle.H_2<Any?>).i(taskData as F.e0_2<Any?>)
            12 -> {
                val adapter = executor as F.e0_2<Any?>
                // Data is delivered only while Q is set, so nothing arrives after it is cleared.
                if (adapter.Q.get()) {
                    adapter.R.onNewData((taskData as F.f0_2<*>).a)
                }
            }
            13 -> {
                val provider = executor as F4.q_2<Any>
                val value = taskData as d5.b_2<Any>
                // b still holds the sentinel d until the first call; a second call throws.
                if (provider.b !== F4.q_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is swapped out under the lock but invoked outside it.
                val handler = synchronized(provider) {
                    val pending = provider.a
                    provider.a = null
                    provider.b = value
                    pending
                }
                handler.e(value)
            }
            14 -> {
                val lazySet = executor as F4.p_2<Any>
                val value = taskData as d5.b_2<Any>
                // Until b exists, values queue in a. Afterwards they are resolved immediately. The
                // lock keeps a value from being lost across that switch.
                synchronized(lazySet) {
                    if (lazySet.b == null) {
                        lazySet.a.add(value)
                    } else {
                        lazySet.b.add(value.get())
                    }
                }
            }
            15 -> (executor as G1.n_2).onFontRetrieved(taskData as Typeface)
            16 -> {
                executor as G4.a_2
                // Priority and thread policy stay on this thread after the task; nothing restores
                // them.
                android.os.Process.setThreadPriority(executor.c)
                val policy = executor.d
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (taskData as Runnable).run()
            }
            17 -> {
                val callable = executor as Callable<*>
                val future = (taskData as k5.c_2).R as G4.h_2<Any?>
                try {
                    // Any Exception from call fails the future through k; Errors still propagate.
                    future.j(callable.call())
                } catch (e: Exception) {
                    future.k(e)
                }
            }
            18 -> {
                (executor as v1.h_2<Any?>).a(null)
                (taskData as v1.k_2<*>).cancel(true)
            }
            19 -> {
                val imm = (executor as RenameActivity).getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.hideSoftInputFromWindow((taskData as View).windowToken, 0)
            }
            // false asks the scheduler not to reschedule the job.
            20 -> (executor as JobInfoSchedulerService).jobFinished(taskData as JobParameters, false)
            21 -> (executor as N.e_2).k.add(taskData as N.a_2)
            22 -> {
                val node = executor as N.e_2
                val glExecutor = node.c
                val output = taskData as C.i0_2
                val onClosed = J.d_2(node, 1, output)
                val surfaceOutput = output as N.n_2
                val surface = surfaceOutput.f(glExecutor, onClosed)
                node.a.g(surface)
                node.h.put(surfaceOutput, surface)
            }
            23 -> {
                val node = executor as N.e_2
                node.i_2++
                val renderer = node.a
                P.i.d(renderer.a, true)
                P.i.c(renderer.c)
                val texture = SurfaceTexture(renderer.m)
                val request = taskData as C.x0_2
                // The buffer size follows the requested size, so the surface matches the request.
                texture.setDefaultBufferSize(request.b.width, request.b.height)
                val surface = Surface(texture)
                val onInvalidated = B.f_2(node, 8, request)
                val glExecutor = node.c
                request.b(glExecutor, onInvalidated)
                request.a(surface, glExecutor, N.d_2(node, request, texture, surface))
                // The frame listener is attached only after the surface has been handed to the
                // request.
                texture.setOnFrameAvailableListener(node, node.d)
            }
            24 -> {
                val surfaceOutput = executor as N.n_2
                ((taskData as AtomicReference<*>).get() as P1.a_2<Any>).a(C.j(surfaceOutput))
            }
            25 -> {
                val node = executor as O.e_2
                node.e++
                val request = taskData as C.x0_2
                val useFirstTexture = request.e
                val renderer = node.a
                P.i.d(renderer.a, true)
                P.i.c(renderer.c)
                val textureName = if (useFirstTexture) renderer.n else renderer.o
                val texture = SurfaceTexture(textureName)
                val size = request.b
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                val onClosed = O.d_2(node, texture, surface)
                request.a(surface, node.c, onClosed)
                // Only the texture stored in j gets a frame listener.
                if (request.e) {
                    node.i_2 = texture
                } else {
                    node.j = texture
                    texture.setOnFrameAvailableListener(node, node.d)
                }
            }
            26 -> {
                val node = executor as O.e_2
                val glExecutor = node.c
                val output = taskData as C.i0_2
                val onClosed = J.d_2(node, 2, output)
                val surfaceOutput = output as N.n_2
                val surface = surfaceOutput.f(glExecutor, onClosed)
                node.a.g(surface)
                node.h.put(surfaceOutput, surface)
            }
            27 -> {
                val queue = executor as R4.c_2
                try {
                    val transport = queue.h
                    val priority = D3.c_2.HIGHEST
                    val transportContext = (transport.R as G3.i).b(priority)
                    // Failures are ignored so the latch is counted down and the waiting thread is
                    // released either way.
                    G3.q_2.a().d.a(transportContext, 1)
                } catch (e: Exception) {
                    // ignore
                }
                (taskData as CountDownLatch).countDown()
            }
            28 -> (executor as T.i).Q.e0.onSurfaceRequested(taskData as C.x0_2)
            else -> {
                val owner = executor as T.A
                val request = owner.h
                // h and g are cleared only when this exact request, compared by identity, is still
                // current.
                if (request != null && request === taskData as C.x0_2) {
                    owner.h = null
                    owner.g = null
                }
                val listener = owner.l
                // The listener is notified at most once, then dropped.
                if (listener != null) {
                    listener.onSurfaceNotInUse()
                    owner.l = null
                }
            }
        }
    }
}
