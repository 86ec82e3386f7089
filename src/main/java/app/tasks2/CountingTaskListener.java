package app.tasks2;

import java.util.concurrent.ExecutionException;

/**
 * An {@link app.tasks2.TaskListener} that is used to track multiple tasks and detect when
 * all have finished.
 */
public final class CountingTaskListener implements TaskListener {

    public final Object lock = new Object();
    public final int totalTasks;
    public final CompletableTask task;
    public int successCount;
    public int failureCount;
    public int cancelCount;

    public Exception exception;
    public boolean cancelled;

    /**
     * With totalCount 0, no callback ever reaches checkComplete, so the task is never completed
     * from here.
     */
    public CountingTaskListener(int totalCount, CompletableTask task) {
        totalTasks = totalCount;
        this.task = task;
    }

    /**
     * Checks the failure, success, and cancellation counts to see if all tasks are complete.
     */
    public void checkComplete() {

        int successCount = this.successCount;
        int failureCount = this.failureCount;
        int cancelCount = this.cancelCount;
        int totalTasks = this.totalTasks;

        if(successCount + failureCount + cancelCount == totalTasks) {
            Exception exc = exception;
            CompletableTask task = this.task;
            if(exc != null) {
                task.setException(new ExecutionException(failureCount + " out of " + totalTasks + " underlying tasks failed", exception));
            } else if(cancelled) {
                task.setCancelled();
            } else
                task.setResult(null);
        }
    }

    @Override
    public void onCanceled() {
        synchronized (lock) {
            //Update the count for the number of canceled task.
            ++cancelCount;
            //Set the flag to true.
            cancelled = true;
            //Checks if all canceled, failed, or successful tasks are equal to the total number.
            checkComplete();
        }
    }

    @Override
    public void onFailure( Exception e) {
        synchronized (lock) {
            //Update the count for the number of failed tasks.
            ++failureCount;
            //Keep the latest failure as the cause.
            exception = e;
            //Checks if all canceled, failed, or successful tasks are equal to the total number.
            checkComplete();
        }
    }

    @Override
    public void onSuccess( Object result) {
        synchronized (lock) {
            //Update the count for the number of successful tasks.
            ++successCount;
            //Checks if all canceled, failed, or successful tasks are equal to the total number.
            checkComplete();
        }
    }
}
