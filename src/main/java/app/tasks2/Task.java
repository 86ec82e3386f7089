/*
 * Abstract result of asynchronous work: outcome queries plus chaining a continuation on an
 * executor.
 */
package app.tasks2;

import java.util.concurrent.Executor;

public abstract class Task {

    public abstract CompletableTask continueWith(
            Executor executor,
            Continuation continuation);

    public abstract Exception getException();

    public abstract Object getResult();

    public abstract boolean isSuccessful();
}
