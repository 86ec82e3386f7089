/*
 * Holds a mutable Logger and a count, alongside one shared default Logger.
 */
package app.holder;

import logging.Logger;

public final class SharedState {
    public static final Logger DEFAULT = new Logger();

    public Logger value;

    public int count;
}
