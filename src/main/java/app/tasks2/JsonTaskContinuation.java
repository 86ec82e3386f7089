/*
 * Converts a result object into a CompletableTask, possibly throwing JSONException.
 */
package app.tasks2;

import org.json.JSONException;

public interface JsonTaskContinuation {
    CompletableTask convert(Object resultSupplier) throws JSONException;
}
