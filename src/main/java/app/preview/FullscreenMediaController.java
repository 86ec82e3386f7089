/*
 * Media controls for the audio preview that stay on screen until they are hidden. They intercept
 * the back and menu keys: back hides the controls and passes the press to the fragment's host
 * activity, menu is swallowed, and all other keys get the normal controller handling.
 */
package app.preview;

import android.view.KeyEvent;
import android.widget.MediaController;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class FullscreenMediaController extends MediaController {
    public final AudioPreviewFragment activity;

    public FullscreenMediaController(AudioPreviewFragment audioPreviewFragment, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = audioPreviewFragment;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        // Back (4) and menu (82) are consumed here; everything else goes to the controller
        if (keyCode != 4 && keyCode != 82) {
            return super.dispatchKeyEvent(keyEvent);
        }
        if (keyCode == 4) {
            hide();
            Fragment fragment = this.activity;
            // A fragment that is not attached to an activity has no host, so back then only hides
            // the controls.
            if (fragment.getActivity() != null) {
                ComponentActivity hostActivity = fragment.getActivity();
                hostActivity.onBackPressed();
            }
        }
        return true;
    }

    // The controls stay visible until they are hidden explicitly
    @Override
    public final void show(int timeout) {
        super.show(0);
    }
}
