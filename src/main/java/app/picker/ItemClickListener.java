/*
 * Shared list-click handler for two fragments, chosen by a kind number. Kind 0 stores the tapped
 * position in the download-limit view model's pending flow and pops the dialog. Any other kind
 * reports the position to the keep-downloaded-files fragment's listener and then asks it to cancel
 * the fragment.
 */
package app.picker;

import android.view.View;
import android.widget.AdapterView;

import app.ui.fragments.KeepDownloadedFilesFragment;
import app.ui.fragments.KeepDownloadedFilesListener;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Fragment fragment;

    public ItemClickListener(int i, Fragment fragment2) {
        this.kind = i;
        this.fragment = fragment2;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        int i2 = this.kind;
        Fragment fragment2 = this.fragment;
        // The fragment cast depends on the kind, so passing the wrong fragment type for a kind
        // throws ClassCastException.
        switch (i2) {
            case 0:
                DownloadLimitDialogFragment downloadLimitDialogFragment = (DownloadLimitDialogFragment) fragment2;
                Intrinsics.checkNotNullParameter(downloadLimitDialogFragment, "this$0");
                MutableStateFlow<Integer> stateFlow = downloadLimitDialogFragment.viewModel.getValue().pendingMutable;
                // The raw list position is stored, so the meaning of each value follows the order
                // of the dialog's entries.
                Integer valueOf = Integer.valueOf(i);
                stateFlow.getClass();
                stateFlow.setValue(valueOf);
                downloadLimitDialogFragment.getParentFragmentManager().popBackStack();
                return;
            default:
                KeepDownloadedFilesFragment keepDownloadedFilesFragment = (KeepDownloadedFilesFragment) fragment2;
                Intrinsics.checkNotNullParameter(keepDownloadedFilesFragment, "this$0");
                KeepDownloadedFilesListener keepDownloadedFilesListener = keepDownloadedFilesFragment.getListener();
                // The listener is read and null-checked again before each call. Without a listener
                // the tap does nothing, and the selection is always reported before the cancel
                // request.
                if (keepDownloadedFilesListener != null) {
                    keepDownloadedFilesListener.onTimePeriodSelected(i);
                }
                KeepDownloadedFilesListener keepDownloadedFilesListener2 = keepDownloadedFilesFragment.getListener();
                if (keepDownloadedFilesListener2 != null) {
                    keepDownloadedFilesListener2.onCancelFragment();
                    return;
                }
                return;
        }
    }
}
