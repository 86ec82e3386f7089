/*
 * Shows a selection banner with a count label and a cancel icon. The host is captured as a
 * SelectionOptionsListener on attach, and the icon goes through ClickDispatcher action 2 to
 * onNumberOfSelectedItemsBannerCancel.
 */
package app.ui.options

import androidx.fragment.app.Fragment
import com.fenrilix.clouddrive.R

class SelectionOptionsFragment : Fragment() {
    /**
     * Null until onCreateView runs, and public so other code can write the selected count into it.
     */
    var selectionCountText: android.widget.TextView? = null
    var optionsListener: SelectionOptionsListener? = null

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        try {
            // Attaching fails with ClassCastException when the host does not implement
            // SelectionOptionsListener.
            optionsListener = context as SelectionOptionsListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SelectionFileOptionsFragmentListener")
        }
    }

    override fun onDetach() {
        // Cleared so that a cancel click after detach finds no listener and does nothing.
        optionsListener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View {
        val view: android.view.View = inflater.inflate(R.layout.fragment_selection_options, container, false)
        selectionCountText = view.findViewById(R.id.tv_number_selected_items)
        val cancelImageView: android.widget.ImageView = view.findViewById(R.id.img_cancel)
        cancelImageView.setOnClickListener(ClickDispatcher(2, this))
        return view
    }
}
