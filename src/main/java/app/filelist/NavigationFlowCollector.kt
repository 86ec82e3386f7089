package app.filelist

/**
 * This passes 2 to FileListCollector to mark status bar state.
 */
internal suspend fun FolderFragment.collectStatusBarState() =
    viewModel.statusBarState.Q.collect(FileListCollector(this, 2))
