package app.tasks2;

/**
 * Receives the task once it has completed.
 */
public interface OnCompleteListener {

    /**
     * Called when a task is complete.
     *
     * @param task The completed task
     */
    void onComplete(Task task);
}
