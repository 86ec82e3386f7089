/*
 * Shows the keep-downloaded-files setting screen. onCreateView inflates the layout, gives the back
 * row and the period row their click objects, and fills the period label from the stored setting
 * only on first creation.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.fenrilix.clouddrive.R
import com.fenrilix.sdk.Settings

import app.share.options.ClickHandler
import app.ui.options.ClickDispatcher

class KeepDownloadedFilesFragment : Fragment() {
    /**
     * Assigned in onCreateView and publicly visible, so reading it before the view is created
     * throws.
     */
    lateinit var periodTextView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_keep_downloaded_files, container, false)
        val settings = Settings.instance

        view.findViewById<ConstraintLayout>(R.id.cl_keep_downloaded_files_back).setOnClickListener(ClickDispatcher(9, this))
        periodTextView = view.findViewById(R.id.tv_period)
        view.findViewById<ConstraintLayout>(R.id.cl_period).setOnClickListener(ClickHandler(this, 6, settings))

        // Skipped on recreation with saved state: the label (freezesText) keeps its text then.
        if (savedInstanceState == null) {
            val resources = getResources();
            val periods = resources.getStringArray(R.array.keep_downloaded_files_options_array)
            // The stored value picks an entry by position in the options array, so it must lie
            // between 0 and the array size minus one; a value of 0 shows the first option.
            periodTextView.text = periods[settings.getKeepDownloadedFiles()]
        }

        return view
    }
}
