/*
 * Binds one file row's views by id and redraws the row from upload and download progress
 * callbacks. virtualFile must be assigned before getFile or any progress callback runs. Each
 * progress callback first puts the row into its in-progress layout. A cancelled transfer then
 * switches the row to the cancel text and the file's last write date. Otherwise it fills in the
 * bar, the percentage and a status string built from the file size.
 */
package app.filelist

import android.view.View
import com.fenrilix.clouddrive.R
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.utils.DimensionUtils
import com.fenrilix.sdk.utils.FileUtils
import com.fenrilix.sdk.utils.ProgressCenter
import java.text.DecimalFormat
import java.util.Date

internal class FileRowHolder(val host: FileBrowserAdapter, view: View) :
    FileItemHolder(host, view), ProgressCenter.ProgressReceiver {

    val icon: ImageView = view.findViewById(R.id.file_icon)
    val iconContainer: ConstraintLayout = view.findViewById(R.id.file_icon_cont)
    val shareIcon: ImageView = view.findViewById(R.id.file_share_icon)
    val syncIcon: ImageView = view.findViewById(R.id.file_sync_icon)
    val errorIcon: ImageView = view.findViewById(R.id.file_error_icon)
    val progressPanel: ConstraintLayout = view.findViewById(R.id.progress_panel)
    override val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
    val statusIcon: ImageView = view.findViewById(R.id.status_icon)
    val sizeText: TextView = view.findViewById(R.id.file_size)
    val dateText: TextView = view.findViewById(R.id.file_date)
    val actionPanel: ConstraintLayout = view.findViewById(R.id.file_action_panel)
    val cancelText: TextView = view.findViewById(R.id.file_cancel)
    val statusText: TextView = view.findViewById(R.id.progress_status)
    val divider1: View = view.findViewById(R.id.file_divider)
    val divider2: View = view.findViewById(R.id.file_divider1)

    init {
        // setOnLongClickListener accepts this holder, so the long-click handling comes from
        // FileItemHolder.
        view.setOnLongClickListener(this)
    }

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, and getFile and
     * both progress callbacks read it.
     */
    lateinit var virtualFile: RfVirtualFile
    override fun getLayout(): ConstraintLayout = actionPanel

    override fun getIconView(): ImageView = icon

    override fun getFile(): RfVirtualFile = virtualFile

    override fun onDownloadProgress(progress: Int, cancelled: Boolean) {
        progressPanel.visibility = View.VISIBLE
        syncIcon.visibility = View.INVISIBLE
        errorIcon.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        statusIcon.visibility = View.VISIBLE
        sizeText.visibility = View.VISIBLE
        cancelText.visibility = View.GONE
        // The in-progress layout uses a right margin of toPx(0), and the cancelled layout uses
        // toPx(6).
        var layoutParams = sizeText.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.rightMargin = DimensionUtils.toPx(0)
        // The params are assigned back because mutating them alone does not make the view request
        // a new layout.
        sizeText.layoutParams = layoutParams
        divider2.visibility = View.GONE
        // The shared statusIcon tells the transfer direction by image level: 0 here for download,
        // 1 in onUploadProgress.
        statusIcon.setImageLevel(0)
        // This branch undoes the visibilities set above, matching onCancelled and also hiding
        // progressPanel.
        if (cancelled) {
            progressPanel.visibility = View.GONE
            progressBar.visibility = View.GONE
            statusIcon.visibility = View.GONE
            sizeText.visibility = View.GONE
            divider2.visibility = View.VISIBLE
            cancelText.visibility = View.VISIBLE
            layoutParams = sizeText.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.rightMargin = DimensionUtils.toPx(6)
            sizeText.layoutParams = layoutParams
            // The row is enabled again here, but nothing in this file disables it.
            itemView.isEnabled = true
            // Date(long) reads lastWriteTime as milliseconds since the epoch, and the host's
            // dateFormat renders it.
            statusText.text = host.dateFormat.format(Date(getFile().lastWriteTime))
        } else {
            progressBar.progress = progress
            // Example: progress 42 shows "42%", formatted in the default locale.
            sizeText.text = String.format("%d%%", progress)
            statusText.text = host.fragment.getString(
                R.string.download_status_format,
                DecimalFormat("#,##0.#").format(
                    FileUtils.doubleFromSize(getFile().fileSize) * progress / 100F
                ),
                FileUtils.digitFromSize(getFile().fileSize),
                FileUtils.readableFileSize(getFile().fileSize)
            )
        }
    }

    /**
     * Mirrors onDownloadProgress except for image level 1 and the upload status string.
     */
    override fun onUploadProgress(progress: Int, cancelled: Boolean) {
        progressPanel.visibility = View.VISIBLE
        syncIcon.visibility = View.INVISIBLE
        errorIcon.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        statusIcon.visibility = View.VISIBLE
        sizeText.visibility = View.VISIBLE
        cancelText.visibility = View.GONE
        var layoutParams = sizeText.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.rightMargin = DimensionUtils.toPx(0)
        sizeText.layoutParams = layoutParams
        divider2.visibility = View.GONE
        statusIcon.setImageLevel(1)
        if (cancelled) {
            progressPanel.visibility = View.GONE
            progressBar.visibility = View.GONE
            statusIcon.visibility = View.GONE
            sizeText.visibility = View.GONE
            divider2.visibility = View.VISIBLE
            cancelText.visibility = View.VISIBLE
            layoutParams = sizeText.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.rightMargin = DimensionUtils.toPx(6)
            sizeText.layoutParams = layoutParams
            itemView.isEnabled = true
            statusText.text = host.dateFormat.format(Date(getFile().lastWriteTime))
        } else {
            progressBar.progress = progress
            sizeText.text = String.format("%d%%", progress)
            statusText.text = host.fragment.getString(
                R.string.upload_status_format,
                DecimalFormat("#,##0.#").format(
                    FileUtils.doubleFromSize(getFile().fileSize) * progress / 100F
                ),
                FileUtils.digitFromSize(getFile().fileSize),
                FileUtils.readableFileSize(getFile().fileSize)
            )
        }

    }

    /**
     * Adding a transfer leaves the row unchanged; the first progress callback draws it.
     */
    override fun onAdded() {

    }

    /**
     * Shows the same cancelled layout as the cancelled progress branch, but leaves progressPanel,
     * syncIcon and errorIcon as they were.
     */
    override fun onCancelled() {
        progressBar.visibility = View.GONE
        statusIcon.visibility = View.GONE
        sizeText.visibility = View.GONE
        divider2.visibility = View.VISIBLE
        cancelText.visibility = View.VISIBLE
        var layoutParams = sizeText.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.rightMargin = DimensionUtils.toPx(6)
        sizeText.layoutParams = layoutParams
        itemView.isEnabled = true
        statusText.text = host.dateFormat.format(Date(getFile().lastWriteTime))
    }
}
