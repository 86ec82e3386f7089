/*
 * Process-wide singleton holding one mutable StateData reference, which starts as null until
 * assigned.
 */
package app.state;

import data.StateData;

public final class StateHolder {
    public static final StateHolder INSTANCE;
    public StateData data;

    static {
        StateHolder stateHolder = new StateHolder();
        stateHolder.data = null;
        INSTANCE = stateHolder;
    }
}
