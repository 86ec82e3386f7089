/*
 * Dialog that shows the app's name inside the about text and offers two consent buttons. Both
 * buttons get a ConsentClickListener built from this fragment, the shared Settings and an index of
 * 0 or 1. The listener reaches the injected FlowManager through lazyValue, so that field must stay
 * public and non-private.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenrilix.clouddrive.R
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.flows.FlowManager
import org.koin.android.ext.android.inject

class AboutFragment: DialogFragment() {

    /** Read by ConsentClickListener to send the consent choice. */
    @JvmField
    val lazyValue: Lazy<FlowManager> = inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_about, container, false)
        val settings: Settings = Settings.instance

        // labelRes is 0 when the label is a literal string rather than a resource, so the
        // non-localized label is used; otherwise the label resource is loaded.
        val applicationName: String = if (requireContext().applicationInfo.labelRes == 0) requireContext().applicationInfo.nonLocalizedLabel.toString() else requireContext().getString(requireContext().applicationInfo.labelRes)
        val versionTextView: TextView = view.findViewById(R.id.versionTextView)
        versionTextView.text = String.format(getString(R.string.ABOUT_apptext), applicationName)

        view.findViewById<View>(R.id.aboutTextBox).setOnTouchListener(ConsumeTouchListener())
        // The third argument, 0 or 1, is the only thing that tells the two buttons' listeners
        // apart.
        view.findViewById<Button>(R.id.buttonAgreeRush).setOnClickListener(ConsentClickListener(this, settings, 0))
        view.findViewById<Button>(R.id.buttonAgreeCr).setOnClickListener(ConsentClickListener(this, settings, 1))

        return view
    }
}
