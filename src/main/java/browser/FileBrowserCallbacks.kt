package browser

import android.view.MenuItem
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

/** The bottom navigation: the item's position in the menu is the page shown (0 files, 1 settings). */
class FileBrowserCallbacks(val activity: FileBrowserActivity) : BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val menu = activity.bottomNavigationView.menu
        for (i in 0 until menu.size()) {
            if (menu.getItem(i) == item) activity.tabViewPager.currentItem = i
        }
        return true
    }
}
