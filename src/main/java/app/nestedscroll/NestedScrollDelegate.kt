/*
 * Lets code outside the modifier chain send fling velocities to the nested scroll node above the
 * attached node, and get a coroutine scope from it. NestedScrollNode fills these fields when it
 * attaches and clears parentNode when it detaches; with no parent, both dispatches return
 * Velocity.Zero.
 */
package app.nestedscroll

import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope

class NestedScrollDelegate {

    var parentNode: NestedScrollNode? = null
    var scopeProvider: () -> CoroutineScope? = { coroutineScope }
    var coroutineScope: CoroutineScope? = null

    suspend fun dispatchPreFling(available: Velocity): Velocity {
        return getParentNode()?.onPreFling(available) ?: Velocity.Zero
    }

    suspend fun dispatchPostFling(consumed: Velocity, available: Velocity): Velocity {
        return getParentNode()?.onPostFling(consumed, available) ?: Velocity.Zero
    }

    /**
     * Throws while the provider yields null, which is the case before any node has attached.
     */
    fun requireCoroutineScope(): CoroutineScope {
        return scopeProvider()
            ?: throw IllegalStateException("in order to access nested coroutine scope you need to attach dispatcher to the `Modifier.nestedScroll` first.")
    }

    // The nested scroll node provided above the attached node, if any.
    fun getParentNode(): NestedScrollNode? =
        parentNode?.run { ModifierLocalNestedScroll.current as NestedScrollNode? }
}
