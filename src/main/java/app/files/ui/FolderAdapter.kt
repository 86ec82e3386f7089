/*
 * Shows a flat list of virtual files as search-style rows. Files and folders get separate layouts
 * through the view type. The icon comes from the file name, or for a folder from whether it is a
 * sub-share. Taps go to the optional listener. The caller sets files and selectedFiles and then
 * calls refresh, because neither setter notifies the view.
 */
package app.files.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrilix.clouddrive.R
import com.fenrilix.sdk.db.VirtualFilesDBA
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.utils.FileUtils

/**
 * Contents of one folder in the picker: folders first as given, a tap on a folder opens it, a tap
 * on a file offers it as the target of a new version.
 */
class FolderAdapter(private val context: Context) : RecyclerView.Adapter<FolderAdapter.RowHolder>() {

    var listener: FolderSelectionListener? = null
    var files: List<RfVirtualFile> = emptyList()
    /**
     * Names passed to isFileFolderAlsoASubShare; a folder that matches gets the sub-share icon
     * instead of the plain folder icon.
     */
    var selectedFiles: Set<String> = emptySet()

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() = notifyDataSetChanged()

    override fun getItemCount() = files.size

    /**
     * Files are type 1 and folders type 0; onCreateViewHolder picks the layout from this value.
     */
    override fun getItemViewType(position: Int) = if (files[position].isFile) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val layout = if (viewType == 1) R.layout.item_search_file else R.layout.item_search_folder
        return RowHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val file = files[position]
        holder.nameView.text = file.publicName
        // Only the last row hides its divider; with 3 files, position 2 is GONE.
        holder.divider.visibility = if (position == files.size - 1) View.GONE else View.VISIBLE
        holder.iconView.setImageResource(
            when {
                // A null public name is looked up as an empty string.
                file.isFile -> FileUtils.getIconFor(file.publicName ?: "")
                VirtualFilesDBA.isFileFolderAlsoASubShare(file, selectedFiles) -> R.drawable.ic_subshare_folder
                else -> R.drawable.ic_folder
            }
        )
        // The listener is read at tap time, so one set after binding still gets the tap. While it
        // is null, taps do nothing.
        holder.itemView.setOnClickListener {
            if (file.isFile) listener?.onFileSelected(file) else listener?.onFolderSelected(file)
        }
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.itemMainText)
        val iconView: ImageView = view.findViewById(R.id.itemIcon)
        val divider: View = view.findViewById(R.id.itemDivider)
    }
}
