package app.filelist

import W6.t_2

import m5.A

/**
 * This passes 1 to FileListCollector, unlike the loading and status bar collectors.
 */
internal suspend fun FolderFragment.collectLayoutState() =
    sortViewModel.value.layoutStateFlow.collect(A(t_2(), FileListCollector(this, 1)))
