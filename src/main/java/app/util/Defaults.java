/*
 * Holds the constant DEFAULT, set to 0 in a static initializer.
 */
package app.util;

import java.util.Collections;

public abstract class Defaults {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        Collections.emptyIterator();
    }
}
