/*
 * Tracks upload and download progress for each id in a lazily created singleton, and forwards each
 * change to a per-id ProgressReceiver and to one global ProgressListener. Producers call
 * updateDownload or updateUpload, which both go through the synchronized update. That method
 * records the latest value in progressMap, looks up the receiver in receiverMap and posts the
 * callbacks to the main thread. A receiver that registers after progress has begun gets the stored
 * value replayed. The id stored as its progress bar tag lets later updates skip a bar that has
 * since been bound to another id.
 */
package com.fenrilix.sdk.utils

import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import androidx.annotation.IntDef
import com.fenrilix.sdk.R
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.ref.WeakReference

class ProgressCenter private constructor() {
    @IntDef(PROGRESS_TYPE__INIT, PROGRESS_TYPE__DOWNLOAD, PROGRESS_TYPE__UPLOAD)
    @Retention(value = AnnotationRetention.SOURCE)
    annotation class ProgressType

    /**
     * Only one global listener is kept, and registering another replaces it. The weak reference
     * lets the listener's owner be collected without unregistering first.
     */
    private var progressListenersRef: WeakReference<ProgressListener>? = null
    /**
     * Holds the latest unfinished progress per id so it can be replayed to receivers that register
     * later. An entry is removed by a done update or by cancel.
     */
    private val progressMap: MutableMap<String, Progress>
    private val receiverMap: MutableMap<String, WeakReference<ProgressReceiver>>
    private val mainThreadHandler: Handler

    interface ProgressListener {
        fun onUploadProgress(progress: Int, done: Boolean)
        fun onDownloadProgress(progress: Int, done: Boolean)
    }

    interface ProgressReceiver : ProgressListener {
        fun onAdded()
        fun onCancelled()
        val progressBar: ProgressBar
    }

    /**
     * Both fields are mutable so update can overwrite an existing entry in place.
     */
    class Progress(@property:ProgressType var type: Int, var value: Int)

    companion object : KoinComponent {
        private const val PROGRESS_TYPE__INIT = 0
        private const val PROGRESS_TYPE__DOWNLOAD = 1
        private const val PROGRESS_TYPE__UPLOAD = 2
        private var instance: ProgressCenter? = null

        private val flowManger: FlowManager by inject()

        @Synchronized
        fun register(id: String, progressReceiver: ProgressReceiver) {
            if (instance == null) {
                instance = ProgressCenter()
            }

            val progress = instance!!.progressMap[id]
            progressReceiver.progressBar.setTag(R.id.TAG__PROGRESS_CENTER, id)
            instance!!.mainThreadHandler.post {
                progressReceiver.onAdded()

                if (progress != null) {
                    if (progress.type == PROGRESS_TYPE__DOWNLOAD) {
                        progressReceiver.onDownloadProgress(progress.value, false)
                    } else {
                        flowManger.emitEvent(FlowEvents.UploadBannerPercentEvent(progress.value))
                        progressReceiver.onUploadProgress(progress.value, false)
                    }
                }
            }

            // Replaces any earlier receiver for this id, so only the newest one is reached by
            // later updates.
            instance!!.receiverMap[id] = WeakReference(progressReceiver)
        }

        @Synchronized
        fun register(progressListener: ProgressListener) {
            if (instance == null) {
                instance = ProgressCenter()
            }

            instance!!.progressListenersRef = WeakReference(progressListener)
        }

        @Synchronized
        private fun update(@ProgressType type: Int, id: String, progress: Int, done: Boolean) {
            if (instance == null) {
                instance = ProgressCenter()
            }

            // Every non-download update, done ones included, is pushed to the flow manager as a
            // banner percentage before any bookkeeping.
            if (type != PROGRESS_TYPE__DOWNLOAD) {
                flowManger.emitEvent(FlowEvents.UploadBannerPercentEvent(progress))
            }

            // A done update takes the entry out, so a finished id is not stored again. Otherwise a
            // missing entry is created and an existing one is overwritten in place.
            val p = if (done) {
                instance!!.progressMap.remove(id)
            } else {
                instance!!.progressMap[id]
            }
            if (p == null) {
                val progress_ = Progress(type, progress)
                if (!done) {
                    instance!!.progressMap[id] = progress_
                }
            } else {
                p.type = type
                p.value = progress
            }

            // On done the receiver mapping is removed here up front. That is why the
            // stale-receiver branches below only remove it when not done.
            val receiverRef = if (done) instance!!.receiverMap.remove(id) else instance!!.receiverMap[id]
            if (receiverRef != null) {
                val receiver = receiverRef.get()
                if (receiver != null) {
                    val progressBar = receiver.progressBar
                    // The tag check skips bars that were re-registered under another id, and the
                    // stale mapping is then discarded.
                    if (progressBar != null && id == progressBar.getTag(R.id.TAG__PROGRESS_CENTER)) {
                        instance!!.mainThreadHandler.post {
                            if (type == PROGRESS_TYPE__DOWNLOAD) {
                                receiver.onDownloadProgress(progress, done)
                            } else {
                                receiver.onUploadProgress(progress, done)
                            }
                        }
                    } else {
                        if (!done) {
                            instance!!.receiverMap.remove(id)
                        }
                    }
                } else {
                    if (!done) {
                        instance!!.receiverMap.remove(id)
                    }
                }
            }

            // The global listener gets every update whatever the id, posted after any receiver
            // callback from the same call.
            var listener: ProgressListener? = null
            if (instance!!.progressListenersRef != null) {
                listener = instance!!.progressListenersRef!!.get()
            }

            if (listener != null) {
                instance!!.mainThreadHandler.post {
                    if (type == PROGRESS_TYPE__DOWNLOAD) {
                        listener.onDownloadProgress(progress, done)
                    } else {
                        listener.onUploadProgress(progress, done)
                    }
                }
            }
        }

        @Synchronized
        fun cancel(id: String) {
            if (instance == null) {
                return
            }

            val p = instance!!.progressMap.remove(id)
            val r = instance!!.receiverMap.remove(id)
            var receiver: ProgressReceiver? = null
            if (r != null) {
                receiver = r.get()
            }

            val progressBar = receiver?.progressBar
            if (receiver != null && progressBar != null && id == progressBar.getTag(R.id.TAG__PROGRESS_CENTER)) {
                instance!!.mainThreadHandler.post {
                    receiver.onCancelled()
                }
            }
            var listener: ProgressListener? = null
            if (instance!!.progressListenersRef != null) {
                listener = instance!!.progressListenersRef!!.get()
            }

            if (p != null && listener != null) {
                instance!!.mainThreadHandler.post {
                    if (p.type == PROGRESS_TYPE__DOWNLOAD) {
                        listener.onDownloadProgress(0, true)
                    } else {
                        listener.onUploadProgress(0, true)
                    }
                }
            }
        }

        @Synchronized
        fun unregisterAllProgressReceivers() {
            if (instance != null) {
                instance!!.receiverMap.clear()
            }
        }

        fun unregisterProgressListener() {
            // Clears the referent but keeps the reference, so update and cancel find null and skip
            // the listener until register sets a new one.
            if (instance != null) {
                instance!!.progressListenersRef?.clear()
            }
        }

        fun updateDownload(id: String, progress: Int, done: Boolean) {
            update(PROGRESS_TYPE__DOWNLOAD, id, progress, done)
        }

        fun updateUpload(id: String, progress: Int, done: Boolean) {
            update(PROGRESS_TYPE__UPLOAD, id, progress, done)
        }
    }

    init {
        progressMap = HashMap()
        receiverMap = HashMap()
        mainThreadHandler = Handler(Looper.getMainLooper())
    }
}
