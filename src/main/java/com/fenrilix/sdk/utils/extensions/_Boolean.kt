/*
 * Converts a Boolean to an Int: true gives 1, false gives 0.
 */
package com.fenrilix.sdk.utils.extensions

internal fun Boolean.toInt() : Int = if(this) 1 else 0
