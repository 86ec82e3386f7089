/*
 * Type holder built on D7.c_2 from a given type, printed as "{Transient} : " followed by its
 * default type.
 */
package app.descriptor;

import a8.x_2;

public final class TransientClassType extends D7.c_2 {
    public TransientClassType(x_2 kotlinType) {
        super(kotlinType);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "{Transient} : " + getDefaultType();
    }
}
