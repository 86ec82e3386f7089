/*
 * Callbacks a share options dialog raises: cancel, set always-available for a share, show details.
 */
package app.share.options;

import app.browser.handlers.CancelFragmentListener;

public interface ShareDialogCallbacks extends CancelFragmentListener {
    @Override
    void onCancelFragment();

    void onShareAlwaysAvailable(String str, boolean z);

    void onShowDetails(String str);
}
