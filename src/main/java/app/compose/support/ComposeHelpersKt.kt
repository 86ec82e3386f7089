/*
 * Supports Compose runtime code with bit-shift and scope-matching helpers.
 * rememberComposableLambda opens a group under a rotated key and reuses the remembered
 * ComposableLambdaImpl or stores a new one. If the block changes, it invalidates the scopes held
 * in T and U, then ends the group.
 */
package app.compose.support

import androidx.compose.runtime.internal.ComposableLambdaImpl
import runtime.Composer
import runtime.Scope
import runtime.Sentinels

/**
 * Each slot takes 3 bits starting at offset 1, wrapping every 10 slots, so slot 2 and slot 12 both
 * shift by 7.
 */
fun computeShift(bits: Int, slot: Int): Int {
    return bits shl (slot % 10 * 3 + 1)
}

/**
 * Returns true for a null scope, an invalid scope, the same scope, or one sharing other's anchor.
 */
fun areEquivalent(scope: Scope?, other: Scope): Boolean {
    return scope == null || (scope is Scope && (!scope.valid() || scope == other || scope.anchor == other.anchor))
}

@JvmField
val EMPTY_SLOTS = EmptyNameResult(0, LongArray(0), arrayOfNulls<Any>(0))

fun rememberComposableLambda(composer: Composer, key: Int, block: Function<*>): ComposableLambdaImpl {
    val composableLambdaImpl: ComposableLambdaImpl
    // This group must stay paired with composer.end below. Rotating left by one bit turns key 1
    // into group key 2.
    composer.startGroup(Integer.rotateLeft(key, 1))
    val remembered = composer.rememberedValue()
    if (remembered === Sentinels.EMPTY) {
        composableLambdaImpl = ComposableLambdaImpl(key, block, true)
        composer.updateRememberedValue(composableLambdaImpl)
    } else {
        composableLambdaImpl = remembered as ComposableLambdaImpl
        if (composableLambdaImpl.S != block) {
            val wasNull = composableLambdaImpl.S == null
            composableLambdaImpl.S = block
            // A replaced block invalidates every scope that observed the previous one
            if (!wasNull && composableLambdaImpl.R) {
                val scope = composableLambdaImpl.T
                if (scope != null) {
                    val owner = scope.owner
                    if (owner != null) {
                        owner.invalidate(scope, null)
                    }
                    composableLambdaImpl.T = null
                }
                val scopes = composableLambdaImpl.U
                if (scopes != null) {
                    for (index in 0 until scopes.size) {
                        val item = scopes[index] as Scope
                        val owner2 = item.owner
                        if (owner2 != null) {
                            owner2.invalidate(item, null)
                        }
                    }
                    scopes.clear()
                }
            }
        }
    }
    composer.end(false)
    return composableLambdaImpl
}
