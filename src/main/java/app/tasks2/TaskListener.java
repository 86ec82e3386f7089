/*
 * One listener type that combines the success, failure and cancellation callbacks.
 */
package app.tasks2;

public interface TaskListener
        extends
        OnSuccessListener,
        OnFailureListener,
        OnCanceledListener { }
