package app.browser.handlers

import androidx.recyclerview.widget.LinearLayoutManager
import app.filelist.FolderFragment
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import kotlinx.coroutines.flow.first

/**
 * The main screen's search: each query [FileBrowserActivity.search] sets on the view model is run
 * against the files of the open folder and its sub-folders on this device. The results
 * ([FileListAdapter]; a tap opens the file or goes to the folder, BrowserCallbacks kind 1) take the
 * folder's list, and the folder is kept in searchedFragments, where onSearchViewCancelTapped puts
 * the folder's own view back. An empty query (the cancel clears the text) leaves the list as it is.
 */
suspend fun FileBrowserActivity.collectSearchQueries() {
    viewModel2.searchQueryState.collect { query ->
        val parentId = query.parentId ?: return@collect
        val shareId = query.shareId ?: return@collect
        if (query.query.isEmpty()) return@collect
        val results = viewModel2.virtualFilesRepository.searchSuggestionFolderSearch(query.query, parentId, shareId)
        val folder = supportFragmentManager.findFragmentById(R.id.content_panel) as? FolderFragment ?: return@collect
        val adapter = FileListAdapter(this)
        adapter.files = results
        // the sub-shares' names: their folders get the sub-share icon
        adapter.selectedFiles = viewModel2.managedSharesRepository.getAllSubSharesInternalNamesFlow().first().toSet()
        folder.recyclerView.layoutManager = LinearLayoutManager(this)
        folder.recyclerView.adapter = adapter
        if (folder !in searchedFragments) searchedFragments.add(folder)
    }
}
