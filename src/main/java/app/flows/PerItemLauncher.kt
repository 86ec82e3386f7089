/*
 * Drains the channel and launches a separate coroutine in the given scope for each received item,
 * so items are processed concurrently. invoke suspends until the channel is closed.
 */
package app.flows

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import r0.T_2

class PerItemLauncher(
    private val source: Channel<Any?>,
    private val target: ItemTarget,
    private val pendingHandler: T_2,
    private val finishHandler: T_2,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        for (source2 in source) {
            // Process the item just received
            val item = source2
            scope.launch {
                processItem(item, target, pendingHandler, finishHandler)
            }
        }
    }
}
