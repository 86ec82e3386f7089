/*
 * Runs one of two fragment actions on the browser activity, picked by kind when the Runnable runs.
 * Kind 0 removes the activity's current fragment if there is one. Any other kind slides in a
 * DeleteConfirmationFragment for the view model's current file and puts it on the back stack. Both
 * branches read activity state at run time, not when the runnable is built.
 */
package app.browser.handlers;

import android.os.Bundle;

import com.fenrilix.sdk.model.fs.RfVirtualFile;

import app.ui.fragments.DeleteConfirmationFragment;
import com.fenrilix.clouddrive.R;

import kotlin.jvm.internal.Intrinsics;

public final class BrowserTaskRunnable implements Runnable {
    public final int kind;
    public final FileBrowserBaseActivity activity;

    public BrowserTaskRunnable(FileBrowserBaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    FileBrowserBaseActivity activity = this.activity;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // With no current fragment, nothing happens.
                    BaseFragment baseFragment = activity.currentFragment;
                    if (baseFragment != null) {
                        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        // null check
                        fragmentManager.getClass();
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(baseFragment);
                        // commitAllowingStateLoss lets the removal go through even after the
                        // activity has saved its state, where commit would throw. The removal may
                        // then be absent after a restore.
                        transaction.commitAllowingStateLoss();
                    }
                    return;
                }
            default:
                {
                    FileBrowserBaseActivity activity = this.activity;
                    androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.anim_slide_in_up, R.anim.anim_slide_out_down, R.anim.anim_slide_in_up, R.anim.anim_slide_out_down);
                    RfVirtualFile currentFile = activity.getViewModel().currentFile;
                    // The current file must be set before this runs. A null value throws here,
                    // before any fragment is added.
                    Intrinsics.checkNotNull(currentFile);
                    boolean isFile = currentFile.isFile();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("KEY_IS_FILE", isFile);
                    // KEY_MULTIPLE is false because this path deletes only the single current
                    // file.
                    bundle.putBoolean("KEY_MULTIPLE", false);
                    androidx.fragment.app.Fragment deleteConfirmationFragment = new DeleteConfirmationFragment();
                    deleteConfirmationFragment.setArguments(bundle);
                    transaction.add(2131296833, deleteConfirmationFragment, null);
                    // Because of the back stack entry, Back removes the dialog again and plays the
                    // slide-out animation given as the pop-exit animation.
                    transaction.addToBackStack(null);
                    transaction.commit();
                    return;
                }
        }
    }
}
