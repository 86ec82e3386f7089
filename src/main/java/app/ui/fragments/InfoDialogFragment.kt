/*
 * Shows an informational screen whose title and subtitle come from string resource ids passed as
 * the "KEY_TITLE" and "KEY_SUBTITLE" arguments, with close and done buttons wired to shared click
 * handlers.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenrilix.clouddrive.R
import app.files.ui.DefaultClickListener
import app.ui.options.ClickDispatcher

class InfoDialogFragment : Fragment() {
    lateinit var titleTextView: TextView
    lateinit var subtitleTextView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_info_dialog, container, false)
        view.findViewById<View>(R.id.options_close_button).setOnClickListener(DefaultClickListener(1))
        titleTextView = view.findViewById(R.id.title_text_view)
        subtitleTextView = view.findViewById(R.id.subtitle_text_view)
        view.findViewById<TextView>(R.id.done_button).setOnClickListener(ClickDispatcher(16, this))

        // Both ids must be valid string resources; getString fails on an id that is not found,
        // including the 0 that getInt returns for a missing key.
        titleTextView.text = getString(requireArguments().getInt("KEY_TITLE"))
        subtitleTextView.text = getString(requireArguments().getInt("KEY_SUBTITLE"))

        return view
    }
}
