/*
 * Forwards a click to the fragment's dialog listener as a request to set a share's
 * always-available flag, using the share id and flag fixed at construction.
 */
package app.share.options;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

public final class ShareAlwaysClickListener implements View.OnClickListener {
    public final String shareId;
    public final ShareOptionsFragment2 fragment;
    public final boolean alwaysAvailable;

    public ShareAlwaysClickListener(String str, ShareOptionsFragment2 shareOptionsFragment2, boolean z) {
        this.shareId = str;
        this.fragment = shareOptionsFragment2;
        this.alwaysAvailable = z;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ShareOptionsFragment2 shareOptionsFragment2 = this.fragment;
        Intrinsics.checkNotNullParameter(shareOptionsFragment2, "this$0");
        String str = this.shareId;
        // A null share id or a missing listener makes the click do nothing, and the flag is sent
        // as given rather than toggled.
        if (str != null) {
            ShareDialogCallbacks shareDialogCallbacks = shareOptionsFragment2.getListener();
            if (shareDialogCallbacks != null) {
                shareDialogCallbacks.onShareAlwaysAvailable(str, this.alwaysAvailable);
            }
        }
    }
}
