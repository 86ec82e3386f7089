package app.createfolder;

/**
 * Outcome of a create-folder request, handed from CreateFolderCoroutine to
 * CreateFolderEventHandler: the result objects in CreateFolderResults.kt and FolderNameTaken.
 */
public abstract class BaseFileBrowserActivity {
}
