/*
 * Shows a single-choice list of the string array named by the "KEY_TEXT_ARRAY_RES_ID" argument,
 * passing "KEY_SELECTED_ITEM_POSITION" to the adapter as the current choice. The hosting context
 * is taken as the listener in onAttach and cleared in onDetach. Item clicks go to an
 * ItemClickListener built with this fragment.
 */
package app.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.fenrilix.clouddrive.R
import app.picker.ChoiceListAdapter
import app.picker.ItemClickListener

class KeepDownloadedFilesFragment : Fragment() {

    var listener: KeepDownloadedFilesListener? = null
    lateinit var keepDownloadedFilesListView: ListView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Attaching to a context that does not implement the listener rethrows the cast
            // failure with the context named.
            listener = context as KeepDownloadedFilesListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement KeepDownloadedFilesFragmentListener")
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_keep_downloaded_files_modal, container, false)

        val arrayStringResourceId: Int = requireArguments().getInt("KEY_TEXT_ARRAY_RES_ID")
        val selectedItemPosition: Int = requireArguments().getInt("KEY_SELECTED_ITEM_POSITION")

        // Only a positive resource id builds the adapter; a missing argument reads as 0 and
        // throws.
        val listAdapter: ListAdapter?

        if (arrayStringResourceId > 0) {
            listAdapter = ChoiceListAdapter(
                requireActivity(), resources.getStringArray(arrayStringResourceId),
                selectedItemPosition, resources.getStringArray(arrayStringResourceId).size,
                2
            )
        } else throw IllegalStateException("Wrong array string resource in Spinner activity")

        keepDownloadedFilesListView = view.findViewById(R.id.keep_downloaded_files_list_view)

        // Padding with clipToPadding off lets list items scroll through the top and bottom gaps
        // rather than being cut at them.
        keepDownloadedFilesListView.setPadding(0, 24, 0, 24)
        keepDownloadedFilesListView.clipToPadding = false
        keepDownloadedFilesListView.adapter = listAdapter
        keepDownloadedFilesListView.onItemClickListener =
            ItemClickListener(1, this)

        return view
    }
}
