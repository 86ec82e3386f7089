/*
 * Turns network availability and loss reported by NetworkManager into ConnectionChangedEvent
 * emissions on FlowManager, registering both callbacks once, when the listener is constructed.
 */
package com.fenrilix.sdk.network

import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager

class NetworkChangeListener(
    private val flowManager: FlowManager,
    networkManager: NetworkManager
) {
    init {
        networkManager.registerNetworkCallback(
            { emitConnectionChanged(isConnected = true) },
            { emitConnectionChanged(isConnected = false) }
        )
    }

    private fun emitConnectionChanged(isConnected: Boolean) {
        flowManager.emitEvent(FlowEvents.ConnectionChangedEvent(isConnected))
    }
}
