/*
 * Dispatches clicks on the file browser screen by an action code fixed at construction. The
 * actions are opening the profile editor, advancing the snackbar queue, submitting the profile
 * form, and sharing or deleting the current selection; any other code refreshes connections and
 * closes the top fragment. Each branch reads its state from the activity or from the
 * ProfileEditFragment in the settings frame. It then hands work to the activity's own methods or
 * to FlowManager events.
 */
package app.browser.handlers;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenrilix.clouddrive.R;
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity;
import com.fenrilix.sdk.Settings;
import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.model.UpdateUserProfileRequest;
import com.fenrilix.sdk.model.fs.RfVirtualFile;

import kotlin.Lazy;
import kotlin.UninitializedPropertyAccessException;
import kotlin.text.StringsKt;
import com.google.android.material.snackbar.Snackbar;
import app.settings.ProfileEditFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class FileBrowserClickListener implements View.OnClickListener {
    public final int action;
    public final FileBrowserActivity activity;

    public FileBrowserClickListener(FileBrowserActivity fileBrowserActivity, int action) {
        this.action = action;
        this.activity = fileBrowserActivity;
    }

    @Override
    public final void onClick(View view) {
        ProfileEditFragment profileEditFragment;
        switch (this.action) {
            case 0:
                String userProfilePicture = Settings.Companion.getInstance().getUserProfilePicture();
                Bundle bundle = new Bundle();
                bundle.putString("KEY_PROFILE_PICTURE", userProfilePicture);
                ProfileEditFragment fragment = new ProfileEditFragment();
                fragment.setArguments(bundle);

                FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Slides in from the right over the settings frame, under a back stack entry named
                // settings, and slides back out when popped.
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.stay, R.anim.stay, R.anim.slide_out_right);
                transaction.add(R.id.f_settings_frame, fragment, null);
                transaction.addToBackStack("settings");
                transaction.commit();
                return;
            case 1:
                // Drop the finished action and start the next queued one
                this.activity.getQueue().poll();
                Snackbar queuedAction = null;
                // Entries are weak references, so a Snackbar that has already been collected
                // yields null and nothing is shown; the queue is not advanced past it here.
                WeakReference<?> reference = (WeakReference<?>) this.activity.getQueue().peek();
                if (reference != null) {
                    queuedAction = (Snackbar) reference.get();
                }
                if (queuedAction != null) {
                    queuedAction.show();
                    return;
                }
                return;
            case 2:
                // Does nothing unless the settings frame currently holds a ProfileEditFragment.
                Fragment settingsFragment = this.activity.getSupportFragmentManager().findFragmentById(R.id.f_settings_frame);
                if (settingsFragment instanceof ProfileEditFragment) {
                    profileEditFragment = (ProfileEditFragment) settingsFragment;
                } else {
                    profileEditFragment = null;
                }
                if (profileEditFragment != null) {
                    View progressLayout = profileEditFragment.progressConstraintLayout;
                    if (progressLayout == null) {
                        throw new UninitializedPropertyAccessException("lateinit property progressConstraintLayout has not been initialized");
                    }
                    // 0 is View.VISIBLE. The progress layout is shown before the request is
                    // emitted, and nothing in this listener hides it again.
                    progressLayout.setVisibility(0);
                    FlowManager flowManager = (FlowManager) ((Lazy) profileEditFragment.flowManagerLazy).getValue();
                    EditText editText = profileEditFragment.firstNameEditText;
                    if (editText == null) {
                        throw new UninitializedPropertyAccessException("lateinit property firstNameEditText has not been initialized");
                    }
                    // Each text field is trimmed and a blank one becomes null: "  Ann " gives
                    // "Ann", and "   " gives null.
                    String obj = StringsKt.trim(editText.getText()).toString();
                    if (obj.length() == 0) {
                        obj = null;
                    }
                    String str = obj;
                    EditText editText2 = profileEditFragment.lastNameEditText;
                    if (editText2 != null) {
                        String obj2 = StringsKt.trim(editText2.getText()).toString();
                        if (obj2.length() == 0) {
                            obj2 = null;
                        }
                        String str2 = obj2;
                        String str3 = profileEditFragment.profilePictureData;
                        if (str3 == null) {
                            str3 = "";
                        }
                        // profilePictureData only decides whether a picture is sent. Null or empty
                        // sends an empty string; otherwise selectedBitmap is encoded with
                        // toJpegDataUri and sent instead.
                        String jpegDataUri = str3.length() == 0 ? "" : ProfileEditFragment.toJpegDataUri(profileEditFragment.selectedBitmap);
                        EditText editText3 = profileEditFragment.titleEditText;
                        if (editText3 != null) {
                            String obj3 = StringsKt.trim(editText3.getText()).toString();
                            if (obj3.length() == 0) {
                                obj3 = null;
                            }
                            String str4 = obj3;
                            EditText editText4 = profileEditFragment.phoneEditText;
                            if (editText4 != null) {
                                String obj4 = StringsKt.trim(editText4.getText()).toString();
                                if (obj4.length() == 0) {
                                    obj4 = null;
                                }
                                // The request is keyed by the stored user mail; its response is
                                // not handled in this listener.
                                flowManager.emitEvent(new FlowEvents.UpdateUserProfileRequestEvent(new UpdateUserProfileRequest(Settings.Companion.getInstance().getUserMail(), str, str2, jpegDataUri, str4, obj4)));
                                return;
                            }
                            // Any view field left uninitialized aborts the click with
                            // UninitializedPropertyAccessException after the progress layout has
                            // already been shown.
                            throw new UninitializedPropertyAccessException("lateinit property phoneEditText has not been initialized");
                        }
                        throw new UninitializedPropertyAccessException("lateinit property titleEditText has not been initialized");
                    }
                    throw new UninitializedPropertyAccessException("lateinit property lastNameEditText has not been initialized");
                }
                return;
            case 3:
                // A null selection makes the share and delete clicks do nothing; delete only opens
                // the confirmation dialog through onDelete.
                ArrayList<RfVirtualFile> selectedFiles = this.activity.selectedFiles();
                if (selectedFiles != null) {
                    this.activity.onShare(selectedFiles);
                    return;
                }
                return;
            case 4:
                ArrayList<RfVirtualFile> selectedFiles2 = this.activity.selectedFiles();
                if (selectedFiles2 != null) {
                    this.activity.onDelete(selectedFiles2);
                    return;
                }
                return;
            default:
                // Connections are refreshed before the top back stack entry is popped.
                this.activity.refreshConnections();
                this.activity.getSupportFragmentManager().popBackStack();
                return;
        }
    }
}
