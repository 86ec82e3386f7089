package browser

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui2.HostContainerFragment
import app.ui2.RootShareListFragment

/** The browser's two pages: 0 the files tab (the share list), 1 the settings tab. */
class TabsPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment =
        if (position == 0) RootShareListFragment() else HostContainerFragment()
}
