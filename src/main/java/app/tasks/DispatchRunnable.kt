package app.tasks

import android.view.View
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.sdk.flows.FlowEvents

/**
 * Posted by BrowserCallbacks on the main looper when a folder has finished loading (kind 13): the
 * files tab's sort bar is offered only for a folder with items, and not while a search runs.
 */
class DispatchRunnable(val event: Any, val kind: Int, val activity: FileBrowserActivity) : Runnable {
    override fun run() {
        val loaded = event as FlowEvents.DidFinishLoadingEvent
        val empty = loaded.isListEmpty || !activity.searchQueryEmpty
        activity.currentTabFragment()?.sortBarConstraintLayout?.visibility = if (empty) View.GONE else View.VISIBLE
    }
}
