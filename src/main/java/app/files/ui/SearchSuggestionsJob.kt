/*
 * Searches by query, inside one share when a share id is given, otherwise across shares, and
 * publishes the results to refreshSignal.
 */
package app.files.ui

suspend fun SharesViewModel2.searchSuggestionsJob(query: String, shareId: String?, parentId: String?) {
    // Turns each space-separated word into a prefix pattern, for example "red car" becomes
    // "red*%car*".
    val searchString = query.split(" ").joinToString("%") { "$it*" }
    shareId?.let {
        val files = filesRepository.searchSuggestionFolderSearch(searchString, parentId ?: "", it).map { it.toSearchVirtualFile() }
        // Keeps only results whose attributes equal 0x10 exactly.
        refreshSignal.value = files.filter { it.attributes == 0x10 }
    } ?: run {
        val files = filesRepository.searchVirtualFilesWithSharesForBackupSelection(searchString).map { it.toSearchVirtualFile() }
        refreshSignal.value = files
    }
}
