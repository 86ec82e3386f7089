/*
 * Forwards a view click to the fragment's dialog listener as a cancel request. The kind value
 * picks a switch branch, but both branches do the same thing: they fetch the listener from the
 * fragment and call onCancelFragment when it is not null.
 */
package app.share.options;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final int kind;
    public final ShareOptionsFragment2 fragment;

    public CancelClickListener(ShareOptionsFragment2 shareOptionsFragment2, int i) {
        this.kind = i;
        this.fragment = shareOptionsFragment2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        ShareOptionsFragment2 shareOptionsFragment2 = this.fragment;
        // Any kind value, including unknown ones, ends in onCancelFragment; a null listener makes
        // the click a no-op.
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(shareOptionsFragment2, "this$0");
                ShareDialogCallbacks shareDialogCallbacks = shareOptionsFragment2.getListener();
                if (shareDialogCallbacks != null) {
                    shareDialogCallbacks.onCancelFragment();
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(shareOptionsFragment2, "this$0");
                ShareDialogCallbacks shareDialogCallbacks2 = shareOptionsFragment2.getListener();
                if (shareDialogCallbacks2 != null) {
                    shareDialogCallbacks2.onCancelFragment();
                    return;
                }
                return;
        }
    }
}
