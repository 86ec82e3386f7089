/*
 * Focus listener that serves two screens, picked by type. With 0 it shows the picker activity's
 * search cancel text when the search field gains focus. With any other value it passes the new
 * focus state to the fragment's SearchFocusListener.
 */
package app.files.ui;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import app.ui2.RootShareListFragment;
import app.ui2.SearchFocusListener;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    /**
     * Must match the class of target: 0 needs a FolderPickerActivity, and any other value needs a
     * RootShareListFragment, or the cast in onFocusChange fails.
     */
    public final int type;
    public final Object target;

    public FocusChangeListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        // The type picks which kind of target this listener serves
        switch (this.type) {
            case 0:
                FolderPickerActivity folderPickerActivity = (FolderPickerActivity) this.target;
                Intrinsics.checkNotNullParameter(folderPickerActivity, "this$0");
                // Only gaining focus changes anything. Losing focus leaves the cancel text as it
                // was, so something else must hide it.
                if (z) {
                    TextView textView = folderPickerActivity.searchViewCancelView;
                    if (textView != null) {
                        textView.setVisibility(0);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("searchViewCancelTextView");
                        throw null;
                    }
                }
                return;
            default:
                RootShareListFragment rootShareListFragment = (RootShareListFragment) this.target;
                Intrinsics.checkNotNullParameter(rootShareListFragment, "this$0");
                SearchFocusListener searchFocusListener = rootShareListFragment.listener;
                // The fragment's listener may be unset; the focus change is then dropped without
                // error.
                if (searchFocusListener != null) {
                    searchFocusListener.onQueryTextFocusChange(z);
                    return;
                }
                return;
        }
    }
}
