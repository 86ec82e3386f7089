package app.tasks2;

import runnable.DispatchRunnable;

import java.util.concurrent.Executor;

/**
 * Helper class that wraps a continuation and a {@link CompletableTask}; {@link #dispatch} runs
 * the work on the executor, and the listener methods complete the wrapped task.
 */
public final class ExecutorContinuationRunner implements OnSuccessListener, OnFailureListener, OnCanceledListener, TaskDispatcher {
    public final Executor executor;
    public final JsonTaskContinuation continuation;
    public final CompletableTask task;

    public ExecutorContinuationRunner(Executor executor, JsonTaskContinuation continuation, CompletableTask task) {
        this.executor = executor;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public final void dispatch( Task completedTask) {
        // The work always runs on the executor, never on the dispatching thread.
        executor.execute(new DispatchRunnable(13, this, completedTask, false));
    }

    @Override
    public final void onCanceled() {
        // Outcomes are forwarded to the wrapped task, so it completes the same way the
        // continuation's result does.
        task.setCancelled();
    }

    @Override
    public final void onFailure(Exception exception) {
        task.setException(exception);
    }

    @Override
    public final void onSuccess(Object result) {
        task.setResult(result);
    }
}
