/*
 * Completion callback handed to the upload coroutines. Kind 0 comes from
 * PickFolderPermissionCallback and kind 1 from PickFolderConfirmListener. Both kinds post the same
 * ActivityRunnable of kind 16 to the activity's UI thread. So invoke may be called from any
 * thread, and it returns Unit without waiting for the runnable.
 */
package norralio;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import com.fenrilix.clouddrive.ui.norralio.PickFolderActivity;

import runnables.ActivityRunnable;

import kotlin.jvm.internal.Intrinsics;

public final class PickFolderRefreshAction implements Function0 {
    public final int kind;
    public final PickFolderActivity pickFolderActivity;

    public PickFolderRefreshAction(PickFolderActivity pickFolderActivity2, int i) {
        this.kind = i;
        this.pickFolderActivity = pickFolderActivity2;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        PickFolderActivity pickFolderActivity2 = this.pickFolderActivity;
        switch (this.kind) {
            case 0:
                int i = PickFolderActivity.defaultStatus;
                Intrinsics.checkNotNullParameter(pickFolderActivity2, "this$0");
                pickFolderActivity2.runOnUiThread(new ActivityRunnable(16, pickFolderActivity2));
                return unit;
            default:
                int i2 = PickFolderActivity.defaultStatus;
                Intrinsics.checkNotNullParameter(pickFolderActivity2, "this$0");
                pickFolderActivity2.runOnUiThread(new ActivityRunnable(16, pickFolderActivity2));
                return unit;
        }
    }
}
