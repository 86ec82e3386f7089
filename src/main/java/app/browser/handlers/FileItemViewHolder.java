/*
 * List row for entries the adapter does not give a name-based icon. The shared base fills the
 * texts, and this class picks one of two icon pairs by viewType. Within each pair, the icon
 * depends on whether VirtualFilesDBA.isFileFolderAlsoASubShare reports true for the file against
 * the adapter's selectedFiles.
 */
package app.browser.handlers;

import android.view.View;
import android.widget.ImageView;

import com.fenrilix.sdk.db.VirtualFilesDBA;
import com.fenrilix.sdk.model.fs.RfVirtualFile;

public final class FileItemViewHolder extends BaseFileViewHolder {
    /**
     * Either 0 or 1, as set by FileListAdapter.onCreateViewHolder. It is 1 for rows classed as
     * view type 3 and 0 for the rest.
     */
    public final int viewType;
    public final FileListAdapter adapter;
    public final ImageView iconView;

    public FileItemViewHolder(FileListAdapter adapter, View view, int viewType) {
        super(view);
        this.viewType = viewType;
        this.adapter = adapter;
        View iconView = view.findViewById(2131296562);
        this.iconView = (ImageView) iconView;
    }

    @Override
    public final void bind(RfVirtualFile rfVirtualFile, int position) {
        switch (viewType) {
            case 0:
                {
                    super.bind(rfVirtualFile, position);
                    boolean isSubShare = VirtualFilesDBA.INSTANCE.isFileFolderAlsoASubShare(rfVirtualFile,
                            adapter.selectedFiles);
                    ImageView iconView = this.iconView;
                    if (isSubShare) {
                        iconView.setImageResource(2131230951);
                    } else {
                        iconView.setImageResource(2131230912);
                    }
                    return;
                }
            default:
                {
                    // In this branch the icon is chosen before the texts are filled, and
                    // super.bind then sets file to the same object again.
                    this.file = rfVirtualFile;
                    boolean isSubShare = VirtualFilesDBA.INSTANCE.isFileFolderAlsoASubShare(rfVirtualFile,
                            adapter.selectedFiles);
                    ImageView iconView = this.iconView;
                    if (isSubShare) {
                        iconView.setImageResource(2131230950);
                    } else {
                        iconView.setImageResource(2131230927);
                    }
                    super.bind(this.file, position);
                    return;
                }
        }
    }
}
