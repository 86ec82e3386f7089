/*
 * Defers the choice of value until invoke is called. Index 0 looks up a FlowManager in the
 * fragment's Koin scope on every call, and any other index returns the stored fragment.
 */
package app.share.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;

import com.fenrilix.sdk.flows.FlowManager;

// Supplies the FlowManager for index 0, otherwise the fragment itself.
public final class ManagerProvider extends Lambda implements Function0 {
    public final int index;
    public final SharesFragment fragment;
    public ManagerProvider(SharesFragment fragment, int i) {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.index = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return AndroidKoinScopeExtKt.getKoinScope(this.fragment).get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null);
            default:
                return fragment;
        }
    }
}
