/*
 * Value type wrapping a non-null encoding name, with equality and hashing based on that name
 * alone.
 */
package app.event;

import app.util.CommonUtils;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        // Rejecting null here lets equals, hashCode and toString dereference name with no further
        // checks.
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Encoding)) {
            return false;
        }
        String Encoding = ((Encoding) o).name;
        return this.name.equals(Encoding);
    }

    @Override
    public final int hashCode() {
        // XOR with the constant 1000003 keeps equal names hashing equally.
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return CommonUtils.concat(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
