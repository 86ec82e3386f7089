package app.picker;

import android.view.View;
import android.widget.AdapterView;

import app.ui.fragments.KeepDownloadedFilesFragment;
import app.ui.fragments.KeepDownloadedFilesListener;

import r8.h0_2;

/**
 * Shared list click handler. Kind 0 serves DownloadLimitDialogFragment, and any other kind serves
 * KeepDownloadedFilesFragment. The fragment must match the kind, or the cast fails.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final androidx.fragment.app.u_2 fragment;

    public ItemClickListener(int i, androidx.fragment.app.u_2 fragment2) {
        this.kind = i;
        this.fragment = fragment2;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        int i2 = this.kind;
        androidx.fragment.app.u_2 fragment2 = this.fragment;
        switch (i2) {
            case 0:
                DownloadLimitDialogFragment downloadLimitDialogFragment = (DownloadLimitDialogFragment) fragment2;
                W6.k_2.e("this$0", downloadLimitDialogFragment);
                h0_2 stateFlow = ((SharedFoldersViewModel) ((I6.f_2) downloadLimitDialogFragment.viewModel).getValue()).pendingMutable;
                // The clicked row index itself is stored as the pending value, without mapping it
                // to anything else.
                Integer valueOf = Integer.valueOf(i);
                stateFlow.getClass();
                stateFlow.h((Object) null, valueOf);
                downloadLimitDialogFragment.h().O();
                return;
            default:
                KeepDownloadedFilesFragment keepDownloadedFilesFragment = (KeepDownloadedFilesFragment) fragment2;
                W6.k_2.e("this$0", keepDownloadedFilesFragment);
                KeepDownloadedFilesListener keepDownloadedFilesListener = keepDownloadedFilesFragment.listener;
                // The listener may be null, and then both calls are skipped. The period is always
                // reported before the cancel call.
                if (keepDownloadedFilesListener != null) {
                    keepDownloadedFilesListener.onTimePeriodSelected(i);
                }
                KeepDownloadedFilesListener keepDownloadedFilesListener2 = keepDownloadedFilesFragment.listener;
                if (keepDownloadedFilesListener2 != null) {
                    keepDownloadedFilesListener2.onCancelFragment();
                    return;
                }
                return;
        }
    }
}
