package app.browser.handlers;

/**
 * Coroutine whose body only calls onDisableVirtualFileActions; HostCallback kind 0 launches it.
 */
public final class DisableFileActionsCoroutine extends O6.j implements V6.n_2 {
    public final FileBrowserBaseActivity activity;

    public DisableFileActionsCoroutine(FileBrowserBaseActivity activity, M6.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final M6.d_2 create(Object obj, M6.d_2 continuation) {
        return new DisableFileActionsCoroutine(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DisableFileActionsCoroutine coroutine =
                (DisableFileActionsCoroutine) create((o8.B_2) obj, (M6.d_2) obj2);
        I6.x_2 unit = I6.x_2.a;
        // invoke builds a new instance through create and runs its body once, returning unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        N6.a_2 suspended = N6.a_2.COROUTINE_SUSPENDED;
        G.p_2.y0(obj);
        activity.onDisableVirtualFileActions();
        return I6.x_2.a;
    }
}
