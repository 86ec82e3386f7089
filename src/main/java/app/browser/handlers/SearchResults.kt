package app.browser.handlers

import androidx.recyclerview.widget.LinearLayoutManager
import app.filelist.FolderFragment
import app.share.ui.SharesFragment
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import kotlinx.coroutines.flow.first

/**
 * The main screen's search: each query [FileBrowserActivity.search] sets on the view model is run
 * against the files of the open folder and its sub-folders on this device, or, from the share list
 * (a query without a folder), against every share's files. The results ([FileListAdapter]; a tap
 * opens the file or goes to the folder, BrowserCallbacks kind 1) take the folder's or share list's
 * place, and the fragment is kept in searchedFragments, where onSearchViewCancelTapped puts its own
 * view back. An empty query (the cancel clears the text) leaves the list as it is.
 */
suspend fun FileBrowserActivity.collectSearchQueries() {
    viewModel2.searchQueryState.collect { query ->
        if (query.query.isEmpty()) return@collect
        val results = if (query.parentId == null) viewModel2.virtualFilesRepository.searchSuggestionShareSearch(query.query)
            else viewModel2.virtualFilesRepository.searchSuggestionFolderSearch(query.query, query.parentId, query.shareId ?: return@collect)
        val target = supportFragmentManager.findFragmentById(
            if (query.parentId == null) R.id.rootShareListFragment_sharesFragmentContainer else R.id.content_panel) ?: return@collect
        val list = (target as? FolderFragment)?.recyclerView ?: (target as? SharesFragment)?.recycler ?: return@collect
        val adapter = FileListAdapter(this)
        adapter.files = results
        // the sub-shares' names: their folders get the sub-share icon
        adapter.selectedFiles = viewModel2.managedSharesRepository.getAllSubSharesInternalNamesFlow().first().toSet()
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        if (target !in searchedFragments) searchedFragments.add(target)
    }
}
