package app.filelist;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Reflection;

import kotlin.jvm.functions.Function0;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;

import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.network.NetworkManager;

/**
 * Supplies the fragment's dependencies, selected by kind.
 */
public final class ServiceProvider extends Lambda implements Function0
{
    public final int kind;
    public final FolderFragment fragment;

    public ServiceProvider(FolderFragment fragment, int kind)
    {
        // Arity 0 matches Function0.
        super(0);
        this.kind = kind;
        this.fragment = fragment;
    }

    /** Invoked when service is need. */
    @Override
    public final Object invoke()
    {
        // 0 returns the fragment's scope, 1 and 2 resolve a FlowManager and a NetworkManager
        // through getKoinScope, and any other kind returns the fragment itself.
        switch (kind)
        {
        case 0:
            return AndroidKoinScopeExtKt.getKoinScope(this.fragment);
        case 1:
            return AndroidKoinScopeExtKt.getKoinScope(fragment).get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null);
        case 2:
            return AndroidKoinScopeExtKt.getKoinScope(fragment).get(Reflection.getOrCreateKotlinClass(NetworkManager.class), null, null);
        default:
            return fragment;
        }
    }
}
