package com.fenrilix.sdk.flows

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

class FlowManager {
    
    private val coroutineFlowScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Without replay, events emitted before any collector subscribes are dropped.
     */
    private val _eventFlow = MutableSharedFlow<FlowEvents>()

    @PublishedApi
    internal val eventsFlow: SharedFlow<FlowEvents> = _eventFlow.asSharedFlow()

    /** The events of type [T] only, as they are emitted from now on. */
    inline fun <reified T : FlowEvents> getEventSharedFlow(): Flow<T> = eventsFlow.filterIsInstance<T>()

    fun collectEvent(scope: CoroutineScope? = null, unit: (FlowEvents) -> Unit) {
        val coroutineScope = scope ?: coroutineFlowScope
        // Subscribes before returning: an event emitted right after (no replay) still reaches it.
        coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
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
