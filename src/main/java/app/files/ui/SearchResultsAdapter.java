/*
 * Lists search matches as SearchVirtualFile rows in a RecyclerView. getItemViewType maps each
 * match to view type 0, 1 or 3, and onCreateViewHolder inflates one of two layouts for these
 * types. onBindViewHolder styles each row by its place in the list before binding the
 * RfVirtualFile read from the match. Clicks on bound rows reach the listener field through
 * SearchFileViewHolder.
 */
package app.files.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrilix.sdk.data.repository.models.SearchVirtualFile;

import java.util.List;
import java.util.Set;

import androidx.recyclerview.widget.RecyclerView;

public final class SearchResultsAdapter extends RecyclerView.Adapter {
    public final FolderPickerActivity fragment;
    public OnItemClickListener listener;
    /**
     * Starts empty, so getItemCount returns 0 before any results are assigned.
     */
    public List files = kotlin.collections.CollectionsKt.emptyList();
    public Set selectedFiles = kotlin.collections.SetsKt.emptySet();

    public SearchResultsAdapter(FolderPickerActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((SearchFileViewHolder) holder, position);
    }

    public void onBindViewHolder(SearchFileViewHolder holder, final int position) {
        SearchVirtualFile item = (SearchVirtualFile) this.files.get(position);
        // The four cases give single, top, middle and bottom backgrounds. With three items,
        // positions 0, 1 and 2 get top, middle and bottom. With two items, position 1 fails the
        // middle test (1 < 1 is false) and gets the bottom background. The divider is hidden after
        // the single row and after the last row.
        if (holder.adapter.files.size() == 1) {
            holder.container.setBackground(androidx.core.content.ContextCompat.getDrawable(holder.adapter.fragment, 2131231069));
            holder.divider.setVisibility(8);
        } else if (position == 0) {
            holder.container.setBackground(androidx.core.content.ContextCompat.getDrawable(holder.adapter.fragment, 2131231067));
            holder.divider.setVisibility(0);
        } else if (position > 0 && position < holder.adapter.files.size() - 1) {
            holder.container.setBackground(androidx.core.content.ContextCompat.getDrawable(holder.adapter.fragment, 2131100481));
            holder.divider.setVisibility(0);
        } else if (position == holder.adapter.files.size() - 1) {
            holder.container.setBackground(androidx.core.content.ContextCompat.getDrawable(holder.adapter.fragment, 2131231054));
            holder.divider.setVisibility(8);
        }
        // isShare picks the reader: null or -1 uses readVirtualFile, 1 uses
        // readShareFileFromSearchSuggestion, and any other value uses
        // readVirtualFileForSuggestionAdapter.
        Integer share = item.isShare();
        holder.bind(share != null && share.intValue() != -1
                ? share.intValue() == 1 ? item.readShareFileFromSearchSuggestion()
                : item.readVirtualFileForSuggestionAdapter() : item.readVirtualFile(), position);
    }

    @Override
    public final int getItemCount() {
        return this.files.size();
    }

    /**
     * View type 3 for shares, 0 for directories (attributes 16), 1 for other files.
     */
    @Override
    public final int getItemViewType(int index) {
        Integer attributes = ((SearchVirtualFile) this.files.get(index)).isShare();
        // A share value of 1 takes precedence over the attributes check; -1, 0 or null fall
        // through to it.
        if (!(attributes != null && attributes.intValue() == 1)) {
            attributes = ((SearchVirtualFile) this.files.get(index)).getAttributes();
            if (attributes != null && attributes.intValue() == 16) {
                attributes = 0;
            } else {
                attributes = 1;
            }
        } else {
            attributes = 3;
        }
        return attributes.intValue();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchFileViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 1 gets the file layout and a FileSuggestionViewHolder with an icon view. Type 3 and
        // every other type share the folder layout, with the last constructor argument set to 1
        // for type 3 and 0 otherwise.
        if (viewType != 1) {
            if (viewType != 3) {
                FolderSuggestionViewHolder folderHolder = new FolderSuggestionViewHolder(this, inflater.inflate(2131493031, parent, false), 0);
                holder = folderHolder;
            } else {
                FolderSuggestionViewHolder shareHolder = new FolderSuggestionViewHolder(this, inflater.inflate(2131493031, parent, false), 1);
                holder = shareHolder;
            }
        } else {
            View view = inflater.inflate(2131493030, parent, false);
            FileSuggestionViewHolder fileHolder = new FileSuggestionViewHolder(this, view);
            holder = fileHolder;
            fileHolder.iconView = (ImageView) view.findViewById(2131296562);
        }
        return holder;
    }
}
