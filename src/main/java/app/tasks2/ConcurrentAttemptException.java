/*
 * IllegalStateException for concurrent attempts at a named task, with constructors that set a
 * message and, optionally, a cause.
 */
package app.tasks2;

import checks.ParameterChecks;

public final class ConcurrentAttemptException extends IllegalStateException {
    public static final int CODE;

    static {
        CODE = 0;
    }

    public ConcurrentAttemptException(String taskName, Throwable cause) {
        // For task name "upload" the message is "Concurrent upload attempts"; the name passes
        // ParameterChecks.checkNotNull before use.
        super("Concurrent " + checkTaskName(taskName) + " attempts", cause);
    }

    public ConcurrentAttemptException(String message) {
        super(message);
    }

    // The int only selects this overload.
    public ConcurrentAttemptException(String message, Throwable cause, int marker) {
        super(message, cause);
    }

    private static String checkTaskName(String taskName) {
        ParameterChecks.checkNotNull("taskName", taskName);
        return taskName;
    }
}
