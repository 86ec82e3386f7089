package app.files.ui;

import android.view.View;
import android.widget.ImageView;

import com.fenrilix.sdk.model.fs.RfVirtualFile;
import com.fenrilix.sdk.utils.FileUtils;

/**
 * Search row for plain files; the icon is picked from the file's public name.
 */
public final class FileSuggestionViewHolder extends SearchFileViewHolder {
    /**
     * Assigned by SearchResultsAdapter right after construction, not by the constructor.
     */
    public ImageView iconView;

    public FileSuggestionViewHolder(SearchResultsAdapter adapter, View view) {
        super(adapter, view);
    }

    @Override
    public final void bind(RfVirtualFile rfVirtualFile, int position) {
        super.bind(rfVirtualFile, position);
        iconView.setImageResource(FileUtils.INSTANCE.getIconFor(rfVirtualFile.getPublicName()));
    }
}
