/*
 * Collects Boolean flags from the view model's event flow and passes each one to a new
 * InfoEventHandler. The given callback therefore runs for every true value and is skipped for
 * false.
 */
package app.preview2

import kotlinx.coroutines.flow.collectLatest

internal class InfoStateCollector(
    private val source: PreviewViewModel,
    private val collectorFactory: () -> Unit
) {
    suspend fun run() {
        source.eventFlow.collectLatest { event ->
            InfoEventHandler(collectorFactory).run(event)
        }
    }
}

/** Calls [onConnected] when the connection is back. */
internal class InfoEventHandler(private val onConnected: () -> Unit) {
    fun run(isConnected: Boolean) {
        if (isConnected) onConnected()
    }
}
