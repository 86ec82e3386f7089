package app.tasks2;

import handler.CompleteHandler;

/**
 * Wraps a {@link CompleteHandler} so that the {@link #dispatch} method will run it.
 */
public final class CompleteListenerAdapter implements TaskDispatcher {
    public final Object lock = new Object();
    public final CompleteHandler listener;

    public CompleteListenerAdapter(CompleteHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void dispatch( Task task) {
        Object lock = this.lock;
        synchronized (lock) {
        }
        // The handler runs while holding lock, so concurrent dispatches reach it one at a time.
        synchronized (lock) {
            listener.onComplete(task);
        }
    }
}
