/*
 * Routes a click in the cache dialog to that dialog's listener. The action code, fixed at
 * construction, picks which callback runs, and the listener is fetched from the fragment at click
 * time rather than stored here.
 */
package app.browser.handlers;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final CacheDialogFragment fragment;

    public DialogClickListener(CacheDialogFragment cacheDialogFragment, int action) {
        this.action = action;
        this.fragment = cacheDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        CacheDialogListener cacheDialogListener;
        // Code 1 deletes the cache; code 0 and every other code cancel the dialog. A null listener
        // makes the click do nothing.
        switch (this.action) {
            case 0:
                cacheDialogListener = this.fragment.getListener();
                if (cacheDialogListener != null) {
                    cacheDialogListener.onCancelFragment();
                    return;
                }
                return;
            case 1:
                cacheDialogListener = this.fragment.getListener();
                if (cacheDialogListener != null) {
                    cacheDialogListener.onDeleteCache();
                    return;
                }
                return;
            default:
                cacheDialogListener = this.fragment.getListener();
                if (cacheDialogListener != null) {
                    cacheDialogListener.onCancelFragment();
                    return;
                }
                return;
        }
    }
}
