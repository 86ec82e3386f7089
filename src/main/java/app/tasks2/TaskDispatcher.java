package app.tasks2;

/**
 * Receives a completed {@link Task} and passes it on to a registered listener.
 */
public interface TaskDispatcher {

    /**
     * Runs listeners against the completed task.
     *
     * @param task the task that just completed
     */
    void dispatch( Task task);
}
