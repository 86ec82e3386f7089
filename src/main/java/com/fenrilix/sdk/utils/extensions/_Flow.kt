package com.fenrilix.sdk.utils.extensions

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.sample

/**
 * Refresh interval for adapters, in milliseconds.
 */
const val ADAPTER_REFRESH_INTERVAL = 1500L

/**
 * Returns a flow that emits the first item of the source immediately, then
 * samples the source every [emitInterval] milliseconds and, once the source
 * completes, emits the last item if it has not been emitted yet.
 * */
@OptIn(FlowPreview::class)
fun <T> Flow<T>.sampleWithFinalEmission(emitInterval: Long): Flow<T> {
    // channelFlow is needed because send runs both in the upstream onEach and in the sample
    // collector, which sit in different coroutines.
    return channelFlow {
        var lastValue: T? = null
        var isFirstEmission = true
        var lastEmittedValue: T? = null

        this@sampleWithFinalEmission.onEach { item ->
            lastValue = item
            if (isFirstEmission) {
                send(item)
                isFirstEmission = false
                lastEmittedValue = item
            }
        }.sample(emitInterval).collect { item ->
            send(item)
            lastEmittedValue = item
        }

        // A final item equal to the last one sent is not sent again, and a null final item is
        // never sent.
        if (lastValue != lastEmittedValue) {
            lastValue?.let { send(it) }
        }
    }
}
