/*
 * A list row that shows one RfVirtualFile and drives selection mode and per-file transfer
 * progress. Taps and long presses go through the adapter's selectionState, toggling the file and
 * reporting the selected count to fileBrowserActions, or they open the file or its options when no
 * selection is active. ProgressCenter calls the upload, download and cancel callbacks, which show,
 * update or hide the progress bar, percentage text and state icon. virtualFile must be assigned
 * before any of these callbacks run.
 */
package app.files

import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.imageview.ShapeableImageView
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.utils.DimensionUtils
import com.fenrilix.sdk.utils.ProgressCenter
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ListViewHolder
import com.fenrilix.clouddrive.R

/**
 * The constructor sets the root view's layout params to the given width and height. The adapter
 * supplies both the selection state and the action callbacks used by every handler.
 */
class FileItemViewHolder(private val adapter: FileBrowserAdapter, view: View, width: Int, height: Int) : ListViewHolder(view), View.OnClickListener, View.OnLongClickListener, ProgressCenter.ProgressReceiver {
    val itemLayout: ConstraintLayout = view.findViewById(R.id.item_layout)

    val thumbnail: ShapeableImageView = view.findViewById(R.id.thumbnail)
    val icon: ImageView = view.findViewById(R.id.icon)

    val actionButton: ImageView = view.findViewById(R.id.actionButton)
    val actionArea: ConstraintLayout = view.findViewById(R.id.actionArea)

    val nameText: TextView = view.findViewById(R.id.itemNameText)

    val typeIcon: ImageView = view.findViewById(R.id.itemIcon)
    val statusIcon: ImageView = view.findViewById(R.id.statusIcon)
    val indentView: ImageView = view.findViewById(R.id.indentView)

    override val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
    val animationView: LottieAnimationView = view.findViewById(R.id.animation_view)
    val stateIcon: ImageView = view.findViewById(R.id.stateIcon)
    val progressText: TextView = view.findViewById(R.id.progressText)

    /**
     * The getter is renamed for the JVM because the generated getVirtualFile() would clash with
     * the explicit getVirtualFile() below. Reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    @get:JvmName("virtualFileProperty")
    lateinit var virtualFile: RfVirtualFile

    init {
        // Only the long-click listener is attached to the root here. Click listeners are attached
        // to child views elsewhere, for example actionArea in onClick.
        view.setOnLongClickListener(this)
        view.layoutParams = AbsListView.LayoutParams(width, height)
    }

    /**
     * ProgressCenter requires this callback, but this row does nothing when it is added.
     */
    override fun onAdded() {
    }

    override fun onClick(view: View) {
        // The double-bang throws if the adapter has no selection state at the moment of the tap.
        val selectionState = adapter.selectionState!!
        val fileBrowserActions = adapter.fileBrowserActions

        if (selectionState.isActive) {
            // In selection mode only files whose state is 0 can be toggled. Taps on any other
            // state do nothing.
            if (getVirtualFile().state == 0) {
                val selected = selectionState.toggle(getVirtualFile())
                itemView.isActivated = selected

                // A selected row shows the checked circle and drops the actionArea listener. An
                // unselected row gets the listener back so a tap on the area toggles it again.
                if (selected) {
                    actionButton.visibility = View.VISIBLE
                    actionButton.setImageResource(R.drawable.ic_checked_circle)
                    actionArea.setOnClickListener(null)
                } else {
                    actionButton.visibility = View.VISIBLE
                    actionButton.setImageResource(R.drawable.ic_unchecked_circle)
                    actionArea.setOnClickListener(this)
                }

                fileBrowserActions.onShowActions()
                // The count adds files and folders together, so two selected files and one folder
                // report 3.
                val numOfSelectedItems = selectionState.selectedFiles.size + selectionState.selectedFolders.size
                fileBrowserActions.onUpdatedNumberOfSelectedItems(numOfSelectedItems)
            }
        } else {
            // Outside selection mode the clicked view's tag picks the action: Int 0 opens the item
            // and Int 1 opens its options. A missing tag or any other tag does nothing.
            if (view.tag is Int && view.tag == 0) {
                fileBrowserActions.onItemClicked(getVirtualFile())
            } else if (view.tag is Int && view.tag == 1) {
                fileBrowserActions.onItemOptionsClicked(getVirtualFile())
            }
        }
    }

    override fun onLongClick(view: View): Boolean {
        val virtualFile = getVirtualFile()

        // A file whose state is not 0 still consumes the long press, so no click follows, but
        // nothing changes.
        if (virtualFile.state != 0) return true

        val selectionState = adapter.selectionState!!
        // When selection mode is already active, a long press acts like a tap on the same view.
        if (selectionState.isActive) {
            onClick(view)
        } else {
            // Selection mode is switched on before this file is toggled, so the file becomes the
            // first selected item. Only after that is the adapter refreshed and the actions
            // callback notified.
            adapter.selectionState!!.isActive = true
            adapter.selectionState!!.toggle(virtualFile)
            itemView.isActivated = true

            adapter.updateSelectionState()

            val fileBrowserActions = adapter.fileBrowserActions

            fileBrowserActions.onShowActions()
            fileBrowserActions.onEnterSelectionMode(true)
        }
        return true
    }

    fun getVirtualFile(): RfVirtualFile {
        return virtualFile
    }

    override fun onUploadProgress(progress: Int, cancelled: Boolean) {
        statusIcon.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        progressText.visibility = View.VISIBLE
        // Level 1 of the state icon's level-list is the upload image.
        stateIcon.visibility = View.VISIBLE
        // level 1 is the upload image
        stateIcon.setImageLevel(1)

        // statusIcon was hidden just above, so this branch sets the indent and progress-bar left
        // margins to 0.
        if (statusIcon.visibility == View.GONE) {
            val indentLayoutParams = indentView.layoutParams as ViewGroup.MarginLayoutParams
            indentLayoutParams.leftMargin = DimensionUtils.toPx(0)
            indentView.layoutParams = indentLayoutParams

            val progressBarLayoutParams = progressBar.layoutParams as ViewGroup.MarginLayoutParams
            progressBarLayoutParams.leftMargin = DimensionUtils.toPx(0)
            progressBar.layoutParams = progressBarLayoutParams
        } else {
            val indentLayoutParams = indentView.layoutParams as ViewGroup.MarginLayoutParams
            indentLayoutParams.leftMargin = DimensionUtils.toPx(4)
            indentView.layoutParams = indentLayoutParams

            val progressBarLayoutParams = progressBar.layoutParams as ViewGroup.MarginLayoutParams
            progressBarLayoutParams.leftMargin = DimensionUtils.toPx(4)
            progressBar.layoutParams = progressBarLayoutParams
        }

        // On cancel, the progress widgets are hidden and the row is enabled again. Otherwise a
        // progress of 42 sets the bar to 42 and the text to "42%", formatted with the default
        // locale.
        if (cancelled) {
            animationView.visibility = View.GONE
            progressBar.visibility = View.GONE
            progressText.visibility = View.GONE
            stateIcon.visibility = View.GONE
            itemView.isEnabled = true
        } else {
            progressBar.progress = progress
            progressText.text = String.format("%d%%", progress)
        }
    }

    /**
     * Works the same as onUploadProgress, but selects level 0 of the state icon, the download
     * image.
     */
    override fun onDownloadProgress(progress: Int, cancelled: Boolean) {
        statusIcon.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        progressText.visibility = View.VISIBLE
        stateIcon.visibility = View.VISIBLE
        // level 0 is the download image
        stateIcon.setImageLevel(0)

        if (statusIcon.visibility == View.GONE) {
            val indentLayoutParams = indentView.layoutParams as ViewGroup.MarginLayoutParams
            indentLayoutParams.leftMargin = DimensionUtils.toPx(0)
            indentView.layoutParams = indentLayoutParams

            val progressBarLayoutParams = progressBar.layoutParams as ViewGroup.MarginLayoutParams
            progressBarLayoutParams.leftMargin = DimensionUtils.toPx(0)
            progressBar.layoutParams = progressBarLayoutParams
        } else {
            val indentLayoutParams = indentView.layoutParams as ViewGroup.MarginLayoutParams
            indentLayoutParams.leftMargin = DimensionUtils.toPx(4)
            indentView.layoutParams = indentLayoutParams

            val progressBarLayoutParams = progressBar.layoutParams as ViewGroup.MarginLayoutParams
            progressBarLayoutParams.leftMargin = DimensionUtils.toPx(4)
            progressBar.layoutParams = progressBarLayoutParams
        }

        if (cancelled) {
            animationView.visibility = View.GONE
            progressBar.visibility = View.GONE
            progressText.visibility = View.GONE
            stateIcon.visibility = View.GONE
            itemView.isEnabled = true
        } else {
            progressBar.progress = progress
            progressText.text = String.format("%d%%", progress)
        }
    }

    /**
     * Clears the progress display and re-enables the row, exactly like the cancelled branch of the
     * two progress callbacks.
     */
    override fun onCancelled() {
        animationView.visibility = View.GONE
        progressBar.visibility = View.GONE
        progressText.visibility = View.GONE
        stateIcon.visibility = View.GONE
        itemView.isEnabled = true
    }
}
