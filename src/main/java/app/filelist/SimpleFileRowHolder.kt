/*
 * Binds a simpler file row by id and supplies FileItemHolder with its action panel, icon and file.
 * It has no progress handling, and virtualFile must be assigned before getFile is called.
 */
package app.filelist

import android.view.View
import com.fenrilix.clouddrive.R
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenrilix.sdk.model.fs.RfVirtualFile

internal class SimpleFileRowHolder(val host: FileBrowserAdapter, view: View) :
    FileItemHolder(host, view) {

    val icon: ImageView = view.findViewById(R.id.file_icon)
    val iconContainer: ConstraintLayout = view.findViewById(R.id.file_icon_cont)
    /**
     * This field is named sizeText but is bound to the file_date view.
     */
    val sizeText: TextView = view.findViewById(R.id.file_date)
    val shareIcon: ImageView = view.findViewById(R.id.file_share_icon)
    /**
     * This field is named errorIcon but is bound to the file_state_icon view.
     */
    val errorIcon: ImageView = view.findViewById(R.id.file_state_icon)
    val actionPanel: ConstraintLayout = view.findViewById(R.id.file_action_panel)
    val divider: View = view.findViewById(R.id.file_divider)

    init {
        view.setOnLongClickListener(this)
    }

    lateinit var virtualFile: RfVirtualFile
    override fun getLayout(): ConstraintLayout = actionPanel

    override fun getIconView(): ImageView = icon

    override fun getFile(): RfVirtualFile = virtualFile
}
