/*
 * Reverses the repository's list of parent folders for folderId, drops any whose internal name is
 * in ignoreIds, and passes the result to onLoad.
 */
package app.files2

import com.fenrilix.sdk.model.fs.RfVirtualFile

/**
 * Загрузка списка родительских папок.
 */
internal suspend fun MainViewModel.loadParentFolders(folderId: String, onLoad: (List<RfVirtualFile>) -> Unit, ignoreIds: Set<String>) {
    val rolloutList = managedSharesRepository.getParentDirectoryFolders(folderId)
    onLoad(rolloutList.asReversed().filter {shareFolder ->  shareFolder.internalName !in ignoreIds})
}
