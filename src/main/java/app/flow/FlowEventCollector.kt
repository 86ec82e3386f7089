package app.flow

import android.view.View
import app.ui2.RootShareListFragment
import com.fenrilix.sdk.flows.FlowEvents

/**
 * Event collectors of the main screen's fragments; [kind] picks the one that runs. 22: the root
 * share list shows its progress panel while the shares' metadata is being synced.
 */
class FlowEventCollector(val kind: Int, val target: Any) : (FlowEvents) -> Unit {
    override fun invoke(event: FlowEvents) {
        val fragment = target as RootShareListFragment
        if (fragment.view == null) return
        when (event) {
            is FlowEvents.MetadataSyncProgressEvent -> fragment.progressLayout.visibility = View.VISIBLE
            is FlowEvents.MetadataSyncFinished -> fragment.progressLayout.visibility = View.GONE
            else -> {}
        }
    }
}
