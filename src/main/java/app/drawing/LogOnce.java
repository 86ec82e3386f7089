/*
 * Writes Android warnings under the tag LOTTIE at most once per distinct message text, recording
 * each logged message in the static LogOnceState.messages collection that both methods share.
 */
package app.drawing;

import android.util.Log;

public abstract class LogOnce {
    public static final LogOnceState instance = new LogOnceState();

    // Only verifies that the shared state is present.
    public static void checkInstance() {
        instance.getClass();
    }

    public static void warnOnceWithError(String message, Throwable error) {
        instance.getClass();
        // The match is on the message alone, so a repeat that carries a different error is still
        // suppressed.
        if (LogOnceState.messages.contains(message)) {
            return;
        }
        Log.w("LOTTIE", message, error);
        LogOnceState.messages.add(message);
    }

    public static void warnOnce(String message) {
        instance.getClass();
        if (LogOnceState.messages.contains(message)) {
            return;
        }
        Log.w("LOTTIE", message, null);
        LogOnceState.messages.add(message);
    }
}
