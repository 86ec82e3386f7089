package app.ui.details;

import I6.x_2;

import W6.k_2;

/**
 * Wraps one callback. Every kind calls it exactly once and returns unit.
 */
public final class CallbackForwarder implements V6.a_2 {
    public final V6.a_2 callback;
    public final int kind;

    public CallbackForwarder(V6.a_2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        x_2 unit = x_2.a;
        switch (this.kind) {
            case 0:
                this.callback.invoke();
                return unit;
            case 1:
                this.callback.invoke();
                return unit;
            // Kinds 2 and up first run e() on the callback with a kind-specific label, then invoke
            // it.
            case 2: {
                V6.a_2 onClick = this.callback;
                k_2.e("$onClick", onClick);
                onClick.invoke();
                return unit;
            }
            case 3: {
                V6.a_2 onCancel = this.callback;
                k_2.e("$onCancel", onCancel);
                onCancel.invoke();
                return unit;
            }
            // Any kind of 4 or more lands here and uses the "$onBack" label.
            default: {
                V6.a_2 onBack = this.callback;
                k_2.e("$onBack", onBack);
                onBack.invoke();
                return unit;
            }
        }
    }
}
