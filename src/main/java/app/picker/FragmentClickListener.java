/*
 * Handles clicks in the share options fragment. Index 0 pops the top entry of the parent fragment
 * manager's back stack. Indexes 1, 2 and any other value call selectOption with 0, 1 and 2.
 */
package app.picker;

import android.view.View;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentClickListener implements View.OnClickListener {
    public final int index;
    public final ShareOptionsFragment fragment;
    public FragmentClickListener(ShareOptionsFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                Fragment current = this.fragment;
                Intrinsics.checkNotNullParameter(current, "this$0");
                // popBackStack is asynchronous, so the pop happens after this click returns.
                current.getParentFragmentManager().popBackStack();
                return;
            }
            case 1: {
                ShareOptionsFragment options = this.fragment;
                Intrinsics.checkNotNullParameter(options, "this$0");
                options.selectOption(0);
                return;
            }
            case 2: {
                ShareOptionsFragment options = this.fragment;
                Intrinsics.checkNotNullParameter(options, "this$0");
                options.selectOption(1);
                return;
            }
            // Every index above 2 selects option 2.
            default: {
                ShareOptionsFragment options = this.fragment;
                Intrinsics.checkNotNullParameter(options, "this$0");
                options.selectOption(2);
            }
        }

    }
}
