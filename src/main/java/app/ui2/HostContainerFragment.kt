/*
 * Inflates the host layout and installs the settings navigation against the activity's coordinator
 * layout. On first creation it also adds a SettingsFragment, given the activity intent's extras as
 * arguments, through the activity's fragment manager.
 */
package app.ui2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.settings.SettingsFragment
import com.fenrilix.clouddrive.R

class HostContainerFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_host_container, container, false)
        // the settings screens find their NavController on the browser's root layout
        app.settings.SettingsNavigation.install(requireActivity(), requireActivity().findViewById(R.id.coordinator_layout))
        // When the fragment is recreated, the fragment manager restores the earlier
        // SettingsFragment by itself, so adding one here again would stack a duplicate.
        if (savedInstanceState == null) {
            val settings = SettingsFragment()
            settings.arguments = requireActivity().intent.extras
            requireActivity().supportFragmentManager.commit {
                add(R.id.fragment_host_container, settings)
            }
        }
        return root
    }
}
