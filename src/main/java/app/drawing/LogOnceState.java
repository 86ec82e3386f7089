package app.drawing;

import java.util.HashSet;
import java.util.Set;

/**
 * The messages {@link LogOnce} has logged in this process.
 */
public final class LogOnceState {
    public static final Set<String> messages = new HashSet<>();
}
