/*
 * Holds the concrete JavaType values bound to a generic type's parameters, with equality and
 * hashing based only on those types. The names array only sets the expected length and is not
 * stored, so two bindings with the same types but different names are equal. The hash is computed
 * once and reused by equals and hashCode.
 */
package app.types;

import com.fasterxml.jackson.databind.JavaType;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Value type that contains information about actual types to use for
 * resolving type parameters of a generic type.
 */
public final class TypeBindings implements Serializable
{
    /**
     * Shared binding with no parameters. Its hash is Arrays.hashCode of an empty array, which is
     * 1, and it prints as "<>".
     */
    public static final TypeBindings EMPTY = new TypeBindings(new String[0], new JavaType[0]);

    public final JavaType[] types;
    public final int hash;

    /**
     * names and t must have the same length; for example, 2 names with 1 type throws, with both
     * counts in the message.
     */
    public TypeBindings(String[] names, JavaType[] t)
    {
        types = t;
        if (names.length != t.length) { // sanity checks, should never occur
            throw new IllegalArgumentException("Mismatching names ("+names.length+"), types ("+t.length+")");
        }
        hash = Arrays.hashCode(types);
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null || o.getClass() != TypeBindings.class) return false;
        TypeBindings other = (TypeBindings) o;
        // Different hashes prove the arrays differ, so the element-wise comparison runs only when
        // the hashes match.
        if (hash != other.hash) return false;
        return Arrays.equals(types, other.types);
    }

    @Override
    public final String toString()
    {
        int len = types.length;
        if (len == 0) {
            return "<>";
        }
        StringBuilder sb = new StringBuilder();
        sb.append('<');
        // Entries are separated by commas without spaces, and null entries print as ?, so two
        // nulls give "<?,?>".
        for (int i = 0; i < len; ++i) {
            if (i > 0) {
                sb.append(',');
            }
            JavaType t = types[i];
            if (t == null) {
                sb.append("?");
            } else {
                StringBuilder b = new StringBuilder(40);
                t.b(b);
                sb.append(b.toString());
            }
        }
        sb.append('>');
        return sb.toString();
    }

    @Override
    public final int hashCode() { return hash; }
}
