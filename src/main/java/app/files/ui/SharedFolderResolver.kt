/*
 * Chooses the parent id and share id for a folder, then streams its name-sorted contents into
 * files.
 */
package app.files.ui

import com.fenrilix.sdk.data.repository.models.SortCriteria
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

suspend fun FolderListViewModel.sharedFolderResolver(parentId: String, shareId: String) {
    // An external sub-share is listed with the share id as its parent
    val mappedIds = if (filesRepository.externalSubShareExists(parentId = parentId)) {
        shareId to shareId
    } else {
        // The parent id stays as given, and the managed shares supply the share id.
        parentId to filesRepository.getShareIdFromManagedShares(parentId, shareId = shareId)
    }
    val flow = filesRepository.getVirtualFilesSorted(
        parentId = mappedIds.first,
        parentId2 = mappedIds.second,
        sortCriteria = SortCriteria.NAME_ASC
    )

    // flowOn moves only the upstream work to IO. Each emitted list replaces files.value, and this
    // call suspends for as long as the flow keeps emitting.
    flow.flowOn(Dispatchers.IO).collect { list -> files.value = list }
}
