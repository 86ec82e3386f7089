package browser

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity

/** The browser's two tabs: page 0 shows the files header, page 1 the settings header. */
class TabPageChangeCallback(val activity: FileBrowserActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // The settings pages (f_settings_frame, over the pager) belong to the settings tab: out of sight on the others.
        activity.findViewById<View>(R.id.f_settings_frame).visibility = if (position == 1) View.VISIBLE else View.GONE
        if (position == 0) {
            activity.updateFilesTabHeader()
        } else if (position == 1) {
            activity.updateSettingsTabHeader()
        }
    }
}
