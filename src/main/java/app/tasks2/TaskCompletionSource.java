package app.tasks2;

import validation.Checks;

public final class TaskCompletionSource {
    public final CompletableTask task = new CompletableTask();

    /**
     * Fails the task with the given exception and notifies its listeners. Does nothing if the
     * task has already completed.
     *
     * @param exception The exception to use as the failure for this {@code Task}
     */
    public final void setException( Exception exception) {
        CompletableTask task = this.task;
        // Null is rejected before taking the lock, so a failed task always carries a cause.
        Checks.checkNotNull("Exception must not be null", exception);
        // The check and the set happen under one lock, so only the first completing call wins.
        // Later calls return without notifying anyone.
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.complete = true;
            task.exception = exception;
        }
        // Listeners are flushed outside the lock, so they never run while it is held.
        task.listenerQueue.flush(task);
    }

    /**
     * Completes the task with the given result and notifies its listeners. Does nothing if the
     * task has already completed.
     */
    public final void setResult( Object result) {
        CompletableTask task = this.task;
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.complete = true;
            task.result = result;
        }
        task.listenerQueue.flush(task);
    }
}
