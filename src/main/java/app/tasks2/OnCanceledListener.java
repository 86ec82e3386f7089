package app.tasks2;

/**
 * Listener for a canceled task.
 */
public interface OnCanceledListener {
    /**
     * Called if a task is canceled.
     */
    void onCanceled();
}
