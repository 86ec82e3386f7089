/*
 * Two shared executors, one for the main thread and one for background work, created once as
 * statics.
 */
package app.tasks2;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

public abstract class TaskExecutors {

    public static final MainThreadExecutor MAIN_THREAD      = new MainThreadExecutor(2);

    public static final BackgroundExecutor BACKGROUND       = new BackgroundExecutor(1);
}
