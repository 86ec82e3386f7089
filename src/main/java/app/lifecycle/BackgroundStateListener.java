/*
 * Callback that receives a flag whenever the background state changes.
 */
package app.lifecycle;

public interface BackgroundStateListener {
    void onBackgroundStateChanged(boolean isBackgrounded);
}
