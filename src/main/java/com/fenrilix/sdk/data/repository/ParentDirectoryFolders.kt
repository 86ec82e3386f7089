/*
 * Builds the folder chain above a virtual file by following parent ids through the DAO up to the
 * id the repository gives as its share, then appends a folder entry built from that share or sub
 * share. A null name or an unknown file yields an empty list; otherwise parents run nearest first,
 * so a file under A under share S gives [A, S].
 */
package com.fenrilix.sdk.data.repository

import com.fenrilix.sdk.model.fs.RfVirtualFile

internal suspend fun parentDirectoryFolders(
    internalName: String?,
    repository: ManagedSharesRepository
): List<RfVirtualFile> {
    if (internalName == null) {
        return emptyList()
    }
    val virtualFilesDao = repository.virtualFilesDao
    val virtualFile =
        virtualFilesDao.getVirtualFileByInternalName(internalName)?.toRfVirtualFile()
            ?: return emptyList()
    val parentDirectoryFolders = mutableListOf<RfVirtualFile>()
    // Reaching this id ends the walk; the share is then added from share data instead.
    val stopInternalName = repository.getFolderShareId(internalName)
    var currentParentId: String? = virtualFile.parentId

    while (currentParentId != null && currentParentId != stopInternalName) {
        val parentFile =
            virtualFilesDao.getVirtualFileByInternalName(currentParentId)?.toRfVirtualFile()
                ?: break
        parentDirectoryFolders.add(parentFile)
        // A record that is its own parent would otherwise repeat forever.
        if (currentParentId == parentFile.parentId) break
        currentParentId = parentFile.parentId
    }

    return repository
        .getShareOrSubShareById(stopInternalName, virtualFile.parentId)
        ?.let {
            /* Add the root of the share or sub share to the list */
            parentDirectoryFolders.add(
                RfVirtualFile(
                    shareId = it.shareId,
                    internalName = it.shareId,
                    publicName = it.shareName,
                    attributes = 16,
                    isFile = false,
                    parentId = it.parentShareId,
                    sync = it.sync,
                    fileHash = it.subShareInternalName,
                    downloaded = it.shareAcl!!.aclType > 0,
                    company = it.companyName
                )
            )
            parentDirectoryFolders
        } ?: parentDirectoryFolders
}
