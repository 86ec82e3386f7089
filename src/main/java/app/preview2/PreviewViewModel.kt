/*
 * At creation it registers a FlowEventHandler of kind 15 with the flow manager in viewModelScope,
 * so collection ends when the view model is cleared. onConnectionChanged hands one event to
 * ConnectionChangedEmitter along with this view model.
 */
package app.preview2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.flow.FlowEventHandler
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** State of the information screens: the connection comes back or goes. */
class PreviewViewModel(val flowManager: FlowManager) : ViewModel() {
    /**
     * With no replay or buffer, a value emitted while nobody collects is dropped.
     */
    val connectionState = MutableSharedFlow<Boolean>()
    val eventFlow: SharedFlow<Boolean> = connectionState

    init {
        @Suppress("UNCHECKED_CAST")
        flowManager.collectEvent(viewModelScope, FlowEventHandler(15, this) as (FlowEvents) -> Unit)
    }

    suspend fun onConnectionChanged(event: FlowEvents) {
        ConnectionChangedEmitter(this, event).run()
    }
}
