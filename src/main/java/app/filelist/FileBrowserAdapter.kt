/*
 * Binds a list of RfVirtualFile entries to RecyclerView rows, inflating a folder layout or a file
 * layout depending on each entry's isFile flag. The owner replaces files and sharesNames and flips
 * readOnly (also reachable as isConnected). onBindViewHolder reads these, together with the shared
 * selection, on every bind, so changes appear only once rows are rebound. Each bind rewrites every
 * view property it touches in both branches, because holders are recycled between positions and
 * would otherwise keep the previous item's look. File rows also register their holder with
 * ProgressCenter under the item's internalName.
 */
package app.filelist

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import com.fenrilix.clouddrive.R
import app.util.loadDrawable

import com.fenrilix.sdk.db.VirtualFilesDBA
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.utils.DimensionUtils
import com.fenrilix.sdk.utils.FileUtils
import com.fenrilix.sdk.utils.ProgressCenter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import app.browser.FileBrowserActions

import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import app.browser.handlers.FileSelection

/**
 * A null selection argument is replaced by a new FileSelection in the selection property, so the
 * bind code always has a selection to query.
 */
class FileBrowserAdapter(val fragment: FragmentActivity,
                         selection: FileSelection?,
                         var readOnly: Boolean,
                         val fileBrowserActions: FileBrowserActions) : Adapter<ViewHolder>() {

    /**
     * This is the backing list for every position. The owner replaces it as a whole, and nothing
     * in this class notifies the RecyclerView, so the caller has to do that after assigning it.
     */
    var files: List<RfVirtualFile> = emptyList()
    /**
     * These names are passed to VirtualFilesDBA.isFileFolderAlsoASubShare to choose a folder row's
     * share icon.
     */
    var sharesNames: Set<String> = emptySet()
    /** The folder fragment passes the connection state in as readOnly; BrowserCallbacks updates it by this name. */
    var isConnected: Boolean
        get() = readOnly
        set(value) { readOnly = value }
    /**
     * It formats lastWriteTime on file rows as two-digit day, two-digit month and four-digit year,
     * separated by dashes.
     */
    val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
    val selection = selection ?: FileSelection()

    override fun getItemCount(): Int {
        return files.size
    }

    /**
     * Returns 1 for files and 0 for folders, and onCreateViewHolder branches on exactly these two
     * values.
     */
    override fun getItemViewType(position: Int): Int {
        val file: RfVirtualFile = files.get(position)
        val isFile = file.isFile

        if (isFile)
            return 1

        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)

        val holder: FileItemHolder
        // viewType 1 gets the file layout and a FileRowHolder; any other value gets the folder
        // layout and a SimpleFileRowHolder. Both holders receive this adapter as their host.
        if (viewType == 1) {
            val itemView = layoutInflater.inflate(R.layout.list_row_file_contents, parent, false)
            holder = FileRowHolder(this, itemView)
        }
        else
        {
            var itemView = layoutInflater.inflate(R.layout.list_row_folder_contents, parent, false)
            holder = SimpleFileRowHolder(this, itemView)
        }

        return holder
    }

    /**
     * A SimpleFileRowHolder takes the folder branch, and every other holder is treated as a
     * FileRowHolder.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = files.get(position)

        if (holder is SimpleFileRowHolder)
        {
            val rowHolder = holder
            rowHolder.virtualFile = item
            val adapter = rowHolder.host

            val virtualFiles = adapter.files
            if (!virtualFiles.isEmpty()) {
                val fileSize = virtualFiles.size
                val context1 = adapter.fragment

                val divider = rowHolder.divider
                val ll = rowHolder.iconContainer
                // The background depends on where the row sits. With 3 items, positions 0, 1 and 2
                // get the first, middle and last drawables, and only the last hides its divider. A
                // single item gets the single drawable and no divider.
                if (fileSize == 1)
                {
                    ll.background = loadDrawable(context1, R.drawable.background_list_single_file)
                    divider.visibility = View.GONE
                }
                else if (position == 0)
                {
                    ll.background = loadDrawable(context1, R.drawable.background_list_first_file)
                    divider.visibility = View.VISIBLE
                }
                else if (position > 0 && position < adapter.files.size - 1)
                {
                    ll.background = loadDrawable(context1, R.drawable.background_list_middle_file)
                    divider.visibility = View.VISIBLE
                }
                else if (position == adapter.files.size - 1)
                {
                    ll.background = loadDrawable(context1, R.drawable.background_list_last_file)
                    divider.visibility = View.GONE
                }
            }
            val filename = item.publicName

            val view = rowHolder.sizeText
            view.text = filename

            run {
                // The holder is the click listener for both the whole row (tag 0) and the action
                // panel (tag 1).
                val v2 = rowHolder.itemView
                v2.tag = 0 // whole row
                v2.setOnClickListener(rowHolder)
            }

            // A folder that matches a sub-share in sharesNames gets the highlighted share icon;
            // any other folder gets the plain one.
            val fileFolderAlsoASubShare = VirtualFilesDBA.isFileFolderAlsoASubShare(item, adapter.sharesNames)
            val shareIcon = rowHolder.shareIcon
            if (fileFolderAlsoASubShare)
                shareIcon.setImageResource(R.drawable.fenrilix24x24_on)
            else
                shareIcon.setImageResource(R.drawable.fenrilix24x24)

            val isSyncing = item.sync
            val syncErrorIcon = rowHolder.errorIcon
            // A syncing folder shows the error icon at level 2 and moves the name to bottom
            // gravity. Otherwise the icon is hidden and the name is centred vertically.
            if (isSyncing)
            {
                syncErrorIcon.setImageLevel(2)
                syncErrorIcon.visibility = View.VISIBLE
                view.gravity = Gravity.BOTTOM
            }
            else
            {
                syncErrorIcon.visibility = View.GONE
                view.gravity = Gravity.CENTER_VERTICAL
            }

            val vw = rowHolder.actionPanel
            vw.tag = 1
            val selection = adapter.selection
            vw.visibility = if (selection.isActive) View.GONE else View.VISIBLE

            // Selection mode shows the check icon, detaches the action panel's listener and
            // activates the row. The else branch undoes all three, so a recycled holder does not
            // keep the previous mode.
            if (selection.isActive) {
                val icon = rowHolder.icon
                icon.visibility = View.VISIBLE
                vw.setOnClickListener(null)
                run {
                    val v = rowHolder.itemView
                    v.isActivated = true
                }
                if (selection.isSelected(item)) {
                    icon.setImageResource(R.drawable.ic_circle_checked)
                }
                else {
                    icon.setImageResource(R.drawable.ic_circle_unchecked)
                }
            }
            else   {
                val icon = rowHolder.icon
                icon.visibility = View.GONE
                run {
                    val v = rowHolder.itemView
                    v.isActivated = false
                }
                vw.setOnClickListener(rowHolder)
            }
        }
        else
        {
            // The cast holds because onCreateViewHolder creates only these two holder types.
            val rowHolder = holder as FileRowHolder
            rowHolder.virtualFile = item
            val adapter = rowHolder.host

            val virtualFiles = adapter.files
            // These are the same position-based background rules as in the folder branch, applied
            // here to divider1.
            if (!virtualFiles.isEmpty()) {
                val fileSize = virtualFiles.size
                val context1 = adapter.fragment
                val divider = rowHolder.divider1
                val ll = rowHolder.iconContainer
                if (fileSize == 1) {
                    ll.background = loadDrawable(context1, R.drawable.background_list_single_file)
                    divider.visibility = View.GONE
                }
                else if (position == 0)
                {
                    ll.background = loadDrawable(context1, R.drawable.background_list_first_file)
                    divider.visibility = View.VISIBLE
                }
                else if (position > 0 && position < adapter.files.size - 1)
                {
                    ll.background = loadDrawable(context1, R.drawable.background_list_middle_file)
                    divider.visibility = View.VISIBLE
                }
                else if (position == adapter.files.size - 1)
                {
                    ll.background = loadDrawable(context1, R.drawable.background_list_last_file)
                    divider.visibility = View.GONE
                }
            }
            val filename = item.publicName

            val view = rowHolder.dateText
            view.text = filename

            run {
                val v1 = rowHolder.itemView
                v1.tag = 0 // whole row
                v1.setOnClickListener(rowHolder)
            }

            val vw = rowHolder.actionPanel
            vw.tag = 1

            val utils = FileUtils
            // publicName must be non-null here, because the !! throws a NullPointerException
            // otherwise. The resource that FileUtils.getIconFor picks is shown in shareIcon.
            val icon = utils.getIconFor(item.publicName!!)

            rowHolder.shareIcon.setImageResource(icon)
            rowHolder.run {
                val cancelText = cancelText
                val statusText = statusText
                cancelText.visibility = View.VISIBLE
                statusText.visibility = View.VISIBLE
                // cancelText shows the readable size and statusText the write date. Date reads
                // lastWriteTime as milliseconds since the epoch.
                cancelText.text = utils.readableFileSize(item.fileSize)
                statusText.text = dateFormat.format(Date(item.lastWriteTime))
                // A nonzero state disables the name, size and date views; state 0 enables them
                // again.
                val isUnuploaded = item.state != 0
                view.isEnabled = !isUnuploaded
                cancelText.isEnabled = !isUnuploaded
                statusText.isEnabled = !isUnuploaded
            }

            val isSyncing = item.sync

            val progressPanel = rowHolder.progressPanel

            // Because !downloaded is required outside the parentheses, the condition reduces to:
            // not downloaded, and (not syncing or readOnly), and (readOnly or state 0). In that
            // case the panel shows only for a locked file. For example, a downloaded file always
            // shows the panel.
            if ((!isSyncing || !item.downloaded && (adapter.readOnly || item.downloaded)) && !item.downloaded &&
                    (adapter.readOnly || item.state == 0))
            {
                val fileLock = item.fileLock
                if (fileLock == null || !fileLock.isLocked)
                    progressPanel.visibility = View.GONE
                else
                    progressPanel.visibility = View.VISIBLE
            }
            else
                progressPanel.visibility = View.VISIBLE

            val lock = item.fileLock
            val islocked = lock != null && lock.isLocked
            // syncIcon serves as the lock indicator at level 0. Its visibility is read below to
            // set the error icon's margin, so it has to be set first.
            val lockIcon = rowHolder.syncIcon
            if (islocked) {
                lockIcon.visibility = View.VISIBLE
                lockIcon.setImageLevel(0)
            }
            else
            {
                lockIcon.visibility = View.GONE
            }

            val syncErrorIcon = rowHolder.errorIcon
            val divider1 = rowHolder.divider2
            // The error icon and divider2 start hidden, so each branch only has to turn them on.
            // The levels are: 2 for syncing and downloaded; 4 for syncing, not downloaded and
            // writable; 1 for downloaded but not syncing; 3 for not syncing, not downloaded,
            // writable and nonzero state.
            syncErrorIcon.visibility = View.GONE
            divider1.visibility = View.GONE
            if (item.sync)
            {
                if (item.downloaded)
                {
                    syncErrorIcon.visibility = View.VISIBLE
                    divider1.visibility = View.VISIBLE
                    syncErrorIcon.setImageLevel(2)

                    // The left margin is toPx(0) while the lock icon is hidden and toPx(4) while
                    // it shows. Every branch below repeats the same rule.
                    if (lockIcon.visibility == View.GONE)
                    {
                        val params = syncErrorIcon.layoutParams as ViewGroup.MarginLayoutParams
                        params.leftMargin = DimensionUtils.toPx(0)
                        syncErrorIcon.layoutParams = params
                    }
                    else
                    {
                        val params = syncErrorIcon.layoutParams as ViewGroup.MarginLayoutParams
                        params.leftMargin = DimensionUtils.toPx(4)
                        syncErrorIcon.layoutParams = params
                    }
                }

                // This case cannot overlap the downloaded case above because it requires
                // !downloaded. A syncing, not-downloaded item in read-only mode therefore keeps
                // the icon hidden.
                if (!adapter.readOnly && !item.downloaded)
                {
                    syncErrorIcon.visibility = View.VISIBLE
                    divider1.visibility = View.VISIBLE
                    syncErrorIcon.setImageLevel(4)
                    if (lockIcon.visibility == View.GONE)
                    {
                        val params = syncErrorIcon.layoutParams as ViewGroup.MarginLayoutParams
                        params.leftMargin = DimensionUtils.toPx(0)
                        syncErrorIcon.layoutParams = params
                    }
                    else
                    {
                        val params = syncErrorIcon.layoutParams as ViewGroup.MarginLayoutParams
                        params.leftMargin = DimensionUtils.toPx(4)
                        syncErrorIcon.layoutParams = params
                    }
                }
            }
            else if (item.downloaded)
            {
                syncErrorIcon.visibility = View.VISIBLE
                divider1.visibility = View.VISIBLE
                syncErrorIcon.setImageLevel(1)
                if (lockIcon.visibility == View.GONE)
                {
                    val params = syncErrorIcon.layoutParams as ViewGroup.MarginLayoutParams
                    params.leftMargin = DimensionUtils.toPx(0)
                    syncErrorIcon.layoutParams = params
                }
                else
                {
                    val params = syncErrorIcon.layoutParams as ViewGroup.MarginLayoutParams
                    params.leftMargin = DimensionUtils.toPx(4)
                    syncErrorIcon.layoutParams = params
                }
            }
            else if (!adapter.readOnly && (item.state != 0))
            {
                syncErrorIcon.visibility = View.VISIBLE
                divider1.visibility = View.VISIBLE
                syncErrorIcon.setImageLevel(3)
                if (lockIcon.visibility == View.GONE)
                {
                    val params = syncErrorIcon.layoutParams as ViewGroup.MarginLayoutParams
                    params.leftMargin = DimensionUtils.toPx(0)
                    syncErrorIcon.layoutParams = params
                }
                else
                {
                    val params = syncErrorIcon.layoutParams as ViewGroup.MarginLayoutParams
                    params.leftMargin = DimensionUtils.toPx(4)
                    syncErrorIcon.layoutParams = params
                }
            }
            else
            {
                // With a nonzero state in read-only mode, the icon stays hidden as set above.
                if (item.state == 0)
                    syncErrorIcon.visibility = View.GONE
            }

            val selection = adapter.selection
            // The action panel shows only for state 0 items while selection mode is off.
            vw.visibility = if (item.state == 0 && !selection.isActive)
                            View.VISIBLE
                        else
                            View.GONE

            // Every bind forces progressBar, statusIcon and sizeText hidden and cancelText
            // visible, then sets sizeText's right margin to toPx(6).
            rowHolder.progressBar.visibility = View.GONE
            rowHolder.statusIcon.visibility = View.GONE
            rowHolder.sizeText.visibility = View.GONE
            rowHolder.cancelText.visibility = View.VISIBLE

            val params = rowHolder.sizeText.layoutParams as ViewGroup.MarginLayoutParams
            params.rightMargin = DimensionUtils.toPx(6)
            rowHolder.sizeText.layoutParams = params

            // The holder is registered under the item's internalName on every bind, and the !!
            // requires internalName to be non-null.
            ProgressCenter.register(item.internalName!!, rowHolder)

            // This is the same selection handling as for folder rows, and here it also governs the
            // panel's listener.
            if (selection.isActive) {
                val icon = rowHolder.icon
                icon.visibility = View.VISIBLE
                vw.setOnClickListener(null)
                run {
                    val v = rowHolder.itemView
                    v.isActivated = true
                }
                if (selection.isSelected(item)) {
                    icon.setImageResource(R.drawable.ic_circle_checked)
                }
                else {
                    icon.setImageResource(R.drawable.ic_circle_unchecked)
                }
            }
            else {
                val icon = rowHolder.icon
                icon.visibility = View.GONE
                run {
                    val v = rowHolder.itemView
                    v.isActivated = false
                }
                vw.setOnClickListener(rowHolder)
            }
        }
    }
}
