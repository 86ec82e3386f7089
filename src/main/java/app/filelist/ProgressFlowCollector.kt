/*
 * Collects sortViewModel.layoutStateFlow into a FileListCollector built from this fragment and 1.
 */
package app.filelist


internal suspend fun FolderFragment.collectLayoutState(): Unit =
    sortViewModel.layoutStateFlow.collect(FileListCollector(this, 1))
