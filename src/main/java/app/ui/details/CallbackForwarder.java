/*
 * Wraps a Function0 so that every call, whatever the kind, runs that callback once and returns
 * Unit. The kind only picks a branch: kinds 0 and 1 call the callback directly, while kinds 2, 3
 * and any other value first reject a null callback through Intrinsics.checkNotNullParameter.
 * ScaffoldContentLambda remembers instances of kinds 0 and 4 as click handlers.
 */
package app.ui.details;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackForwarder implements Function0 {
    public final Function0 callback;
    /**
     * Branch selector; any value above 3, or below 0, takes the default branch.
     */
    public final int kind;

    public CallbackForwarder(Function0 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                this.callback.invoke();
                return unit;
            case 1:
                this.callback.invoke();
                return unit;
            case 2: {
                Function0 onClick = this.callback;
                Intrinsics.checkNotNullParameter(onClick, "$onClick");
                onClick.invoke();
                return unit;
            }
            case 3: {
                Function0 onCancel = this.callback;
                Intrinsics.checkNotNullParameter(onCancel, "$onCancel");
                onCancel.invoke();
                return unit;
            }
            default: {
                Function0 onBack = this.callback;
                Intrinsics.checkNotNullParameter(onBack, "$onBack");
                onBack.invoke();
                return unit;
            }
        }
    }
}
