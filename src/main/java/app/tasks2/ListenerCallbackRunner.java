package app.tasks2;

import executor.BackgroundExecutor;
import runnable.DispatchRunnable;

import java.util.concurrent.Executor;

/**
 * Helper class that wraps a completion listener and executor, so that the listener will be
 * executed when this class's {@link #dispatch} method is called.
 */
public final class ListenerCallbackRunner implements TaskDispatcher {

    /**
     * Selects the behaviour: 0 runs a continuation, 1 is for cancellation, 2 for failure, and 3
     * for success (the default branch).
     */
    public final int kind;

    public final Executor executor;
    public final Object lock;//the continuation for kind 0
    public final Object listener;//OnCanceledListener, OnFailureListener or OnSuccessListener; the task for kind 0

    /**
     * Creates a runner that calls the listener when the task is canceled.
     *
     * @param executor The executor to run on.
     * @param listener The listener to call when the task is canceled.
     */
    public ListenerCallbackRunner(BackgroundExecutor executor, OnCanceledListener listener) {
        kind = 1;
        lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Creates a runner that calls the listener when the task failed.
     *
     * @param executor The executor to run on.
     * @param listener The listener to call when the task is failed.
     */
    public ListenerCallbackRunner(BackgroundExecutor executor, OnFailureListener listener) {
        kind = 2;
        lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Creates a runner that calls the listener when the task succeeded.
     *
     * @param executor The executor to run on.
     * @param listener The listener to call when the task is successful.
     */
    public ListenerCallbackRunner(BackgroundExecutor executor, OnSuccessListener listener) {
        kind = 3;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * For kind 0, lock holds the continuation and listener holds the task. These fields are not a
     * lock and a listener in this kind.
     */
    public ListenerCallbackRunner(Executor executor, Continuation continuation, CompletableTask task) {
        kind = 0;
        this.executor = executor;
        this.lock = continuation;
        this.listener = task;
    }

    private void dispatchIfComplete( Task task) {
        // Only unsuccessful, non-cancelled tasks reach the failure listener, so a cancellation is
        // never reported as a failure.
        if(!task.isSuccessful() && !((CompletableTask)task).cancelled) {
            synchronized (lock) {
                if((OnFailureListener)listener == null) return;
            }
            // runs inline on the calling thread
            DispatchRunnable runnable = new DispatchRunnable(12, this, task, false);
            runnable.run();
        }
    }

    @Override
    public final void dispatch( Task task) {
        switch (kind) {

            case 0:
                // Only kind 0 hands the work to the executor. The other kinds call their listener
                // on the dispatching thread.
                executor.execute(new DispatchRunnable(11, this, task, false));
                break;

            case 1:
                // The cancel listener is called only for cancelled tasks.
                if(!((CompletableTask) task).cancelled) return;
                Object listenerLock = lock;
                synchronized (listenerLock) {
                    if((OnCanceledListener) listener == null) return;
                }
                // The listener is called while holding lock, so calls on this runner are
                // serialized.
                synchronized (lock) {
                    final OnCanceledListener listener = (OnCanceledListener) ListenerCallbackRunner.this.listener;
                    if (listener != null) listener.onCanceled();
                }
                break;

            case 2:
                dispatchIfComplete(task);
                break;

            default:
                // Only successful tasks reach the success listener, which receives getResult().
                if(task.isSuccessful()){

                    synchronized (lock) {
                        if((OnSuccessListener) listener == null) return;
                    }
                    synchronized (lock) {
                        final OnSuccessListener listener1 = (OnSuccessListener) listener;
                        if (listener1 != null) listener1.onSuccess(task.getResult());
                    }
                }
                break;
        }
    }
}
