/*
 * Renders a list of RfVirtualFile entries as grid cells for a RecyclerView. onCreateViewHolder
 * inflates grid_item into a FileItemViewHolder sized by thumbSize. onBindViewHolder then fills
 * each cell in a fixed order: a border drawable chosen from the position against spanCount, the
 * name and click listeners, selection-mode check icons, the lock icon, a sync/download indent icon
 * with its margins, and finally either a Glide thumbnail or a type icon, registering the holder
 * with ProgressCenter. The fields files, sharesNames, readOnly and selectionState are read at bind
 * time, so a change to them shows only once cells are bound again.
 */
package app.files

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.fragment.app.FragmentActivity
import app.browser.FileBrowserActions
import app.browser.handlers.FileSelection
import app.loading.ThumbnailLoadListener
import com.fenrilix.clouddrive.R
import app.util.loadDrawable
import com.fenrilix.sdk.db.VirtualFilesDBA
import com.fenrilix.sdk.model.fs.FileLock
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.provider.CloudDriveContract
import com.fenrilix.sdk.utils.DimensionUtils
import com.fenrilix.sdk.utils.FileUtils
import com.fenrilix.sdk.utils.ProgressCenter
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey

/**
 * thumbSize is passed to the holder as both width and height and to Glide as the square override
 * size; spanCount drives only the border choice; readOnly gates indent levels 3 and 4.
 */
class FileBrowserAdapter(val fragment: FragmentActivity, var thumbSize: Int, var spanCount: Int, selectionState: FileSelection?, var readOnly: Boolean, val fileBrowserActions: FileBrowserActions) :
  Adapter<ViewHolder>() {

  /**
   * Replaced as a whole list; getItemCount and the border arithmetic both read its size, so a new
   * list shows only after a notify call.
   */
  var files: List<RfVirtualFile> = listOf()
  /**
   * Read only for folders, where VirtualFilesDBA.isFileFolderAlsoASubShare decides between the
   * subshare icon and the plain folder icon.
   */
  var sharesNames: Set<String> = setOf()
  /** The folder fragment passes the connection state in as readOnly; BrowserCallbacks updates it by this name. */
  var isConnected: Boolean
    get() = readOnly
    set(value) { readOnly = value }
  /**
   * When the caller passes null, the adapter owns a fresh FileSelection, which the caller then
   * holds no reference to.
   */
  val selectionState: FileSelection = selectionState
      ?: FileSelection()

  /** Rebinds every cell, so a change of selection mode shows on all of them (as the list does). */
  fun updateSelectionState() = notifyDataSetChanged()

  override fun getItemCount(): Int = files.size


  /**
   * The holder receives this adapter and thumbSize for both dimensions; the view is not attached
   * to parent here, because RecyclerView attaches it itself.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val itemView = inflater.inflate(R.layout.grid_item, parent, false)
    return FileItemViewHolder(this, itemView, thumbSize, thumbSize)
  }


  override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
    val file = files[position]
    // Only FileItemViewHolder is created in onCreateViewHolder, so this cast holds; any other
    // holder type would throw ClassCastException.
    viewHolder as FileItemViewHolder

    val numColumns = spanCount
    val itemView = viewHolder.itemView
    // Holds the index of the last item, which the branches below compare against position.
    val lastElementRow = files.size - 1
    val firstElementRow = 0
    val totalNumElements = files.size
    val itemLayout = viewHolder.itemLayout


    // The first matching branch wins. Example with spanCount 3 and 7 files (indices 0 to 6): 0
    // gets none_anchor_accent because 7 > 3; 1 falls through to the colour in the final else; 2
    // gets none_static_side; 3 falls through because 6 - 3 is not below 3; 5 gets left_right
    // because 5 % 3 == 2 and 6 - 5 < 3; 6 gets up_static_side because 6 % 3 == 0 and it is last.
    if (totalNumElements == 1) { // If this is the only item
      itemLayout.setBackground(loadDrawable(fragment, R.drawable.static_both_anchors_border_accent))
    } else if (position == firstElementRow && files.size <= numColumns) { // first item on the very first row
      itemLayout.setBackground(loadDrawable(fragment, R.drawable.first_element_top_row_border_accent))
    } else if (position == firstElementRow && files.size > numColumns) { // first item on the very first row of elements
      itemLayout.setBackground(loadDrawable(fragment, R.drawable.none_anchor_accent))
    } else if (position < numColumns - 1 && // element on the very first row
        position % numColumns != 0 &&
        lastElementRow - numColumns + 1 < firstElementRow
    ) {
      itemLayout.setBackground(loadDrawable(fragment, R.drawable.down_right_static_side_anchors_border_accent))
    } else if (position == numColumns - 1 && // last element on the very first row
        position != lastElementRow
    ) {
      itemLayout.setBackground(loadDrawable(fragment, R.drawable.none_static_side_anchors_border_accent))
    } else if (position == numColumns - 1 &&
        numColumns == files.size
    ) {
      itemLayout.setBackground(loadDrawable(fragment, R.drawable.down_right_static_side_anchors_border_accent))
    } else if (position % numColumns == numColumns - 1 &&
        lastElementRow - position < numColumns
    ) { // last item on the last row
      itemLayout.setBackground(loadDrawable(fragment, R.drawable.left_right_static_anchors_border_accent))
    } else if (position % numColumns == 0 &&
        position == lastElementRow
    ) { // last element with nothing below it
      itemLayout.setBackground(loadDrawable(fragment, R.drawable.up_static_side_anchors_border_accent))
    } else if (position % numColumns == 0 && // first element in a row on the last row
        lastElementRow - position < numColumns
    ) { // this is first element in bottom row and more rows above it
      itemLayout.setBackground(loadDrawable(fragment, R.drawable.up_right_static_side_anchors_border_accent))
    } else if (position == lastElementRow) { // If this is the last row element and not above (last) or below (first)
      itemLayout.setBackground(loadDrawable(fragment, R.drawable.left_right_static_anchors_border_accent))
    } else {
      // The final fallback passes a colour resource, not a drawable, to loadDrawable.
      itemLayout.setBackground(loadDrawable(fragment, R.color.no_anchor_border_accent))
    }
    // Set file on holder
    viewHolder.virtualFile = file
    val displayName: String? = file.publicName
    viewHolder.nameText.text = displayName
    // The item view and the action area share the holder as their click listener; the tags 0 and 1
    // are the only values set here that differ between the two views.
    itemView.tag = 0
    itemView.setOnClickListener(viewHolder)

    var actionArea = viewHolder.actionArea
    actionArea.tag = 1

    // INVISIBLE keeps the action area's space in the layout, so cells keep the same size when
    // selection mode toggles.
    actionArea.visibility = if (selectionState.isActive) View.INVISIBLE else View.VISIBLE
    val inSelectionMode = selectionState.isActive
    if (inSelectionMode) {

      viewHolder.actionButton.visibility = View.VISIBLE

      // Holders are recycled, so the listener is cleared here and set again in the else branch on
      // every bind; skipping either step would keep whatever the previous file left.
      actionArea.setOnClickListener(null)

      itemView.setActivated(true)

      if (selectionState.isSelected(viewHolder.getVirtualFile())) {
        viewHolder.actionButton.setImageResource(R.drawable.ic_check_circle)
      } else {
        viewHolder.actionButton.setImageResource(R.drawable.ic_uncheck_circle)
      }
    } else {
      viewHolder.actionButton.visibility = View.GONE
      itemView.setActivated(false)
      actionArea.setOnClickListener(viewHolder)
    }

    // Any nonzero state counts; the only use is indent level 3 in the not-synced branch.
    val fileIsLockedForEveryone = file.state != 0

    val lockRecord: FileLock? = file.fileLock
    // Show the lock icon only while the file is locked
    if (lockRecord != null && lockRecord.isLocked) {
      viewHolder.statusIcon.apply {
        this.visibility = View.VISIBLE
        this.setImageLevel(0)
      }
    } else {
      viewHolder.statusIcon.visibility = View.GONE
    }

    val progressText = viewHolder.progressText
    val stateIcon = viewHolder.stateIcon
    val animationView = viewHolder.animationView
    val progressBar = viewHolder.progressBar
    // Indent levels set below: 2 for a synced folder or a synced downloaded file, 4 for a synced
    // file that is not downloaded when writable, 1 for an unsynced downloaded file, and 3 for an
    // unsynced, undownloaded, writable file with nonzero state. Each margin choice reads the lock
    // icon's visibility, which is why the lock icon is set first.
    val inTheCloud = file.sync
    val indentView = viewHolder.indentView
    if (inTheCloud) {
      if (!file.isFile) {
        indentView.visibility = View.VISIBLE
        indentView.setImageLevel(2)
        // if there is no lock display then use smaller margins
        if (viewHolder.statusIcon.visibility == View.GONE) {
          var layoutParams = indentView.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(0)
          indentView.layoutParams = layoutParams

          layoutParams = progressBar.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(0)
          progressBar.layoutParams = layoutParams
        } else {
          var layoutParams = indentView.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(4)
          indentView.layoutParams = layoutParams

          layoutParams = progressBar.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(4)
          progressBar.layoutParams = layoutParams
        }
      } else if (file.downloaded && file.isFile) {
        indentView.visibility = View.VISIBLE
        indentView.setImageLevel(2)
        // if there is no lock display then use smaller margins
        if (viewHolder.statusIcon.visibility == View.GONE) {
          var layoutParams = indentView.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(0)
          indentView.layoutParams = layoutParams

          layoutParams = progressBar.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(0)
          progressBar.layoutParams = layoutParams
        } else {
          var layoutParams = indentView.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(4)
          indentView.layoutParams = layoutParams

          layoutParams = progressBar.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(4)
          progressBar.layoutParams = layoutParams
        }
      } else {
        indentView.visibility = View.GONE
      }
      // Runs after the if/else above, so it overrides it. A synced, undownloaded folder in a
      // writable view ends at level 4, not 2, and a synced undownloaded file goes GONE first and
      // then visible again.
      if (!readOnly && !file.downloaded) {
        indentView.visibility = View.VISIBLE
        indentView.setImageLevel(4)
        // if there is no lock display then use smaller margins
        if (viewHolder.statusIcon.visibility == View.GONE) {
          var layoutParams = indentView.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(0)
          indentView.layoutParams = layoutParams
          layoutParams = progressBar.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(0)
          progressBar.layoutParams = layoutParams
        } else {
          var layoutParams = indentView.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(4)
          indentView.layoutParams = layoutParams

          layoutParams = progressBar.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(4)
          progressBar.layoutParams = layoutParams
        }
      }
    } else {
      if (file.downloaded) {
        indentView.visibility = View.VISIBLE
        indentView.setImageLevel(1)
        // if there is no lock display then use smaller margins
        if (viewHolder.statusIcon.visibility == View.GONE) {
          var layoutParams = indentView.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(0)
          indentView.layoutParams = layoutParams

          layoutParams = progressBar.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(0)
          progressBar.layoutParams = layoutParams
        } else {
          var layoutParams = indentView.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(4)
          indentView.layoutParams = layoutParams

          layoutParams = progressBar.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(4)
          progressBar.layoutParams = layoutParams
        }
      } else if (!readOnly && fileIsLockedForEveryone) {
        indentView.visibility = View.VISIBLE
        indentView.setImageLevel(3)
        // if there is no lock display then use smaller margins
        if (viewHolder.statusIcon.visibility == View.GONE) {
          var layoutParams = indentView.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(0)
          indentView.layoutParams = layoutParams

          layoutParams = progressBar.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(0)
          progressBar.layoutParams = layoutParams
        } else {
          var layoutParams = indentView.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(4)
          indentView.layoutParams = layoutParams
          layoutParams = progressBar.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(4)
          progressBar.layoutParams = layoutParams
        }
      } else { // Hide the indent when none of the states above applies
        indentView.visibility = View.GONE
      }
      // The image and non-image sections below set these four views again anyway, so the final
      // state comes from there.
      animationView.visibility = View.GONE
      progressBar.visibility = View.GONE
      progressText.visibility = View.GONE
      stateIcon.visibility = View.GONE
    }

    val MIMEType = file.fileTypeSuffix
    val imageTypes = listOf("jpg", "png", "gif", "jpeg", "bmp", "webp")
    // Membership is an exact string match against these lowercase suffixes; a null suffix counts
    // as not an image.
    val isImageType = MIMEType != null && MIMEType in imageTypes
    val thumbnail = viewHolder.thumbnail
    val icon = viewHolder.icon
    if (isImageType) {
      // Thumbnail display
      icon.visibility = View.GONE
      viewHolder.typeIcon.visibility = View.VISIBLE
      if (file.downloaded) {
        animationView.visibility = View.GONE
        progressBar.visibility = View.GONE
        progressText.visibility = View.GONE
        stateIcon.visibility = View.GONE
        // The thumbnail view starts hidden, and ThumbnailLoadListener receives both it and the
        // progress bar for the load.
        thumbnail.visibility = View.GONE

        // Path segments are appended in the fixed order shareId, parentId, internalName,
        // publicName under the stable content URI, so Glide loads the image through the content
        // provider.
        val uri = CloudDriveContract.VirtualFiles.CONTENT_URI_STABLE
            .buildUpon()
            .appendPath(file.shareId)
            .appendPath(file.parentId)
            .appendPath(file.internalName)
            .appendPath(file.publicName)
            .build()

        val request = Glide.with(fragment).load(uri)

        // The lastWriteTime signature gives a rewritten file a new cache key, so Glide does not
        // serve the old cached thumbnail. The image is centre-cropped to a thumbSize square.
        request.signature(ObjectKey(file.lastWriteTime.toString()))
          .override(thumbSize, thumbSize)
          .centerCrop()
          .listener(ThumbnailLoadListener(thumbnail, progressBar))
          .into(thumbnail)
      } else {
        // No thumbnail until the file is downloaded
        animationView.visibility = View.VISIBLE
        // Undownloaded images show the progress views, and the holder is registered below to
        // receive updates for this file.
        progressBar.visibility = View.VISIBLE
        progressText.visibility = View.VISIBLE
        stateIcon.visibility = View.VISIBLE
        thumbnail.visibility = View.GONE
        if (viewHolder.statusIcon.visibility == View.GONE) {
          var layoutParams = indentView.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(0)
          indentView.layoutParams = layoutParams

          layoutParams = progressBar.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(0)
          progressBar.layoutParams = layoutParams
        } else {
          var layoutParams = indentView.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(4)
          indentView.layoutParams = layoutParams

          layoutParams = progressBar.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = DimensionUtils.toPx(4)
          progressBar.layoutParams = layoutParams
        }
        // The key is internalName, and the !! throws NullPointerException when it is null.
        ProgressCenter.register(file.internalName!!, viewHolder)
      }
    } else {
      icon.visibility = View.VISIBLE
      viewHolder.typeIcon.visibility = View.GONE
      if (file.isFile) {
        // The icon is chosen from publicName, and the !! throws NullPointerException for a file
        // without a public name.
        val resId = FileUtils.getIconFor(file.publicName!!)
        icon.setImageResource(resId)
      } else {
        if (VirtualFilesDBA.isFileFolderAlsoASubShare(file, sharesNames)) {
          icon.setImageResource(R.drawable.ic_subshare_folder)
        } else {
          icon.setImageResource(R.drawable.icon_folder)
        }
      }
      animationView.visibility = View.GONE
      progressBar.visibility = View.GONE
      progressText.visibility = View.GONE
      stateIcon.visibility = View.GONE
      thumbnail.visibility = View.GONE
      // Non-image items, folders included, are also registered with ProgressCenter under
      // internalName, with the same null rule.
      ProgressCenter.register(file.internalName!!, viewHolder)
    }
  }
}
