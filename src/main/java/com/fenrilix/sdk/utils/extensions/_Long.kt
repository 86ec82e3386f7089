/*
 * Long counterparts: null becomes 0L, and toBoolean requires a non-null, nonzero value.
 */
package com.fenrilix.sdk.utils.extensions

internal fun Long?.orZero(): Long = this ?: 0L

internal fun Long?.toBoolean(): Boolean {
    return this != null && this != 0L
}
