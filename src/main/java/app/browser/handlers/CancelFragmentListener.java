/*
 * Single callback that a host implements to dismiss the fragment it is showing.
 */
package app.browser.handlers;

public interface CancelFragmentListener {

    void onCancelFragment();
}
