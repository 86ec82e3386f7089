/*
 * Function0 callback that runs one of two actions on the browser activity, chosen by kind. Kind 0
 * launches DisableFileActionsCoroutine on the main dispatcher in the activity's lifecycle scope,
 * so it is cancelled if the lifecycle is destroyed first. Any other kind tells the activity that
 * the selected-items banner was cancelled.
 */
package app.browser.handlers;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity;

public final class HostCallback implements Function0 {
    public final int kind;
    public final FileBrowserBaseActivity activity;

    public HostCallback(FileBrowserBaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        FileBrowserBaseActivity activity = this.activity;
        switch (kind) {
            case 0:
                {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                    CoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(activity);
                                        BuildersKt.launch(lifecycleScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new DisableFileActionsCoroutine(activity, null));
                    return unit;
                }
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                ((FileBrowserActivity) activity).onNumberOfSelectedItemsBannerCancel();
                return unit;
        }
    }
}
