package app.browser.handlers;

/**
 * Host of the profile picture source popup: camera, gallery or removal, besides cancel.
 */
public interface SelectMediaSourceFragmentListener extends CancelFragmentListener {

    void onTakePictureSelected();

    void onUploadPictureSelected();

    void onRemovePictureSelected();
}
