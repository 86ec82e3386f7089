package app.browser.handlers;

import androidx.lifecycle.e0_2;

import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity;

/**
 * No-argument callback. Kind 0 launches DisableFileActionsCoroutine in the activity's lifecycle
 * scope; any other kind cancels the selected-items banner.
 */
public final class HostCallback implements V6.a_2 {
    public final int kind;
    public final FileBrowserBaseActivity activity;

    public HostCallback(FileBrowserBaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        I6.x_2 unit = I6.x_2.a;
        FileBrowserBaseActivity activity = this.activity;
        switch (kind) {
            case 0:
                {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                    androidx.lifecycle.t_2 lifecycleScope = e0_2.g(activity);
                    v8.e_2 defaultDispatcher = o8.L_2.a;
                    o8.D_2.w(lifecycleScope, t8.m_2.a, null, new DisableFileActionsCoroutine(activity, null), 2);
                    return unit;
                }
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                ((FileBrowserActivity) activity).onNumberOfSelectedItemsBannerCancel();
                return unit;
        }
    }
}
