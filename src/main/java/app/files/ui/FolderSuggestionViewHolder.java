package app.files.ui;

import android.view.View;
import android.widget.ImageView;

import com.fenrilix.sdk.db.VirtualFilesDBA;
import com.fenrilix.sdk.model.fs.RfVirtualFile;

/**
 * Search row for folders (viewType 0) and shares (viewType 1); each picks its icon pair by whether
 * the folder is also a sub-share.
 */
public final class FolderSuggestionViewHolder extends SearchFileViewHolder {
    public final int viewType;
    public final ImageView iconView;

    public FolderSuggestionViewHolder(SearchResultsAdapter adapter, View view, int viewType) {
        super(adapter, view);
        this.viewType = viewType;
        this.iconView = (ImageView) view.findViewById(2131296562);
    }

    @Override
    public final void bind(RfVirtualFile rfVirtualFile, int position) {
        super.bind(rfVirtualFile, position);
        boolean isSubShare = VirtualFilesDBA.INSTANCE.isFileFolderAlsoASubShare(rfVirtualFile, adapter.selectedFiles);
        if (viewType == 0) {
            iconView.setImageResource(isSubShare ? 2131230951 : 2131230912);
        } else {
            iconView.setImageResource(isSubShare ? 2131230950 : 2131230927);
        }
    }
}
