/*
 * Wraps a type projection as a type constructor whose supertypes come lazily from an optional
 * provider. Equality and hashing follow the original constructor by identity, so copies built from
 * the same original compare equal.
 */
package torritix

import N4.k0_2
import a8.P_2
import a8.x_2
import kotlin.Lazy
import kotlin.LazyThreadSafetyMode

class CapturedTypeConstructor(val projection: P_2, var supertypesProvider: (() -> List<x_2>)? = null, val original: CapturedTypeConstructor? = null, val typeParameter: l7.P_2? = null
) : N7.b_2 {
    /**
     * PUBLICATION mode lets racing threads each run the provider, but only the first value
     * returned is kept; a null provider gives null.
     */
    val lazySupertypes: Lazy<List<x_2>?> =
        lazy(LazyThreadSafetyMode.PUBLICATION, { supertypesProvider?.invoke() })

    override fun a(): P_2 {
        return projection
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != CapturedTypeConstructor::class.java) return false
        // Same original constructor (or the instance itself when there is none), by identity.
        return (this.original ?: this) === ((other as CapturedTypeConstructor).original ?: other)
    }

    /**
     * Matches equals: constructors sharing an original share its hash, and one without an original
     * uses its identity hash.
     */
    override fun hashCode(): Int = this.original?.hashCode() ?: super.hashCode()
    override fun p(): i7.h_2 {
        return k0_2.z((projection.b()))
    }

    override fun r(): l7.g_2? {
        return null
    }

    /**
     * A null provider or a null result yields an empty collection.
     */
    override fun s(): Collection<x_2> = lazySupertypes.value ?: emptyList()
    override fun q(): Boolean = false
    override fun t(): List<l7.P_2> = emptyList()
    override fun toString(): String = "CapturedType($projection)"
}
