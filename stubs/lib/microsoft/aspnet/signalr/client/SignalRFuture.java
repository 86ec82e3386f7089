// Stand-in for microsoft.aspnet.signalr.client.SignalRFuture of the legacy ASP.NET SignalR Java
// client (not served by Maven Central). Written for this project; only what the app calls.
package microsoft.aspnet.signalr.client;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a start or an invocation. done() actions run once it succeeds (at once when it
 * already has); after an error they never run.
 */
public class SignalRFuture<V> {

    private final Object lock = new Object();
    private final List<Action<V>> doneActions = new ArrayList<>();
    private boolean completed;
    private V result;
    private Throwable error;

    public SignalRFuture<V> done(Action<V> action) {
        boolean runNow;
        synchronized (lock) {
            runNow = completed && error == null;
            if (!completed) {
                doneActions.add(action);
            }
        }
        if (runNow) {
            runAction(action, result);
        }
        return this;
    }

    /** Completes the future with a value and runs the done() actions. */
    public void setResult(V value) {
        List<Action<V>> actions;
        synchronized (lock) {
            if (completed) return;
            completed = true;
            result = value;
            actions = new ArrayList<>(doneActions);
            doneActions.clear();
        }
        for (Action<V> action : actions) {
            runAction(action, value);
        }
    }

    /** Completes the future with an error; the done() actions are dropped. */
    public void triggerError(Throwable throwable) {
        synchronized (lock) {
            if (completed) return;
            completed = true;
            error = throwable;
            doneActions.clear();
        }
    }

    private void runAction(Action<V> action, V value) {
        try {
            action.run(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
