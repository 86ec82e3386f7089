package app.browser.handlers;

import com.fenrilix.sdk.model.fs.RfVirtualFile;

import java.util.LinkedHashMap;

/**
 * Selection state shared by the list and the grid adapters of a folder: whether selection mode is
 * on, and the selected files and folders keyed by internal name.
 */
public final class FileSelection {
    public boolean isActive;
    public final LinkedHashMap<String, RfVirtualFile> selectedFiles = new LinkedHashMap<>();
    public final LinkedHashMap<String, RfVirtualFile> selectedFolders = new LinkedHashMap<>();

    public boolean isSelected(RfVirtualFile file) {
        return (file.isFile() ? selectedFiles : selectedFolders).containsKey(file.getInternalName());
    }

    public void select(RfVirtualFile file) {
        (file.isFile() ? selectedFiles : selectedFolders).put(file.getInternalName(), file);
    }

    /** Returns whether the file is selected afterwards. */
    public boolean toggle(RfVirtualFile file) {
        LinkedHashMap<String, RfVirtualFile> map = file.isFile() ? selectedFiles : selectedFolders;
        if (map.remove(file.getInternalName()) != null) {
            return false;
        }
        map.put(file.getInternalName(), file);
        return true;
    }
}
