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
     * Missing attributes become 16 and count as a folder. isFile is true for any other exact
     * value, so attributes 0x11 gives a file here.
     */
    fun readVirtualFile() = RfVirtualFile(
        internalName = internalName,
        publicName = publicName,
        attributes = attributes ?: 16,
        parentId = parentId,
        shareId = shareId,
        isDownloaded = downloaded?.let { it != 0L } ?: true,
        creationTime = creationTime.orZero(),
        lastWriteTime = lastWriteTime.orZero(),
        tick = tick.orZero(),
        fileSize = fileSize.orZero(),
        lastAccessTime = lastAccessTime.orZero(),
        local = local ?: false,
        user = user,
        isSync = sync.toBoolean(),
        isFile = (attributes ?: 16) != 16,
        downloadUrl = downloadUrl,
        downloadName = downloadName,
        lock = FileLock(
            isLocked = locked.toBoolean(),
            lockedBy = lockedBy ?: ""
        ),
        state = state ?: 2
    )

    /**
     * Differs from readVirtualFile only in isFile: it tests bit 0x10, so attributes 0x11 gives a
     * folder here and 0x01 a file.
     */
    fun readVirtualFileForSuggestionAdapter() = RfVirtualFile(
        internalName = internalName,
        publicName = publicName,
        attributes = attributes ?: 16,
        parentId = parentId,
        shareId = shareId,
        isDownloaded = downloaded?.let { it != 0L } ?: true,
        creationTime = creationTime.orZero(),
        lastWriteTime = lastWriteTime.orZero(),
        tick = tick.orZero(),
        fileSize = fileSize.orZero(),
        lastAccessTime = lastAccessTime.orZero(),
        local = local ?: false,
        user = user,
        isSync = sync.toBoolean(),
        isFile = (attributes ?: 16) and 0x10 != 16,
        downloadUrl = downloadUrl,
        downloadName = downloadName,
        lock = FileLock(
            isLocked = locked.toBoolean(),
            lockedBy = lockedBy ?: ""
        ),
        state = state ?: 2
    )

    /**
     * Share rows are always folders. isDownloaded carries whether aclType is positive, with null
     * giving false; shareName comes from companyName and parentId from parentShareId.
     */
    fun readShareFileFromSearchSuggestion() = RfVirtualFile(
        internalName = internalName,
        publicName = publicName,
        shareId = shareId,
        attributes = 16,
        isFile = false,
        isSync = sync.toBoolean(),
        subShareInternalName = subshareInternalName,
        isDownloaded = aclType != null && aclType > 0,
        shareName = companyName,
        parentId = parentShareId
    )
}
