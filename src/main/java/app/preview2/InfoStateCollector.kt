package app.preview2

import kotlinx.coroutines.flow.collectLatest

/**
 * Runs one handler per event from the source.
 */
internal class InfoStateCollector(
    private val source: InformationSource,
    private val collectorFactory: () -> Unit
) {
    suspend fun run() {
        // collectLatest cancels a handler still running when a newer event arrives.
        source.eventFlow.collectLatest { event ->
            InfoEventHandler(collectorFactory).run(event)
        }
    }
}
