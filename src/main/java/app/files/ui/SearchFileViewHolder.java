/*
 * Base row holder for search results. bind stores the RfVirtualFile, shows its public name above
 * the parent directory of its internal name, and registers the holder as the row's click listener.
 * A click is forwarded to the adapter's OnItemClickListener only for a row bound this way that
 * holds a file.
 */
package app.files.ui;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenrilix.sdk.model.fs.RfVirtualFile;
import com.fenrilix.sdk.provider.DatabaseHelpers;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchFileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final SearchResultsAdapter adapter;
    public final ConstraintLayout container;
    public final View divider;
    /**
     * Null until bind runs, and replaced on each rebind as the holder is recycled.
     */
    public RfVirtualFile mVirtualFile;
    public final TextView mainTextView;
    public final TextView subTextView;

    public SearchFileViewHolder(SearchResultsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        container = (ConstraintLayout) view.findViewById(2131296440);
        divider = view.findViewById(2131296919);
        mainTextView = (TextView) view.findViewById(2131296557);
        subTextView = (TextView) view.findViewById(2131296558);
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Rows bound by bind() carry the tag 2.
        if ((tag instanceof Integer) && 2 == ((Integer) tag).intValue()) {
            RfVirtualFile rfVirtualFile = this.mVirtualFile;
            if (rfVirtualFile != null) {
                // Read at click time, so a listener set on the adapter after binding still
                // receives clicks; with none set, the click is dropped.
                OnItemClickListener listener = this.adapter.listener;
                if (listener != null) {
                    listener.onItemClick(rfVirtualFile);
                }
            }
        }
    }

    public void bind(RfVirtualFile vf, int index) {
        this.mVirtualFile = vf;
        this.itemView.setTag(2);
        this.itemView.setOnClickListener(this);
        this.mainTextView.setText(vf.getPublicName());
        this.subTextView.setText(DatabaseHelpers.INSTANCE.getParentDirectory(vf.getInternalName()));
    }
}
