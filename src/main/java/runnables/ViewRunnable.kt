package runnables

import android.view.View
import app.ui2.RootShareListFragment

/**
 * Posted by the file browser a second after a metadata sync ends: hides the files tab's sync bar.
 * kind names the action (20, the only one posted: hide the metadata status bar).
 */
class ViewRunnable(val kind: Int, val tabFragment: RootShareListFragment) : Runnable {
    override fun run() {
        tabFragment.metadataStatusBarConstraintLayout.visibility = View.GONE
    }
}
