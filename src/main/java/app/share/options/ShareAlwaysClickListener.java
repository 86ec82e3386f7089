package app.share.options;

import W6.k_2;
import android.view.View;

/**
 * Sends the share id with the fixed alwaysAvailable value; a null id or a missing listener makes
 * the click do nothing.
 */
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
        k_2.e("this$0", shareOptionsFragment2);
        String str = this.shareId;
        if (str != null) {
            ShareDialogCallbacks shareDialogCallbacks = shareOptionsFragment2.listener;
            if (shareDialogCallbacks != null) {
                shareDialogCallbacks.onShareAlwaysAvailable(str, this.alwaysAvailable);
            }
        }
    }
}
