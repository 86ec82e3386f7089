/*
 * Koin definition lambda that returns the stored Context. With kind 0 the context is cast to
 * Application; any other kind returns it unchanged. Both branches first check the scope receiver
 * and the parameters holder for null.
 */
package app.di;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

import android.app.Application;
import android.content.Context;

public final class SingleDefinition extends Lambda implements Function2 {
    public final int kind;
    public final Context context;

    public SingleDefinition(Context context, int i10) {
        super(2);
        this.kind = i10;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            // Fails with ClassCastException when the stored context is not an Application, such as
            // an Activity context.
            case 0:
                Scope scope = (Scope) obj;
                Intrinsics.checkNotNullParameter(scope, "$this$single");
                Intrinsics.checkNotNullParameter((ParametersHolder) obj2, "it");
                return (Application) this.context;
            default:
                Scope scope2 = (Scope) obj;
                Intrinsics.checkNotNullParameter(scope2, "$this$single");
                Intrinsics.checkNotNullParameter((ParametersHolder) obj2, "it");
                return this.context;
        }
    }
}
