package browser

import androidx.viewpager2.widget.ViewPager2
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity

/** The browser's two tabs: page 0 shows the files header, page 1 the settings header. */
class TabPageChangeCallback(val activity: FileBrowserActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        if (position == 0) {
            activity.updateFilesTabHeader()
        } else if (position == 1) {
            activity.updateSettingsTabHeader()
        }
    }
}
