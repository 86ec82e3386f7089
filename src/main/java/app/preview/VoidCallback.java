/*
 * A single no-argument callback, onDone, for implementers to run.
 */
package app.preview;

public interface VoidCallback {
    void onDone();
}
