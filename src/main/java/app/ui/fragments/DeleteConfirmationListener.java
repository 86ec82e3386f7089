package app.ui.fragments;

/**
 * Host of DeleteConfirmationFragment: the dialog was dismissed, or the delete was confirmed for
 * several items or for one file or folder.
 */
public interface DeleteConfirmationListener {
    void onCancelDeleteDialog(DeleteConfirmationFragment fragment);

    void onConfirmDeleteDialog(DeleteConfirmationFragment fragment, boolean multiple, boolean isFile);
}
