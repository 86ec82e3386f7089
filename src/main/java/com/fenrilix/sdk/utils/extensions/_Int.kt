/*
 * Null reads as 0; toBoolean is true only for non-null, nonzero values.
 */
package com.fenrilix.sdk.utils.extensions

internal fun Int?.orZero(): Int = this ?: 0

internal fun Int?.toBoolean(): Boolean {
    return this != null && this != 0
}
