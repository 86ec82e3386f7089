/*
 * Callback for a chosen item, given its share id, parent id and name.
 */
package app.files.ui;

public interface OnItemSelectListener {
    void onItemSelected(String shareId, String parentId, String fileName);
}
