package com.fenrilix.sdk.data.repository.models

import com.fenrilix.sdk.model.fs.FileLock
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.utils.extensions.orZero
import com.fenrilix.sdk.utils.extensions.toBoolean

data class SearchVirtualFile(
    val fileType: String?,
    val internalName: String?,
    val parentId: String?,
    val publicName: String?,
    val attributes: Int?,
    val shareId: String?,
    val aclType: Int?,
    val shareName: String?,
    val isShare: Int?,
    val downloaded: Long?,
    val creationTime: Long?,
    val lastWriteTime: Long?,
    val downloadUrl: String?,
    val downloadName: String?,
    val tick: Long?,
    val fileSize: Long?,
    val lastAccessTime: Long?,
    val local: Boolean?,
    val user: String?,
    val sync: Int?,
    val state: Int?,
    val locked: Int?,
    val lockedBy: String?,
    val parentShareId: String?,
    val subshareInternalName: String?,
    val companyName: String?
) {
    /**
     * Missing attributes become 16 and count as a folder. isFile tests bit 0x10, so attributes
     * 0x11 gives a folder here and 0x01 a file.
     */
    fun readVirtualFile() = RfVirtualFile(
        internalName = internalName,
        publicName = publicName,
        attributes = attributes ?: 16,
        parentId = parentId,
        shareId = shareId,
        downloaded = downloaded?.let { it != 0L } ?: true,
        creationTime = creationTime.orZero(),
        lastWriteTime = lastWriteTime.orZero(),
        tick = tick.orZero(),
        fileSize = fileSize.orZero(),
        lastAccessTime = lastAccessTime.orZero(),
        local = local ?: false,
        user = user,
        sync = sync.toBoolean(),
        isFile = (attributes ?: 16) and 0x10 != 16,
        uploadUrl = downloadUrl,
        uploadName = downloadName,
        fileLock = FileLock(
            isLocked = locked.toBoolean(),
            lockedBy = lockedBy ?: ""
        ),
        state = state ?: 2
    )

    /**
     * Matches readVirtualFile, isFile included: it tests bit 0x10, so attributes 0x11 gives a
     * folder here and 0x01 a file.
     */
    fun readVirtualFileForSuggestionAdapter() = RfVirtualFile(
        internalName = internalName,
        publicName = publicName,
        attributes = attributes ?: 16,
        parentId = parentId,
        shareId = shareId,
        downloaded = downloaded?.let { it != 0L } ?: true,
        creationTime = creationTime.orZero(),
        lastWriteTime = lastWriteTime.orZero(),
        tick = tick.orZero(),
        fileSize = fileSize.orZero(),
        lastAccessTime = lastAccessTime.orZero(),
        local = local ?: false,
        user = user,
        sync = sync.toBoolean(),
        isFile = (attributes ?: 16) and 0x10 != 16,
        uploadUrl = downloadUrl,
        uploadName = downloadName,
        fileLock = FileLock(
            isLocked = locked.toBoolean(),
            lockedBy = lockedBy ?: ""
        ),
        state = state ?: 2
    )

    /**
     * Share rows are always folders. downloaded carries whether aclType is positive, with null
     * giving false; company comes from companyName, parentId from parentShareId, and fileHash
     * carries the sub-share internal name, as for the share rows the app builds.
     */
    fun readShareFileFromSearchSuggestion() = RfVirtualFile(
        internalName = internalName,
        publicName = publicName,
        shareId = shareId,
        attributes = 16,
        isFile = false,
        sync = sync.toBoolean(),
        fileHash = subshareInternalName,
        downloaded = aclType != null && aclType > 0,
        company = companyName,
        parentId = parentShareId
    )
}
