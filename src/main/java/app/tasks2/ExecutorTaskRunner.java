package app.tasks2;

import runner.TaskRunnable;
import app.net.NetworkStatus;

import java.util.concurrent.ExecutorService;

/**
 * Helper class that wraps a continuation and a {@link CompletableTask}; {@link #dispatch} hands
 * the completed task to a {@link TaskRunnable} on the executor, and the listener methods
 * complete the wrapped task.
 */
public final class ExecutorTaskRunner implements OnSuccessListener, OnFailureListener, OnCanceledListener, TaskDispatcher {

    public final ExecutorService executor;
    public final NetworkStatus callback;
    public final CompletableTask task;

    public ExecutorTaskRunner(ExecutorService executor, NetworkStatus callback,  CompletableTask task) {
        this.executor = executor;
        this.callback = callback;
        this.task = task;
    }

    @Override
    public final void dispatch( Task task) {
        // dispatch only schedules the runnable. The outcome methods below then settle the wrapped
        // task, so it mirrors whatever outcome is reported.
        executor.execute(new TaskRunnable(this, task));
    }

    @Override
    public final void onCanceled() {
        // Each outcome is copied onto the wrapped task, not onto the task passed to dispatch.
        task.setCancelled();
    }

    @Override
    public final void onFailure( Exception exc) {
        task.setException(exc);
    }

    @Override
    public final void onSuccess( Object result) {
        task.setResult(result);
    }
}
