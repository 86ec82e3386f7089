package app.share.options;

import I6.x_2;
import W6.k_2;
import android.widget.ImageView;
import android.widget.TextView;
import com.fenrilix.sdk.model.fs.ManagedShare;

/**
 * Receives emitted values: kind 0 expects a String, and any other kind expects a ManagedShare or
 * null.
 */
public final class ShareDetailsCollector implements r8.g_2 {
    public final int kind;
    public final ShareOptionsFragment fragment;

    public ShareDetailsCollector(ShareOptionsFragment shareOptionsFragment, int i) {
        this.kind = i;
        this.fragment = shareOptionsFragment;
    }

    @Override // r8.g_2
    public final Object emit(Object obj, M6.d_2 continuation) {
        int i = this.kind;
        ShareOptionsFragment shareOptionsFragment = this.fragment;
        switch (i) {
            case 0:
                String str = (String) obj;
                TextView textView = shareOptionsFragment.sizeTextView;
                if (textView != null) {
                    textView.setText(str);
                } else {
                    // This branch always ends in an exception, so the views must be bound before
                    // any value is emitted.
                    k_2.j("sizeTextView");
                    throw null;
                }
                break;
            default:
                ManagedShare managedShare = (ManagedShare) obj;
                // A null share leaves every view unchanged.
                if (managedShare != null) {
                    boolean sync = managedShare.getSync();
                    // Stored on the fragment first, because the image level, text and colour below
                    // all read it from there.
                    shareOptionsFragment.sync = sync;
                    TextView shareNameTextView = shareOptionsFragment.shareNameTextView;
                    if (shareNameTextView == null) {
                        k_2.j("shareNameTextView");
                        throw null;
                    }
                    shareNameTextView.setText(managedShare.getShareName());
                    ImageView syncStatusImageView = shareOptionsFragment.syncStatusImageView;
                    if (syncStatusImageView == null) {
                        k_2.j("syncStatusImageView");
                        throw null;
                    }
                    syncStatusImageView.setImageLevel(shareOptionsFragment.sync ? 1 : 0);
                    TextView syncStatusTextView = shareOptionsFragment.syncStatusTextView;
                    if (syncStatusTextView == null) {
                        k_2.j("syncStatusTextView");
                        throw null;
                    }
                    syncStatusTextView.setText(shareOptionsFragment.sync ? 2131886116 : 2131886160);
                    TextView syncStatusTextView2 = shareOptionsFragment.syncStatusTextView;
                    if (syncStatusTextView2 == null) {
                        k_2.j("syncStatusTextView");
                        throw null;
                    }
                    syncStatusTextView2.setTextColor(shareOptionsFragment.sync
                            ? F1.b_2.a(shareOptionsFragment.v(), 2131100474)
                            : F1.b_2.a(shareOptionsFragment.v(), 2131099696));
                }
                break;
        }
        return x_2.a;
    }
}
