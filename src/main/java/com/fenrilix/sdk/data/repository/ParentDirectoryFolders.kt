package com.fenrilix.sdk.data.repository

import com.fenrilix.sdk.model.fs.RfVirtualFile

private suspend fun parentDirectoryFolders(
    internalName: String?,
    repository: ManagedSharesRepository
): List<RfVirtualFile> {
    if (internalName == null) {
        return emptyList()
    }
    val virtualFilesDao = repository.virtualFilesDao
    // An internal name with no stored virtual file yields no folders.
    val virtualFile =
        virtualFilesDao.getVirtualFileByInternalName(internalName)?.toRfVirtualFile()
            ?: return emptyList()
    val parentDirectoryFolders = mutableListOf<RfVirtualFile>()
    val stopInternalName = repository.getFolderShareId(internalName)
    var currentParentId: String? = virtualFile.parentId

    // Walk upward until the share root, stopping early if a parent row is missing.
    while (currentParentId != null && currentParentId != stopInternalName) {
        val parentFile =
            virtualFilesDao.getVirtualFileByInternalName(currentParentId)?.toRfVirtualFile()
                ?: break
        parentDirectoryFolders.add(parentFile)
        // A folder that is its own parent would loop forever, so stop there.
        if (currentParentId == parentFile.parentId) break
        currentParentId = parentFile.parentId
    }

    // The list runs from nearest parent outward; the share root, when found, is appended last.
    return repository
        .getShareOrSubShareById(stopInternalName, virtualFile.parentId)
        ?.let {
            /* Add the root of the share or sub share to the list */
            parentDirectoryFolders.add(
                RfVirtualFile(
                    shareId = it.shareId,
                    internalName = it.shareId,
                    name = it.shareName,
                    attributes = 16,
                    isFile = false,
                    parentShareId = it.parentShareId,
                    sync = it.sync,
                    subShareInternalName = it.subShareInternalName,
                    isReadOnly = it.shareAcl!!.aclType > 0,
                    companyName = it.companyName
                )
            )
            parentDirectoryFolders
        } ?: parentDirectoryFolders
}
