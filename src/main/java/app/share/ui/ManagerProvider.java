package app.share.ui;

import runtime.ClassReferences;
import runtime.LambdaBase;

import inject.ComponentLookup;

import functions.Provider;

import com.fenrilix.sdk.flows.FlowManager;

// Supplies the FlowManager for index 0, otherwise the fragment itself.
public final class ManagerProvider extends LambdaBase implements Provider {
    public final int index;
    public final SharesFragment fragment;
    public ManagerProvider(SharesFragment fragment, int i) {
        super(0);
        this.index = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // The index is fixed at construction; any value other than 0 returns the fragment.
        switch (this.index) {
            case 0:
                return ComponentLookup.scopeOf(this.fragment).get(null, ClassReferences.factory.classOf(FlowManager.class), null);
            default:
                return fragment;
        }
    }
}
