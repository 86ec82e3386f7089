package app.browser.handlers;

import android.os.Bundle;

import com.fenrilix.sdk.model.fs.RfVirtualFile;

import app.ui.fragments.DeleteConfirmationFragment;
import app.util.CommonUtils;

/**
 * One Runnable for two tasks chosen by kind. Kind 0 runs a transaction on currentFragment; any
 * other value opens DeleteConfirmationFragment.
 */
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
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                    BaseFragment baseFragment = activity.currentFragment;
                    // Nothing happens when no fragment is current.
                    if (baseFragment != null) {
                        androidx.fragment.app.V_2 fragmentManager = activity.getSupportFragmentManager();
                        // null check
                        fragmentManager.getClass();
                        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                        transaction.h(baseFragment);
                        transaction.e(true);
                    }
                    return;
                }
            default:
                {
                    FileBrowserBaseActivity activity = this.activity;
                    androidx.fragment.app.V_2 fragmentManager = activity.getSupportFragmentManager();
                    androidx.fragment.app.a_2 transaction = CommonUtils.createPair(fragmentManager, fragmentManager);
                    transaction.j(2130771996, 2130771997, 2130771996, 2130771997);
                    RfVirtualFile currentFile = activity.getViewModel().currentFile;
                    // currentFile must already be set on the view model; its isFile value becomes
                    // KEY_IS_FILE.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(currentFile);
                    boolean isFile = currentFile.isFile();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("KEY_IS_FILE", isFile);
                    // This path confirms deleting a single item, the view model's current file.
                    bundle.putBoolean("KEY_MULTIPLE", false);
                    androidx.fragment.app.u_2 deleteConfirmationFragment = new DeleteConfirmationFragment();
                    deleteConfirmationFragment.y(bundle);
                    transaction.f(2131296833, deleteConfirmationFragment, null, 1);
                    transaction.c(null);
                    transaction.e(false);
                    return;
                }
        }
    }
}
