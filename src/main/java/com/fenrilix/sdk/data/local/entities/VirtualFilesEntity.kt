package com.fenrilix.sdk.data.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenrilix.sdk.data.repository.models.SearchVirtualFile
import com.fenrilix.sdk.model.fs.FileLock
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.utils.extensions.orZero
import com.fenrilix.sdk.utils.extensions.toBoolean

/**
 * Columns with defaultValue "0" read as 0 for rows inserted without them, matching the Kotlin
 * defaults for new objects.
 */
@Entity(tableName = "VIRTUAL_FILES")
data class VirtualFilesEntity(
    @PrimaryKey(autoGenerate = true) val id: Long? = null,
    val shareId: String?,
    val downloadUrl: String?,
    val downloadName: String?,
    val internalName: String,
    val tick: Long?,
    val parentId: String?,
    val fileSize: Long?,
    val publicName: String?,
    val creationTime: Long?,
    val lastAccessTime: Long?,
    val lastWriteTime: Long?,
    val attributes: Int?,
    val local: Int?,
    val user: String?,
    @ColumnInfo(defaultValue = "0") val downloaded: Long? = 0,
    @ColumnInfo(defaultValue = "0") val sync: Int? = 0,
    @ColumnInfo(defaultValue = "0") val state: Int? = 0,
    @ColumnInfo(defaultValue = "0") val isLocked: Int? = 0,
    val lockedBy: String?,
    val fileType: String?,
) {

    /**
     * fileSize is passed as usn. A null state becomes 0 and a null lockedBy becomes an empty
     * string; the Int columns local, isLocked, downloaded and sync go through toBoolean.
     */
    fun toRfVirtualFile(): RfVirtualFile {
        return RfVirtualFile(
            shareId = this.shareId,
            downloadName = this.downloadName,
            internalName = this.internalName,
            tick = this.tick.orZero(),
            parentId = this.parentId,
            usn = this.fileSize.orZero(),
            publicName = this.publicName,
            creationTime = this.creationTime.orZero(),
            lastAccessTime = this.lastAccessTime.orZero(),
            lastWriteTime = this.lastWriteTime.orZero(),
            attributes = this.attributes.orZero(),
            local = toBoolean(this.local),
            user = this.user,
            // true unless attribute bit 0x10 is set; missing attributes count as 0x10
            isModified = ((this.attributes ?: 16) and 0x10) != 16,
            fileLock = FileLock(
                isLocked = toBoolean(this.isLocked),
                lockedBy = this.lockedBy.orEmpty()
            ),
            downloadUrl = downloadUrl,
            isDownloaded = toBoolean(this.downloaded),
            isUploaded = toBoolean(this.sync),
            virtualFileState = this.state ?: 0
        )
    }

    /**
     * The unnamed arguments depend on SearchVirtualFile's parameter order. The attributes null
     * check, downloaded and creationTime fill the slots after lastAccessTimeUtc, and user through
     * lockedBy fill those after isFolderEmpty. Where types match, reordering that constructor
     * would shift them without a compile error. local feeds isFolderEmpty and lastAccessTime feeds
     * trustedAccessTime.
     */
    fun toSearchVirtualFile() : SearchVirtualFile {
        return SearchVirtualFile(
            fileType = this.fileType,
            internalName = this.internalName,
            parentId = this.parentId,
            publicName = this.publicName,
            attributes = this.attributes,
            shareId = this.shareId,
            creationTimeUtc = null,
            lastAccessTimeUtc = null,
            this.attributes == null,
            this.downloaded,
            this.creationTime,
            lastWriteTimeUtc = this.lastWriteTime,
            downloadUrl = this.downloadUrl,
            downloadName = this.downloadName,
            tick = this.tick,
            usn = this.fileSize,
            trustedAccessTime = this.lastAccessTime,
            isFolderEmpty = toBoolean(this.local),
            this.user,
            this.sync,
            this.state,
            this.isLocked,
            this.lockedBy,
            fileHash = null,
            favoritesServerTime = null,
            flags = null
        )
    }

}
