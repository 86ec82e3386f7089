/*
 * Callback for a chosen virtual file, with separate entry points for files and folders.
 */
package app.files.ui;

import com.fenrilix.sdk.model.fs.RfVirtualFile;

public interface FolderSelectionListener {
    void onFileSelected(RfVirtualFile rfVirtualFile);

    void onFolderSelected(RfVirtualFile rfVirtualFile);
}
