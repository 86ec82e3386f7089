/*
 * Callback for the single action of cancelling a banner.
 */
package app.browser.handlers;

public interface CancelBannerListener {
    void onCancelBanner();
}
