/*
 * Top-level settings menu: shows the stored user email and turns each tap area into a navigation
 * action to account, files or backup settings, or to the logout destination.
 * replaceSettingsFragment offers a second route that stacks a fragment over a placeholder frame
 * through the parent fragment manager instead of the navigation controller. The NetworkManager is
 * injected lazily, so it is created only on first access.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.fenrilix.clouddrive.R
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.network.NetworkManager
import org.koin.android.ext.android.inject

class SettingsFragment : Fragment() {

    /** Read by ActionClickListener before it opens the cache-delete confirmation. */
    @JvmField
    val lazyHolder: Lazy<NetworkManager> = inject()

    /**
     * Uses add rather than replace, so the current content stays underneath the new fragment. The
     * "settings" back stack entry lets Back pop it. The four animations are, in order, enter,
     * exit, pop-enter and pop-exit.
     */
    fun replaceSettingsFragment(fragment: Fragment) {
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                    R.anim.slide_in_left,
                    R.anim.slide_out_right,
                    R.anim.slide_out_right,
                    R.anim.slide_out_left
            )
            .add(R.id.settingsPlaceholderFrameLayout, fragment)
            .addToBackStack("settings")
            .commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        val layout = view.findViewById<ConstraintLayout>(R.id.layout)

        val settings = Settings.instance

        val userEmailTextView = view.findViewById<TextView>(R.id.emailTextView)
        userEmailTextView.text = settings.userMail

        val profileTapArea = view.findViewById<ConstraintLayout>(R.id.constraintLayoutAccountSettings)
        profileTapArea.setOnClickListener {
            NavHostFragment.findNavController(this)
                    .navigate(R.id.action_settingsFragment_to_accountSettingsFragment)
        }

        val filesTapArea = view.findViewById<ConstraintLayout>(R.id.constraintLayoutFilesSettings)
        filesTapArea.setOnClickListener {
            NavHostFragment.findNavController(this)
                .navigate(R.id.action_settingsFragment_to_filesSettingsFragment)
        }


        val backupTapArea = view.findViewById<ConstraintLayout>(R.id.constraintLayoutBackupSettings)
        backupTapArea.setOnClickListener {
            NavHostFragment.findNavController(this)
                .navigate(R.id.action_settingsFragment_to_backupSettingsFragment)
        }

        val logoutTapArea = view.findViewById<ConstraintLayout>(R.id.constraintLayoutLogout)
        logoutTapArea.setOnClickListener {
            // Logout navigates straight to a destination id rather than to an action from this
            // fragment.
            NavHostFragment.findNavController(this).navigate(R.id.logoutActivity)
        }
        return view;
    }
}
