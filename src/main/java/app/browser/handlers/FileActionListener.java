/*
 * Callbacks for sharing or deleting a list of files, and for renaming one file.
 */
package app.browser.handlers;

import com.fenrilix.sdk.model.fs.RfVirtualFile;

import java.util.List;

public interface FileActionListener {
    void onShare(List<RfVirtualFile> files);

    void onDelete(List<RfVirtualFile> files);

    void onRename(RfVirtualFile file);
}
