package app.di;

import V6.n_2;

import W6.k_2;
import W6.l_2;

import android.app.Application;
import android.content.Context;

/**
 * Two-argument factory that returns the captured context. Kind 0 casts it to Application, so a
 * non-Application context fails there with ClassCastException.
 */
public final class SingleDefinition extends l_2 implements n_2 {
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
            case 0:
                m9.a_2 scope = (m9.a_2) obj;
                k_2.e("$this$single", scope);
                k_2.e("it", (j9.a_2) obj2);
                return (Application) this.context;
            default:
                m9.a_2 scope2 = (m9.a_2) obj;
                k_2.e("$this$single", scope2);
                k_2.e("it", (j9.a_2) obj2);
                return this.context;
        }
    }
}
