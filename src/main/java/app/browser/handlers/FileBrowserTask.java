/*
 * Runnable that performs one deferred UI step on the file browser, chosen by an action code:
 * hiding the current tab fragment's upload or download status bar, cancelling an open search, or
 * updating the selected-item count. The branches that need a tab fragment do nothing when
 * currentTabFragment returns null.
 */
package app.browser.handlers;

import android.view.View;

import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity;

import kotlin.UninitializedPropertyAccessException;
import app.ui2.RootShareListFragment;

public final class FileBrowserTask implements Runnable {
    public final int action;
    public final FileBrowserActivity activity;

    public FileBrowserTask(FileBrowserActivity fileBrowserActivity, int action) {
        this.action = action;
        this.activity = fileBrowserActivity;
    }

    @Override
    public final void run() {
        RootShareListFragment currentFragment;
        switch (this.action) {
            case 0:
                currentFragment = this.activity.currentTabFragment();
                if (currentFragment != null) {
                    // 8 is View.GONE, so the bar also gives up its layout space.
                    currentFragment.getUploadStatusBarConstraintLayout().setVisibility(8);
                    return;
                }
                return;
            case 1:
                currentFragment = this.activity.currentTabFragment();
                if (currentFragment != null) {
                    View downloadStatusBar = currentFragment.downloadStatusBarConstraintLayout;
                    if (downloadStatusBar == null) {
                        throw new UninitializedPropertyAccessException("lateinit property downloadStatusBarConstraintLayout has not been initialized");
                    }
                    downloadStatusBar.setVisibility(8);
                    return;
                }
                return;
            case 2:
                currentFragment = this.activity.currentTabFragment();
                if (currentFragment != null) {
                    View view = currentFragment.searchViewCancelTextView;
                    if (view == null) {
                        throw new UninitializedPropertyAccessException("lateinit property searchViewCancelTextView has not been initialized");
                    } else if (view.getVisibility() == 0) {
                        this.activity.onSearchViewCancelTapped();
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                // Every code other than 0 to 2 lands here.
                this.activity.updateSelectedItemsCount(1);
                return;
        }
    }
}
