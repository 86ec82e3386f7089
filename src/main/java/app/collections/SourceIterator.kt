/*
 * Walks one of several container kinds chosen by the integer kind tag, casting source to the
 * matching type in each of hasNext, next and remove. All three share one index cursor: for every
 * kind except 0 it counts up from zero, while kind 0 starts at the container's c and counts down.
 * The Array constructor selects kind 7, and the y_2 constructor selects kind 0 and presets index.
 */
package app.collections

import G8.y_2
import J6.d_2
import android.view.ViewGroup
import t0.IdentityArraySet
import java.util.NoSuchElementException

class SourceIterator(
    private val kind: Int,
    private val source: Any?
) : MutableIterator<Any?> {

    private var index: Int = 0

    constructor(src: Array<*>) : this(7, src)

    constructor(src: y_2) : this(0, src) {
        index = src.c
    }

    override fun hasNext(): Boolean {
        return when (kind) {
            0 -> index > 0
            1 -> index < (source as ByteArray).size
            2 -> index < (source as IntArray).size
            3 -> index < (source as LongArray).size
            4 -> index < (source as ShortArray).size
            5 -> index < (source as d_2<*>).d()
            6 -> index < (source as ViewGroup).childCount
            7 -> index < (source as Array<*>).size
            else -> index < (source as IdentityArraySet<*>).size
        }
    }

    override fun next(): Any? {
        when (kind) {
            0 -> {
                // index counts down from the element count, so elements are read front to back
                val container = source as y_2
                // Example: with c = 3, index goes 3, 2, 1, so position is 0, 1, 2, and hasNext
                // turns false once index reaches 0.
                val position = container.c - index--
                return container.e[position]
            }
            1 -> {
                if (index >= (source as ByteArray).size) throw NoSuchElementException(index.toString())
                // The signed value is read as unsigned, so a byte of -1 comes back as 255; kinds 2
                // to 4 do the same at their own widths.
                return (source as ByteArray)[index++].toUByte()
            }
            2 -> {
                if (index >= (source as IntArray).size) throw NoSuchElementException(index.toString())
                return (source as IntArray)[index++].toUInt()
            }
            3 -> {
                if (index >= (source as LongArray).size) throw NoSuchElementException(index.toString())
                return (source as LongArray)[index++].toULong()
            }
            4 -> {
                if (index >= (source as ShortArray).size) throw NoSuchElementException(index.toString())
                return (source as ShortArray)[index++].toUShort()
            }
            5 -> {
                if (!hasNext()) throw NoSuchElementException()
                return (source as d_2<*>).get(index++)
            }
            6 -> {
                // getChildAt returns null past the last child, and that case is turned into
                // IndexOutOfBoundsException here.
                return (source as ViewGroup).getChildAt(index++).apply {
                    if (this == null) throw IndexOutOfBoundsException()
                }
            }
            7 -> {
                try {
                    return (source as Array<*>)[index++]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    // The failed read has already advanced index, so it is stepped back to leave
                    // the cursor unchanged.
                    index--
                    throw NoSuchElementException(e.message)
                }
            }
            else -> return (source as IdentityArraySet<*>).values[index++]!!
        }
    }

    override fun remove() {
        when (kind) {
            // Pre-decrementing removes the child last returned by next and moves the cursor back,
            // so the child that shifts into its slot is not skipped.
            6 -> (source as ViewGroup).removeViewAt(--index)
            else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }
}
