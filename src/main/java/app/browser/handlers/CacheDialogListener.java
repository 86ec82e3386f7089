/*
 * Callback contract for the cache dialog: either cancel it or delete the cache.
 */
package app.browser.handlers;

public interface CacheDialogListener extends CancelFragmentListener {
    @Override
    void onCancelFragment();

    void onDeleteCache();
}
