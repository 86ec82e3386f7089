package app.share.options;

import W6.k_2;
import android.view.View;

/**
 * Both kinds act the same way: the click is forwarded to the fragment's listener as a cancel.
 */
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
        switch (i) {
            case 0:
                k_2.e("this$0", shareOptionsFragment2);
                ShareDialogCallbacks shareDialogCallbacks = shareOptionsFragment2.listener;
                // With no listener attached, the click is ignored.
                if (shareDialogCallbacks != null) {
                    shareDialogCallbacks.onCancelFragment();
                    return;
                }
                return;
            default:
                k_2.e("this$0", shareOptionsFragment2);
                ShareDialogCallbacks shareDialogCallbacks2 = shareOptionsFragment2.listener;
                if (shareDialogCallbacks2 != null) {
                    shareDialogCallbacks2.onCancelFragment();
                    return;
                }
                return;
        }
    }
}
