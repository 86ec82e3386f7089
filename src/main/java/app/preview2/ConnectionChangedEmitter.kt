/*
 * Pushes a ConnectionChangedEvent's flag into the connection state; any other event type makes the
 * cast throw.
 */
package app.preview2

import com.fenrilix.sdk.flows.FlowEvents

internal class ConnectionChangedEmitter(
    private val source: PreviewViewModel,
    private val events: FlowEvents
) {
    suspend fun run() {
        source.connectionState.emit((events as FlowEvents.ConnectionChangedEvent).isConnected)
    }
}
