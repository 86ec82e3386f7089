package app.tasks2;

/**
 * Produces a value from a completed {@link Task}.
 *
 * @see Task#continueWith(java.util.concurrent.Executor, Continuation)
 */
public interface Continuation {
    /**
     * @param task The antecedent task that has just been completed and is ready for further
     *             processing.
     * @return The derived value
     */
    Object apply(Task task);
}
