/*
 * Shows a full-screen list of per-file download limits. Row clicks go to an ItemClickListener and
 * taps on the cl_choice layout go to a ClickDispatcher. The labels come from the fragment
 * arguments and feed a ChoiceListAdapter in MODE_CHECK, which puts the check on the row whose
 * index equals the passed position.
 */
package app.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.ui.options.ClickDispatcher
import com.fenrilix.clouddrive.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.ArrayList

class DownloadLimitDialogFragment : DialogFragment() {
    /** The public link screen's view model (the activity's), which the list listeners write to. */
    @JvmField val viewModel: Lazy<SharedFoldersViewModel> = activityViewModel()
    private lateinit var downloadLimitListView : ListView

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, once the dialog's window exists, so stretching it to
        // MATCH_PARENT makes the dialog fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val frag = inflater.inflate(R.layout.fragment_download_limit, container, false)
        arguments?.run{
            // This is a row index, not a limit: row i reads i + 1. The default 10 is the last of
            // the 11 rows built when no limit is set, the unlimited row.
            val selectedPosition = getInt("EXTRA_SELECTED_ITEM_POSITION", 10)
            val numDownloadsPerFile= getInt("EXTRA_DOWNLOAD_LIMIT", -1)
            //hook listeners
            frag.findViewById<ConstraintLayout>(R.id.cl_choice)
                .setOnClickListener(ClickDispatcher(5, this@DownloadLimitDialogFragment))
            //build the options
            val options: ArrayList<String> = arrayListOf()
            // -1 means no limit: rows 1 to 10, then the unlimited label. A limit of 3 gives rows
            // 1, 2, 3, and any value below 1 other than -1 gives an empty list.
            if(numDownloadsPerFile==-1){
                //unlimited
                for (i in 1..10) {
                    options.add(i.toString())
                }
                options.add(this@DownloadLimitDialogFragment.getString(R.string.unlimited))
            } else {
                //init a limited options
                for (i in 1..numDownloadsPerFile) {
                    options.add(i.toString())
                }
            }
            val adapter = ChoiceListAdapter(requireContext(), options.toTypedArray(), selectedPosition, options.size
                , ChoiceListAdapter.MODE_CHECK)
            downloadLimitListView = frag.findViewById(R.id.lv_download_limit)
            // setPadding takes pixels, and with clipToPadding off, rows scroll through the
            // 24-pixel top and bottom bands instead of being cut at them.
            downloadLimitListView.setPadding(0, 24, 0, 24)
            downloadLimitListView.clipToPadding = false
            downloadLimitListView.adapter = adapter
            downloadLimitListView.onItemClickListener = ItemClickListener(0, this@DownloadLimitDialogFragment)
        }

        return frag
    }
}
