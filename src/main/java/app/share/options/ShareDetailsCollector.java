/*
 * Receives flow values for a share options fragment and writes them into its views, with kind
 * picking the branch. Kind 0 treats each value as text for the size label. Any other kind treats
 * it as a managed share: it stores the share's sync flag on the fragment and, from that flag, sets
 * the name, the sync icon level, the sync text and its color. Each view field must be assigned
 * before the first emission, or collection throws an uninitialized-property exception.
 */
package app.share.options;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.fenrilix.sdk.model.fs.ManagedShare;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;

public final class ShareDetailsCollector implements FlowCollector<Object> {
    /**
     * 0 selects the size branch and every other value selects the share branch.
     */
    public final int kind;
    public final ShareOptionsFragment fragment;

    public ShareDetailsCollector(ShareOptionsFragment shareOptionsFragment, int i) {
        this.kind = i;
        this.fragment = shareOptionsFragment;
    }

    @Override // FlowCollector
    public final Object emit(Object obj, Continuation<? super Unit> continuation) {
        int i = this.kind;
        ShareOptionsFragment shareOptionsFragment = this.fragment;
        switch (i) {
            case 0:
                String str = (String) obj;
                TextView textView = shareOptionsFragment.sizeTextView;
                if (textView != null) {
                    textView.setText(str);
                } else {
                    // An unassigned view throws instead of dropping the value, so collection has
                    // to start only after the views are bound.
                    Intrinsics.throwUninitializedPropertyAccessException("sizeTextView");
                    throw null;
                }
                break;
            default:
                ManagedShare managedShare = (ManagedShare) obj;
                // A null share leaves every view and the fragment's sync flag as they were.
                if (managedShare != null) {
                    boolean sync = managedShare.getSync();
                    // Saved on the fragment first, so the icon, text and color below all read the
                    // same value and other fragment code can see it.
                    shareOptionsFragment.sync = sync;
                    TextView shareNameTextView = shareOptionsFragment.shareNameTextView;
                    if (shareNameTextView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("shareNameTextView");
                        throw null;
                    }
                    shareNameTextView.setText(managedShare.getShareName());
                    ImageView syncStatusImageView = shareOptionsFragment.syncStatusImageView;
                    if (syncStatusImageView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("syncStatusImageView");
                        throw null;
                    }
                    // Level 1 when synced and 0 otherwise selects the drawable level to show.
                    syncStatusImageView.setImageLevel(shareOptionsFragment.sync ? 1 : 0);
                    TextView syncStatusTextView = shareOptionsFragment.syncStatusTextView;
                    if (syncStatusTextView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("syncStatusTextView");
                        throw null;
                    }
                    syncStatusTextView.setText(shareOptionsFragment.sync ? 2131886116 : 2131886160);
                    TextView syncStatusTextView2 = shareOptionsFragment.syncStatusTextView;
                    if (syncStatusTextView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("syncStatusTextView");
                        throw null;
                    }
                    syncStatusTextView2.setTextColor(shareOptionsFragment.sync
                            ? ContextCompat.getColor(shareOptionsFragment.requireContext(), 2131100474)
                            : ContextCompat.getColor(shareOptionsFragment.requireContext(), 2131099696));
                }
                break;
        }
        // Returns without suspending, so the emitter continues right away.
        return Unit.INSTANCE;
    }
}
