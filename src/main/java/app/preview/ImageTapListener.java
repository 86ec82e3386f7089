/*
 * Callbacks a preview reports to: an image tap and a finished load.
 */
package app.preview;

public interface ImageTapListener {
    void onImageTap();

    void onPreviewLoaded();
}
