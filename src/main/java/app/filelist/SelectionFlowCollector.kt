/*
 * Collects folderViewModel.subSharesState into a FileListCollector built from this fragment and 0.
 */
package app.filelist

internal suspend fun FolderFragment.collectLoadingState(): Unit =
    folderViewModel.subSharesState.collect(FileListCollector(this, 0))
