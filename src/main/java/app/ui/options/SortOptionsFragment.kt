/*
 * Builds a sort menu with name, date and file type rows, and marks the row matching the current
 * sort with a direction arrow and a highlighted background. The current order and direction come
 * from the fragment arguments. Each row gets a SortClickListener holding its own index (0, 1 or 2)
 * and those values. The close icon goes through ClickDispatcher action 3 to the
 * SortOptionsListener captured from the host on attach.
 */
package app.ui.options

import androidx.fragment.app.Fragment
import com.fenrilix.clouddrive.R
import androidx.core.content.ContextCompat as ResourceUtils

class SortOptionsFragment : Fragment() {
    /**
     * These lateinit views are assigned only in onCreateView, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nameConstraintLayout: androidx.constraintlayout.widget.ConstraintLayout
    lateinit var dateConstraintLayout: androidx.constraintlayout.widget.ConstraintLayout
    lateinit var fileTypeConstraintLayout: androidx.constraintlayout.widget.ConstraintLayout
    lateinit var nameImageView: android.widget.ImageView
    lateinit var dateImageView: android.widget.ImageView
    lateinit var fileTypeImageView: android.widget.ImageView
    var sortListener: SortOptionsListener? = null

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        try {
            // Attaching throws ClassCastException when the host does not implement
            // SortOptionsListener.
            sortListener = context as SortOptionsListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SortOptionsFragmentListener")
        }
    }

    override fun onDetach() {
        // Cleared on detach, so a close click afterwards does nothing.
        sortListener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View {
        val view: android.view.View = inflater.inflate(R.layout.fragment_sort_options, container, false)

        val closeImage: android.view.View = view.findViewById(R.id.img_close)
        closeImage.setOnClickListener(ClickDispatcher(3, this))

        nameImageView = view.findViewById(R.id.img_name_arrow)
        dateImageView = view.findViewById(R.id.img_date_arrow)
        fileTypeImageView = view.findViewById(R.id.img_file_type_arrow)

        // requireArguments throws if the fragment has no arguments; a missing key yields the
        // Bundle defaults, 0 and false.
        val orderBy: Int = requireArguments().getInt("KEY_ORDER_BY")
        val ascending: Boolean = requireArguments().getBoolean("KEY_ASCENDING")

        nameConstraintLayout = view.findViewById(R.id.layout_sort_name)
        // Each row's tag must be a non-null integer string, or toString or parseInt throws; a tag
        // equal to orderBy marks the active row.
        if (Integer.parseInt(nameConstraintLayout.tag.toString()) == orderBy) {
            if (ascending) {
                nameImageView.setImageResource(R.drawable.ic_arrow_up)
            } else {
                nameImageView.setImageResource(R.drawable.ic_arrow_down)
            }
            // Only the active row's arrow is made visible here; the other arrows keep the
            // visibility given by the layout.
            nameImageView.visibility = android.view.View.VISIBLE
            nameConstraintLayout.background = ResourceUtils.getDrawable(requireContext(), R.drawable.layout_gradient_menu_option)
        }
        // The listener keeps the order and direction read at creation, along with this row's index
        // 0.
        nameConstraintLayout.setOnClickListener(SortClickListener(this, orderBy, ascending, 0))

        dateConstraintLayout = view.findViewById(R.id.layout_sort_date)
        // Example: with tag "1" on this row, KEY_ORDER_BY 1 and KEY_ASCENDING false, only the date
        // row gets the down arrow and the highlight.
        if (Integer.parseInt(dateConstraintLayout.tag.toString()) == orderBy) {
            if (ascending) {
                dateImageView.setImageResource(R.drawable.ic_arrow_up)
            } else {
                dateImageView.setImageResource(R.drawable.ic_arrow_down)
            }
            dateImageView.visibility = android.view.View.VISIBLE
            dateConstraintLayout.background = ResourceUtils.getDrawable(requireContext(), R.drawable.layout_gradient_menu_option)
        }
        dateConstraintLayout.setOnClickListener(SortClickListener(this, orderBy, ascending, 1))

        fileTypeConstraintLayout = view.findViewById(R.id.layout_sort_file_type)
        if (Integer.parseInt(fileTypeConstraintLayout.tag.toString()) == orderBy) {
            if (ascending) {
                fileTypeImageView.setImageResource(R.drawable.ic_arrow_up)
            } else {
                fileTypeImageView.setImageResource(R.drawable.ic_arrow_down)
            }
            fileTypeImageView.visibility = android.view.View.VISIBLE
            fileTypeConstraintLayout.background = ResourceUtils.getDrawable(requireContext(), R.drawable.layout_gradient_menu_option)
        }
        // Index 2 tells SortClickListener that the file type row was tapped.
        fileTypeConstraintLayout.setOnClickListener(SortClickListener(this, orderBy, ascending, 2))

        return view
    }
}
