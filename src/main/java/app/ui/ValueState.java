/*
 * Read-only State around a fixed value and a boolean flag. getValue always returns the value given
 * at construction; the flag is stored but not read here.
 */
package app.ui;

import androidx.compose.runtime.State;

public final class ValueState implements State {

    public final Object value;
    public final boolean isValid;

    public ValueState(Object animatedValue, boolean needsAnimation) {
        this.value = animatedValue;
        this.isValid = needsAnimation;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
