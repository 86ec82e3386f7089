/*
 * Keeps a fixed-capacity stack of reusable objects: release pushes onto the top, acquire pops from
 * the top, and a full pool drops released objects. One constructor takes a positive capacity, the
 * other uses 256.
 */
package util.pool

public open class ObjectPool<T : Any> {
    private val items: Array<Any?>
    private var size: Int = 0
    private val mode: Int

    public constructor(maxPoolSize: Int) {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls(maxPoolSize)
        mode = 0
    }

    public constructor() {
        items = arrayOfNulls(256)
        mode = 1
    }

    /**
     * Both branches pop alike, clearing the slot. For example, with capacity 2, releasing A then B
     * makes acquire return B, then A, then null.
     */
    @Suppress("UNCHECKED_CAST")
    public fun acquire(): T? {
        return when (mode) {
            0 -> {
                var result: Any?
                if (size > 0) {
                    val index = size - 1
                    result = items[index]
                    items[index] = null
                    size--
                } else {
                    result = null
                }
                result as T?
            }

            else -> return when {
                size > 0 -> {
                    val index = size - 1
                    val acquired = items[index] as T
                    items[index] = null
                    size--
                    acquired
                }

                else -> null
            }
        }
    }

    public fun release(instance: T) {
        if (size < items.size) {
            items[size] = instance
            size++
        }
    }

    /**
     * Compares identity over all slots, including empty ones, so releasing the same instance twice
     * throws IllegalStateException. When the pool is full it returns false and stores nothing.
     */
    public fun releaseChecked(instance: T): Boolean {
        check(items.none { it === instance }) { "Already in the pool!" }
        return if (size < items.size) {
            items[size] = instance
            size++
            true
        } else {
            false
        }
    }
}
