package app.browser.handlers;

import android.view.View;

/**
 * Routes clicks of the profile picture source popup. Kind 1 takes a picture, 2 picks one from the
 * gallery and 3 removes it; each then closes the popup. Kinds 0 and 4 (and any other) only close it.
 */
public final class SelectSourceClickListener implements View.OnClickListener {
    public final ProfilePictureSourcePopupFragment fragment;
    public final int kind;

    public SelectSourceClickListener(ProfilePictureSourcePopupFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SelectMediaSourceFragmentListener listener = this.fragment.getSelectSourceListener();
        // If the popup is no longer attached, the click is ignored.
        if (listener == null) {
            return;
        }
        switch (this.kind) {
            case 1:
                listener.onTakePictureSelected();
                break;
            case 2:
                listener.onUploadPictureSelected();
                break;
            case 3:
                listener.onRemovePictureSelected();
                break;
            default:
                break;
        }
        listener.onCancelFragment();
    }
}
