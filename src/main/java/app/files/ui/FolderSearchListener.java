package app.files.ui;

import androidx.appcompat.widget.SearchView;

/**
 * The folder picker's search field listener: the picker's role (type 12) of the merged
 * app.versioning.Wrapper, which stays out of the build. Every change searches the folder on
 * screen; an empty term puts the fragments back in charge of their own lists (dualFragmentMode),
 * any other term lets ShareCollector show the search results.
 */
public final class FolderSearchListener implements SearchView.OnQueryTextListener {
    public final FolderPickerActivity activity;

    public FolderSearchListener(FolderPickerActivity folderPickerActivity) {
        this.activity = folderPickerActivity;
    }

    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public final boolean onQueryTextChange(String searchTerm) {
        FolderPickerActivity.performSearch(this.activity, searchTerm);
        // Set after applying the term; an empty string marks the search as empty.
        this.activity.dualFragmentMode = searchTerm.length() == 0;
        return true;
    }

    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public final boolean onQueryTextSubmit(String searchTerm) {
        // Unlike text changes, submit leaves dualFragmentMode as it was; false lets the
        // SearchView hide the keyboard.
        FolderPickerActivity.performSearch(this.activity, searchTerm);
        return false;
    }
}
