/*
 * Declares one no-argument method, onCancel, for implementers to run on cancellation.
 */
package app.share.options;

public interface CancelCallback {
    void onCancel();
}
