/*
 * Resolves which folder and share IDs image queries should use, then runs those queries on
 * Dispatchers.IO. Both download methods first pick a parent ID, swapping in the share ID when the
 * parent folder is an external subshare. They then scan the managed shares for a reference share
 * ID and pass both IDs to the DAO. The gallery listing skips this resolution and queries by the
 * given parent ID directly.
 */
package com.fenrilix.sdk.data.repository

import com.fenrilix.sdk.data.local.dao.ManagedSharesDao
import com.fenrilix.sdk.data.local.dao.VirtualFilesDao
import com.fenrilix.sdk.data.repository.models.ImagesInfo
import com.fenrilix.sdk.data.repository.queries.VirtualFilesQueries
import com.fenrilix.sdk.model.fs.RfVirtualFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageGalleryRepository(
    private val virtualFilesDao: VirtualFilesDao,
    private val managedSharesDao: ManagedSharesDao
) {

    /**
     * Gets the appropriate parent ID for image queries
     * Uses the share ID when the parent folder is an external subshare
     */
    private suspend fun getParentIdFromSubShare(
        parentFolderId: String,
        shareId: String
    ): String {
        val isExternalSubShare = virtualFilesDao.externalSubShareExists(parentFolderId)

        return if (isExternalSubShare) {
            shareId
        } else {
            parentFolderId
        }
    }

    /**
     * Gets share ID from managed shares database
     */
    private suspend fun getShareIdFromManagedShares(
        parentFolderId: String,
        shareId: String
    ): String {
        val parentFolder = virtualFilesDao.getVirtualFileByInternalName(parentFolderId)
        // An unknown parent folder yields an empty string, which callers still pass on as the
        // reference share ID.
        if (parentFolder == null) return ""

        val shareIdFromManagedShares = managedSharesDao.getAllManagedSharesList()

        var matchedShareId = ""

        // Later folder matches overwrite earlier ones, so the last match wins unless the break
        // fires first. Example: if share A has the folder as its subshare and share B equals
        // shareId, with the folder in share A, the result is B.
        for (share in shareIdFromManagedShares) {
            if (parentFolderId == share.subshareInternalName ||
                parentFolderId == share.shareId) {
                matchedShareId = share.shareId
            }
            // The given share ID wins when it belongs to a different share than the parent folder
            if (shareId == share.shareId && parentFolder.shareId != share.shareId) {
                matchedShareId = shareId
                break
            }
        }

        return matchedShareId
    }

    /**
     * Get all images for download info
     */
    suspend fun getAllImagesForDownloadInfo(
        shareId: String,
        parentFolderId: String
    ): ImagesInfo = withContext(Dispatchers.IO) {
        val parentId = getParentIdFromSubShare(parentFolderId, shareId)
        val refShareId = getShareIdFromManagedShares(parentFolderId, shareId)

        // Both IDs go in one list, so images under either the resolved parent or the reference
        // share are counted.
        virtualFilesDao.getAllImagesForDownloadInfo(
            listOf(parentId, refShareId)
        )
    }

    /**
     * Gets gallery items without sections
     */
    suspend fun getGalleryItemsWithoutSections(
        parentId: String,
        orderBy: String
    ): List<RfVirtualFile> = withContext(Dispatchers.IO) {
        val query = VirtualFilesQueries.buildDownloadedImagesQuery(parentId, orderBy)
        virtualFilesDao.getGalleryItemsWithoutSections(query).map { entity ->
            entity.toRfVirtualFile()
        }
    }

    /**
     * Get next image for download
     */
    suspend fun getNextImageForDownload(
        shareId: String,
        parentFolderId: String,
        orderBy: String
    ): RfVirtualFile? = withContext(Dispatchers.IO) {
        val parentId = getParentIdFromSubShare(parentFolderId, shareId)
        val refShareId = getShareIdFromManagedShares(parentFolderId, shareId)

        val query = VirtualFilesQueries.buildGetAllImagesForDownloadQuery(
            parentId, refShareId, orderBy
        )
        // Only the first row in the query's ordering is returned, or null when no image is left to
        // download.
        virtualFilesDao.getAllImagesForDownload(query).firstOrNull()?.toRfVirtualFile()
    }
}
