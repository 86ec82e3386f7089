/*
 * Converts integer values to pixels by multiplying by the system display density.
 */
package com.fenrilix.sdk.utils

import android.content.res.Resources

object DimensionUtils {

    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    @JvmName("toPxOf")
    fun toPx(value: Int): Int = value.toPx()

    fun Int.toPx(): Int {
        // The product is truncated toward zero, so 10 at density 2.75 gives 27.5 and returns 27.
        return (this * density).toInt()
    }
}
