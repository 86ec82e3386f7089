/*
 * submit replaces the whole list and redraws every row. Each bind fills a row from its UploadDBO
 * and hides the progress bar. It also registers the row's holder with ProgressCenter under the
 * upload's internal file name. From then on the holder gets progress callbacks and shows or hides
 * its own bar.
 */
package app.queue

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.flow.FlowEventHandler
import app.ui.options.ClickDispatcher
import com.fenrilix.clouddrive.R
import com.fenrilix.sdk.db.UploadDBO
import com.fenrilix.sdk.utils.FileUtils
import com.fenrilix.sdk.utils.ProgressCenter

/**
 * The rows of the upload queue: name, size, the progress of the upload being sent, and a cancel
 * button whose tag is the row's upload (ClickDispatcher 11 hands it to cancelHandler).
 */
class UploadQueueAdapter(private val cancelHandler: FlowEventHandler) :
    RecyclerView.Adapter<UploadQueueAdapter.UploadRowHolder>() {

    var uploads: List<UploadDBO> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun submit(list: List<UploadDBO>) {
        uploads = list
        // Every row is rebound, since no difference between the old and new list is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = uploads.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadRowHolder =
        UploadRowHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_row_upload_queue, parent, false))

    override fun onBindViewHolder(holder: UploadRowHolder, position: Int) {
        val upload = uploads[position]
        holder.nameView.text = upload.publicName
        holder.sizeView.text = FileUtils.readableFileSize(upload.fileSize)
        // A missing public name falls back to an empty string for the icon lookup, while the name
        // view just shows nothing.
        holder.iconView.setImageResource(FileUtils.getIconFor(upload.publicName ?: ""))
        // Hidden on every bind because holders are reused; a row shows its bar again only after a
        // progress callback.
        holder.progressBar.visibility = View.GONE
        // The tag carries this row's upload to the click dispatcher, so a reused row must get it
        // reset on each bind.
        holder.cancelView.tag = upload
        holder.cancelView.setOnClickListener(ClickDispatcher(11, cancelHandler))
        // The upload being sent reports its progress here; the others stay without a bar.
        ProgressCenter.register(upload.internalFileName, holder)
    }

    class UploadRowHolder(view: View) : RecyclerView.ViewHolder(view), ProgressCenter.ProgressReceiver {
        val nameView: TextView = view.findViewById(R.id.upload_queue_name)
        val sizeView: TextView = view.findViewById(R.id.upload_queue_size)
        val iconView: ImageView = view.findViewById(R.id.upload_queue_icon)
        val cancelView: View = view.findViewById(R.id.upload_queue_cancel)
        override val progressBar: ProgressBar = view.findViewById(R.id.upload_queue_progress)

        /**
         * done hides the bar; otherwise the bar is shown with the given progress value.
         */
        override fun onUploadProgress(progress: Int, done: Boolean) {
            progressBar.visibility = if (done) View.GONE else View.VISIBLE
            progressBar.progress = progress
        }

        /**
         * These rows track uploads only, so download progress is ignored.
         */
        override fun onDownloadProgress(progress: Int, done: Boolean) {}

        override fun onAdded() {}

        /**
         * A cancelled upload leaves no bar behind.
         */
        override fun onCancelled() {
            progressBar.visibility = View.GONE
        }
    }
}
