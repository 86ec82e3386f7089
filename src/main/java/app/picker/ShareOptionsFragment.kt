/*
 * Lets the user pick one of three link options, each a layout whose tag holds its integer value.
 * On creation, the layout whose tag equals the shared view model's current linkCount is
 * highlighted. Tapping a layout writes its tag into linkCountMutable and pops the fragment off the
 * back stack, while the close icon pops it without changing the value.
 */
package app.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fenrilix.clouddrive.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ShareOptionsFragment : Fragment() {
    /**
     * The view model is scoped to the host activity, so the chosen value is seen by the activity
     * and by any other fragment sharing it.
     */
    private val viewModelLazy = activityViewModel<SharedFoldersViewModel>()
    lateinit var previewAndDownloadConstraintLayout: ConstraintLayout
    lateinit var previewConstraintLayout: ConstraintLayout
    lateinit var downloadConstraintLayout: ConstraintLayout

    fun selectOption(option: Int) {
        // The value is written before popping, so observers of linkCount already hold the new
        // choice when the fragment leaves.
        viewModelLazy.value.linkCountMutable.value = option
        parentFragmentManager.popBackStack()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_options, container, false)
        v.findViewById<View>(R.id.close_image_view).setOnClickListener { parentFragmentManager.popBackStack() }
        val viewModel = viewModelLazy.value
        val linkCount = viewModel.linkCount
        previewAndDownloadConstraintLayout = v.findViewById<ConstraintLayout>(R.id.layoutPreviewDownload).apply {
            // The tag comes from the layout and must parse as an integer, or this line throws. For
            // example, a tag of "1" with a linkCount of 1 highlights this layout.
            if (tag.toString().toInt() == linkCount.value) {
                background = ContextCompat.getDrawable(requireContext(), R.drawable.small_rounded_filled_accent)
            }
            setOnClickListener {
                selectOption(tag.toString().toInt())
            }
        }
        previewConstraintLayout = v.findViewById<ConstraintLayout>(R.id.layoutPreview).apply {
            if (tag.toString().toInt() == linkCount.value) {
                background = ContextCompat.getDrawable(requireContext(), R.drawable.small_rounded_filled_accent)
            }
            setOnClickListener {
                selectOption(tag.toString().toInt())
            }
        }
        downloadConstraintLayout = v.findViewById<ConstraintLayout>(R.id.layoutDownload).apply {
            if (tag.toString().toInt() == linkCount.value) {
                background = ContextCompat.getDrawable(requireContext(), R.drawable.small_rounded_filled_accent)
            }
            setOnClickListener {
                selectOption(tag.toString().toInt())
            }
        }
        return v
    }
}
