package com.fenrilix.sdk.flows

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class FlowManager {
    
    private val coroutineFlowScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Without replay, events emitted before any collector subscribes are dropped.
     */
    private val _eventFlow = MutableSharedFlow<FlowEvents>()

    private val eventsFlow: SharedFlow<FlowEvents> = _eventFlow.asSharedFlow()

    fun collectEvent(scope: CoroutineScope? = null, unit: (FlowEvents) -> Unit) {
        val coroutineScope = scope ?: coroutineFlowScope
        coroutineScope.launch {
            eventsFlow.collect { unit(it) }
        }
    }

    fun emitEvent(event: FlowEvents) {
        // Each emit gets its own coroutine, so callers never suspend, but event order is not
        // guaranteed.
        coroutineFlowScope.launch {
            _eventFlow.emit(event)
        }
    }

}
