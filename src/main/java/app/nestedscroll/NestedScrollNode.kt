/*
 * Links a scroll connection into a chain of nodes. Each node provides itself under
 * ModifierLocalNestedScroll, so nodes below it find it as their ancestor. Each node then splits
 * scroll and fling deltas between its own parentConnection and that ancestor: in the pre phase the
 * ancestor goes first and parentConnection gets the rest, and in the post phase the order is
 * reversed. Attaching points the delegate at this node and hands it this node's coroutine scope.
 */
package app.nestedscroll

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.modifier.ModifierLocalMap
import androidx.compose.ui.modifier.ModifierLocalModifierNode
import androidx.compose.ui.modifier.SingleLocalMap
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope

class NestedScrollNode(
    var parentConnection: NestedScrollConnection,
    nsDelegate: NestedScrollDelegate?,
) : DelegatingNode(), ModifierLocalModifierNode, NestedScrollConnection {

    override val providedValues: ModifierLocalMap get() = localStateHolder
    private val localStateHolder = SingleLocalMap(ModifierLocalNestedScroll)
    var delegate: NestedScrollDelegate = nsDelegate ?: NestedScrollDelegate()

    init {
        localStateHolder[ModifierLocalNestedScroll] = this
    }

    override fun onAttach() {
        delegate.parentNode = this
        delegate.scopeProvider = { coroutineScope }
        delegate.coroutineScope = coroutineScope
    }

    override fun onDetach() {
        // Clears the link only if no other node has taken over this delegate since this one
        // attached.
        if (delegate.parentNode == this) {
            delegate.parentNode = null
        }
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Example: with available (0, 100) and the ancestor taking (0, 30), parentConnection is
        // offered (0, 70), and the sum of both parts is returned.
        val ownConsumed = getParentConnection()?.onPreScroll(available, source)
            ?: Offset.Zero
        val remaining = available - ownConsumed

        val parentConsumed = parentConnection.onPreScroll(remaining, source)
        return ownConsumed + parentConsumed
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        val parentConsumed = parentConnection.onPostScroll(consumed, available, source)
        // The ancestor sees what parentConnection used added to consumed, and only the leftover as
        // available.
        val ownConsumed = getParentConnection()?.onPostScroll(
            consumed = consumed + parentConsumed,
            available = available - parentConsumed,
            source = source
        ) ?: Offset.Zero
        return parentConsumed + ownConsumed
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        val parentConsumed = getParentConnection()?.onPreFling(available) ?: Velocity.Zero
        val remaining = available - parentConsumed

        val childConsumed = parentConnection.onPreFling(remaining)
        return parentConsumed + childConsumed
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        val ownConsumed = parentConnection.onPostFling(consumed, available)
        val parentConsumed = getParentConnection()?.onPostFling(
            consumed + ownConsumed,
            available - ownConsumed
        ) ?: Velocity.Zero
        return ownConsumed + parentConsumed
    }

    /**
     * Recurses up to the outermost attached node; if that node has no scope, this throws rather
     * than falling back to this node's scope.
     */
    fun resolveCoroutineScope(): CoroutineScope {
        return getParentNode()?.resolveCoroutineScope()
            ?: delegate.coroutineScope
            ?: throw IllegalStateException("in order to access nested coroutine scope you need to attach dispatcher to the `Modifier.nestedScroll` first.")
    }

    private fun getParentNode(): NestedScrollNode? {
        // The ancestor is looked up only while attached; otherwise null, and the scroll methods
        // then act as if there were no ancestor.
        return if (isAttached) {
            ModifierLocalNestedScroll.current as NestedScrollNode?
        } else {
            null
        }
    }

    fun getParentConnection(): NestedScrollConnection? {
        return if (isAttached) {
            ModifierLocalNestedScroll.current as NestedScrollConnection?
        } else {
            null
        }
    }
}
