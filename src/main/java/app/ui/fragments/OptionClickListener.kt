package app.ui.fragments

import android.view.View
import com.fenrilix.clouddrive.ui.component.FloatingActionButtonOptions
import fab.FabOptionsListener

/** Forwards a tap on one of the FAB's options to the host: 0 new folder, 1 upload file. */
class OptionClickListener(private val options: FloatingActionButtonOptions, private val option: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val listener = options.context as? FabOptionsListener ?: return
        when (option) {
            0 -> listener.onNewFolderOption()
            else -> listener.onUploadFileOption()
        }
    }
}
