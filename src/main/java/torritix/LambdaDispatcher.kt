/*
 * Packs many unrelated no-argument bodies into one function type. Each instance holds an integer
 * that picks a branch of invoke, and a target that the branch casts to the type it works on.
 * Branches run only for their effect return Unit, and the others return the computed value as
 * Any?. Any kind outside 0 to 28 falls to the last branch, which treats the target as r0.n0_2.
 */
package torritix

import J6.v_2
import Z0.h0_2
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import c0.L_2
import c0.g0_2
import c0.s0_2
import f7.E_2
import f7.H_2
import f7.I_2
import f7.J_2
import f7.K_2
import f7.M_2
import f7.n0_2
import f7.o0_2
import f7.q0_2
import g0.G_2
import java.io.File
import java.text.BreakIterator
import java.util.LinkedHashSet
import o7.Q_2
import o8.D_2
import r0.b0_2
import kotlin.jvm.internal.Lambda

/**
 * Function object whose [kind] selects the body that [invoke] runs, with [target] as the
 * object that body works on.
 */
class LambdaDispatcher(
    val kind: Int,
    val target: Any?,
) : Lambda<Any?>(0), () -> Any? {
    /**
     * Every cast is unchecked, so pairing a kind with a target of another type throws
     * ClassCastException.
     */
    override fun invoke(): Any? = when (kind) {
        // Supertypes of a captured type constructor, computed lazily.
        0 -> (target as CapturedTypeConstructor).supertypesProvider?.invoke()
        1 -> ((target as L_2).i0 as () -> Boolean).invoke()
        // Resumes every pending request whose rectangle is already visible, then updates the offset.
        2 -> {
            val r = target as c0.r_2
            val h01 = r.h0
            // Works from the end of the vector. A null rectangle counts as visible and is resumed
            // as well, so the loop stops only at a non-null rectangle that fails r.e0 or when the
            // vector is empty.
            while (true) {
                if (!h01.a.l()) {
                    break
                }
                val a2 = h01.a
                if (a2.k()) {
                    throw NoSuchElementException("MutableVector is empty.")
                }
                val d = (a2.Q[a2.S - 1] as c0.o_2).a_3.invoke() as I0.d_2?
                if (if (d == null) false else !r.e0(d, r.m0)) {
                    break
                }
                (a2.n(a2.S - 1) as c0.o_2).b.resumeWith(Result.success(Unit))
            }
            // l0 is cleared only once the rectangle from d0 passes e0 with m0; otherwise it stays
            // set for a later run.
            if (r.l0) {
                val d = r.d0()
                if (d != null && r.e0(d, r.m0)) {
                    r.l0 = false
                }
            }
            // Assigned on every run, whether or not any request was resumed.
            r.o0.e = c0.r_2.c0(r)
            Unit
        }
        3 -> {
            val f0 = (target as g0_2).f0
            // True when f0.a.i() or the g flag holds; otherwise the result of c.b(), or false when
            // c is null.
            if (!f0.a.i() && !(f0.g.value as Boolean)) {
                f0.c?.b() ?: false
            } else {
                true
            }
        }
        4 -> {
            Y0.g_2.p(target as s0_2, h0_2.e)
            Unit
        }
        // Checks that the file has the Preferences file extension.
        5 -> {
            val file = (target as d2.b_2).invoke() as File
            check(
                file.extension == "preferences_pb"
            ) {
                "File extension for file: $file does not match required extension for" +
                    " Preferences file: preferences_pb"
            }
            // Returns the checked file itself, so callers get the path only after the extension
            // check passes.
            file
        }
        6 -> {
            val a = target as f1.a_2
            val textLocale = a.a.W.textLocale
            val theText = a.d.d.text
            val result = X7.d_2(29)
            val searchStop = theText.length
            if (theText.length < 0) throw IllegalArgumentException("input start index is outside the CharSequence")
            if (searchStop < 0 || searchStop > theText.length) throw IllegalArgumentException("input end index is outside the CharSequence")
            val bi = BreakIterator.getWordInstance(textLocale)
            Math.max(0, -50)
            Math.min(theText.length, searchStop + 50)
            bi.setText(g1.c_2(searchStop, theText))
            result
        }
        7 -> q0_2.a((target as E_2).e())
        8 -> H_2(target as I_2)
        9 -> J_2(target as K_2)
        10 -> f7.L_2(target as M_2)
        11 -> {
            val upperBounds = (target as o0_2).Q.upperBounds
            // Each upper bound keeps its order and is wrapped with a null second argument.
            upperBounds.map { n0_2(it, null) }
        }
        12 -> G_2(target as A0.o_2, v_2.Q)
        13 -> g1.f_2((target as g1.r_2).d)
        // Content-aware hash of a map whose values may be arrays.
        14 -> {
            // Each entry adds (key hash * 127) xor value hash, and array values hash by content.
            // For example, key hash 1 and intArrayOf(2), whose content hash is 33, give 127 xor 33
            // = 94. Addition is order-independent, so map iteration order does not change the
            // result.
            var hashCode = 0
            (target as Map<String, Any>).forEach { (key, value) ->
                hashCode += key.hashCode() * 127 xor when (value) {
                    is BooleanArray -> value.contentHashCode()
                    is CharArray -> value.contentHashCode()
                    is ByteArray -> value.contentHashCode()
                    is ShortArray -> value.contentHashCode()
                    is IntArray -> value.contentHashCode()
                    is FloatArray -> value.contentHashCode()
                    is LongArray -> value.contentHashCode()
                    is DoubleArray -> value.contentHashCode()
                    is Array<*> -> value.contentHashCode()
                    else -> value.hashCode()
                }
            }
            hashCode
        }
        15 -> {
            val h = target as k0.h_2
            // The value is cleared before the u, t and s calls run in that order, and the branch
            // always returns true.
            h.o0.value = null
            Y0.g_2.u(h)
            Y0.g_2.t(h)
            Y0.g_2.s(h)
            true
        }
        16 -> {
            val k = target as k0.k_2
            // Same steps as kind 15, applied to the n0_3 state.
            k.n0_3.value = null
            Y0.g_2.u(k)
            Y0.g_2.t(k)
            Y0.g_2.s(k)
            true
        }
        // Computes the built-ins once and drops the initializer afterwards.
        17 -> {
            val builtins = target as k7.i
            val initializer = builtins.f
                ?: throw AssertionError("JvmBuiltins instance has not been initialized properly")
            val h = initializer.invoke() as k7.h_2
            // Clearing f makes any later run throw the AssertionError, so the initializer runs at
            // most once through this path.
            builtins.f = null
            h
        }
        18 -> target
        // Looks up the service by name through the context of a and casts the result.
        19 -> (target as b1.d_2).a.context
            .getSystemService("input_method") as InputMethodManager
        // false is the fullEditor flag, giving a minimal connection bound to view a.
        20 -> BaseInputConnection((target as b1.d_2).a, false)
        21 -> ((target as l7.L_2).b as (Any?) -> Any?).invoke(b8.f_2.a) as T7.o_2
        22 -> {
            val l = target as m7.l_2
            l.a.i(l.b).o()
        }
        23 -> "| >> parameters " + (target as j9.a_2) + " "
        // Toggles the boolean state.
        24 -> {
            val a = target as o0.a_2
            a.Z.value = !(a.Z.value as Boolean)
            Unit
        }
        25 -> o5.n_2(target as b2.h_2)
        26 -> (target as Q_2).c0.value as List<*>
        27 -> {
            val b = target as p1.b_2
            // Yields b.a_3.g only when the a field of c's value is neither f_2.c nor accepted by
            // f_2.e; otherwise null.
            if ((b.c.value as I0.f_2).a != I0.f_2.c &&
                !I0.f_2.e((b.c.value as I0.f_2).a)
            ) {
                (b.c.value as I0.f_2).a
                b.a_3.g
            } else {
                null
            }
        }
        // Groups the entries by their key, or by key and value when a value is present.
        28 -> {
            val map = HashMap<Any, Any>()
            val b0 = target as b0_2
            val size = b0.a.size
            // Reads the list by index and builds a fresh map on each run.
            for (index in 0 until size) {
                val l = b0.a.get(index) as r0.L_2
                val b = l.b
                // An entry without b groups under a alone. An entry with b groups under a K_2 of a
                // and b, so entries with the same a but different b land in separate sets.
                // LinkedHashSet keeps insertion order and drops duplicates.
                if (b == null) {
                    val a = l.a
                    val o: Any = a
                    val o2 = map[o]
                    ((o2 ?: LinkedHashSet<Any>().also { map[o] = it }) as LinkedHashSet<Any>).add(l)
                } else {
                    val k = r0.K_2(l.a, l.b)
                    val o3 = map[k]
                    ((o3 ?: LinkedHashSet<Any>().also { map[k] = it }) as LinkedHashSet<Any>).add(l)
                }
            }
            map
        }
        // Resumes the frame clock awaiter unless the recomposer is shutting down.
        else -> {
            val n0 = target as r0.n0_2
            // s() and the state check run under the n0.b lock, while the resume below runs after
            // the lock is released.
            val j = synchronized(n0.b) {
                val j = n0.s()
                // Any state ordered at or below ShuttingDown throws instead of returning an
                // awaiter.
                if ((n0.r.value as r0.h0_2) <= r0.h0_2.ShuttingDown) {
                    throw D_2.a(
                        "Recomposer shutdown; frame clock awaiter will never resume",
                        n0.d
                    )
                }
                j
            }
            // A null from s() leaves nothing to resume.
            if (j != null) {
                (j as o8.l_2).resumeWith(Result.success(Unit))
            }
            Unit
        }
    }
}
