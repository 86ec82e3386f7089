/*
 * Routes clicks to FolderPickerActivity by action code. Code 0 pops the back stack, and code 1
 * resets the search view and reattaches adapters for the fragments queued in pendingItems. Code 2
 * calls onSelectClicked, and every other code reports the folder shown by a FolderListFragment2 in
 * the fragment container.
 */
package app.files.ui;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class SearchViewClickListener implements View.OnClickListener {
    public final int action;
    public final FolderPickerActivity activity;

    public SearchViewClickListener(FolderPickerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                FragmentActivity fragmentActivity = this.activity;
                fragmentActivity.getSupportFragmentManager().popBackStack();
                return;
            }
            case 1: {
                FolderPickerActivity activity = this.activity;

                View view = activity.searchViewCancelView;
                view.setVisibility(8);

                SearchView searchView = activity.searchView;
                // Passing false sets the empty query without submitting it.
                searchView.setQuery("", false);

                SearchView sv = activity.searchView;
                sv.clearFocus();

                // Each fragment gets the reattach method its type offers; fragments of other types
                // are skipped but are still removed by the clear below.
                ArrayList arrayList = activity.pendingItems;
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    Fragment fragment = (Fragment) next;
                    if (fragment instanceof FolderListFragment2) {
                        ((FolderListFragment2) fragment).attachAdapter();
                    } else if (fragment instanceof FolderListFragment) {
                        ((FolderListFragment) fragment).ensureAdapterAttached();
                    }
                }
                // Cleared after the loop rather than inside it, so the iterator stays valid and
                // each queued fragment is handled once per cancel.
                arrayList.clear();
                return;
            }
            case 2: {
                FolderPickerActivity activity = this.activity;
                activity.onSelectClicked();
                return;
            }
            default: {
                FolderPickerActivity activity = this.activity;
                // Any other fragment type, or no fragment at all, leaves the click without effect.
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(2131296601);
                if (fragment instanceof FolderListFragment2) {
                    FolderListFragment2 folderFragment = (FolderListFragment2) fragment;
                    // requireArguments throws IllegalStateException when the fragment has no
                    // arguments, and checkNotNull throws NullPointerException for a missing key,
                    // so all three extras must be set.
                    String shareId = folderFragment.requireArguments().getString("EXTRAS_SHARE_ID");
                    Intrinsics.checkNotNull(shareId);
                    String parentId = folderFragment.requireArguments().getString("EXTRAS_PARENT_ID");
                    Intrinsics.checkNotNull(parentId);
                    String fileName = folderFragment.requireArguments().getString("EXTRAS_FILE_NAME");
                    Intrinsics.checkNotNull(fileName);
                    activity.onFolderChosen(shareId, parentId, fileName);
                }
                return;
            }
        }
    }
}
