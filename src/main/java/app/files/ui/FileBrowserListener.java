/*
 * Callback for opening a file or a folder, identified by name strings.
 */
package app.files.ui;

public interface FileBrowserListener {
    void onFileOpened(String shareId, String fileId, String fileName, String internalName);

    void onFolderOpened(String shareId, String parentId, String fileName);
}
