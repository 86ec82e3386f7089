package app.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import browser.SettingsListener
import com.fenrilix.clouddrive.R

/**
 * The settings tab's navigation (res/navigation/settings_navigation.xml). Its home, SettingsFragment,
 * is the tab's own page; the screens it leads to open over the browser in f_settings_frame, each on
 * the activity's back stack as "settings", where the browser finds them to set its header and keeps
 * them out of the folder path.
 */
object SettingsNavigation {
    /** A controller for [activity]'s settings screens, found by the fragments under [root]. */
    fun install(activity: FragmentActivity, root: View) {
        val controller = NavHostController(activity)
        controller.setLifecycleOwner(activity)
        controller.setViewModelStore(activity.viewModelStore)
        controller.navigatorProvider.addNavigator(SettingsFrameNavigator(activity.supportFragmentManager))
        if (activity is SettingsListener) controller.navigatorProvider.addNavigator(SignOutNavigator(activity))
        controller.setGraph(R.xml.settings_navigation)
        Navigation.setViewNavController(root, controller)
    }
}

/**
 * Fragment destinations for [SettingsNavigation]: the first (the home) is already on screen; each
 * further one is added to f_settings_frame. The header's back button pops them from the activity's
 * back stack, and the controller's stack follows.
 */
@Navigator.Name("fragment")
class SettingsFrameNavigator(private val fragmentManager: FragmentManager) : Navigator<FragmentNavigator.Destination>() {
    /** The entries this navigator put on screen, by their transaction's back-stack id. */
    private val shown = LinkedHashMap<Int, NavBackStackEntry>()

    init {
        fragmentManager.addOnBackStackChangedListener {
            val present = (0 until fragmentManager.backStackEntryCount).map { fragmentManager.getBackStackEntryAt(it).id }.toSet()
            for (id in shown.keys.filter { it !in present }.reversed()) state.pop(shown.remove(id)!!, false)
        }
    }

    override fun createDestination() = FragmentNavigator.Destination(this)

    override fun navigate(entries: List<NavBackStackEntry>, navOptions: NavOptions?, navigatorExtras: Extras?) {
        for (entry in entries) {
            if (state.backStack.value.isNotEmpty()) {
                val destination = entry.destination as FragmentNavigator.Destination
                val fragment = fragmentManager.fragmentFactory.instantiate(javaClass.classLoader!!, destination.className)
                fragment.arguments = entry.arguments
                shown[fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.stay, R.anim.stay, R.anim.slide_out_right)
                    .add(R.id.f_settings_frame, fragment)
                    .addToBackStack("settings")
                    .commit()] = entry
            }
            state.push(entry)
        }
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        val id = shown.entries.firstOrNull { it.value == popUpTo }?.key
        if (id != null) {
            shown.keys.filter { it >= id }.forEach { shown.remove(it) }
            fragmentManager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        state.pop(popUpTo, savedState)
    }
}

/**
 * The graph's logoutActivity (the settings home's "Log out" row): the browser signs the user out
 * ([SettingsListener.onLogout]), which wipes the data and opens the sign-in screen.
 */
@Navigator.Name("logout")
class SignOutNavigator(private val listener: SettingsListener) : Navigator<NavDestination>() {
    override fun createDestination() = NavDestination(this)

    override fun navigate(destination: NavDestination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Extras?): NavDestination? {
        listener.onLogout()
        return null
    }
}
