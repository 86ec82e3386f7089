/*
 * Collects folderViewModel.folderContents into a FileListCollector built from this fragment and 2.
 */
package app.filelist

internal suspend fun FolderFragment.collectStatusBarState(): Unit =
    folderViewModel.folderContents.collect(FileListCollector(this, 2))
