package app.snapshot;

import scene.Composition;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts one JSON snapshot entry, with the Composition passed alongside.
 */
public interface SnapshotParser {

    /**
     * Creates a Snapshot instance from a JSONObject.
     */
    Snapshot parse(Composition composition, JSONObject snapshot) throws JSONException;
}
