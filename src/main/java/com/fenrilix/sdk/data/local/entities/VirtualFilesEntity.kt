/*
 * Describes one row of the virtual_files table, a file or folder entry that is unique by internal
 * name, and turns it into two models. toRfVirtualFile replaces every nullable column with a
 * default value. toSearchVirtualFile keeps most nulls and leaves the share-only fields empty.
 * Several Int and Long columns act as flags and become Booleans only inside these mappers.
 */
package com.fenrilix.sdk.data.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.fenrilix.sdk.data.repository.models.SearchVirtualFile
import com.fenrilix.sdk.model.fs.FileLock
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.utils.extensions.orZero
import com.fenrilix.sdk.utils.extensions.toInt
import com.fenrilix.sdk.utils.extensions.toBoolean

/**
 * The unique index on internal_name allows at most one row per internal name, so a second insert
 * with the same name conflicts. The other five indices are non-unique and only speed up filtering
 * or sorting on their columns.
 */
@Entity(
    tableName = "virtual_files",
    indices = [
        Index(value = ["parent_id"], name = "parent_id_idx"),
        Index(value = ["share_id"], name = "share_id_idx"),
        Index(value = ["internal_name"], name = "internal_name_idx", unique = true),
        Index(value = ["public_name"], name = "public_name_idx"),
        Index(value = ["last_write_time"], name = "last_write_time_idx"),
        Index(value = ["file_type"], name = "file_type_idx"),
    ]
)
data class VirtualFilesEntity(
    @ColumnInfo(name = "_id") @PrimaryKey(autoGenerate = true) val id: Long? = null,
    @ColumnInfo(name = "share_id") val shareId: String?,
    @ColumnInfo(name = "download_url") val downloadUrl: String? = null,
    @ColumnInfo(name = "download_name") val downloadName: String? = null,
    @ColumnInfo(name = "internal_name") val internalName: String,
    val tick: Long? = null,
    @ColumnInfo(name = "parent_id") val parentId: String?,
    @ColumnInfo(name = "file_size") val fileSize: Long?,
    @ColumnInfo(name = "public_name") val publicName: String?,
    @ColumnInfo(name = "creation_time") val creationTime: Long?,
    @ColumnInfo(name = "last_access_time") val lastAccessTime: Long?,
    @ColumnInfo(name = "last_write_time") val lastWriteTime: Long?,
    val attributes: Int? = null,
    val local: Int? = null,
    val user: String?,
    @ColumnInfo(defaultValue = "0") val downloaded: Long? = 0,
    @ColumnInfo(defaultValue = "0") val sync: Int? = 0,
    @ColumnInfo(defaultValue = "0") val state: Int? = 0,
    @ColumnInfo(name = "locked", defaultValue = "0") val isLocked: Int? = 0,
    @ColumnInfo(name = "locked_by") val lockedBy: String? = null,
    @ColumnInfo(name = "file_type") val fileType: String? = null,
) {

    /**
     * A null state becomes 0 and a null lockedBy becomes an empty string; the Int columns local,
     * isLocked, downloaded and sync go through toBoolean.
     */
    fun toRfVirtualFile(): RfVirtualFile {
        // Traced: attributes 0x20 gives 0x20 and 0x10 = 0, so isFile is true, while attributes
        // 0x30 gives 16, so isFile is false. Null attributes become 0 in the attributes field, yet
        // isFile is false, because the two fields use different defaults. downloadName and
        // downloadUrl move into uploadName and uploadUrl.
        return RfVirtualFile(
            shareId = this.shareId,
            uploadName = this.downloadName,
            internalName = this.internalName,
            tick = this.tick.orZero(),
            parentId = this.parentId,
            fileSize = this.fileSize.orZero(),
            publicName = this.publicName,
            creationTime = this.creationTime.orZero(),
            lastAccessTime = this.lastAccessTime.orZero(),
            lastWriteTime = this.lastWriteTime.orZero(),
            attributes = this.attributes.orZero(),
            local = this.local.toBoolean(),
            user = this.user,
            // true unless attribute bit 0x10 is set; missing attributes count as 0x10
            isFile = ((this.attributes ?: 16) and 0x10) != 16,
            fileLock = FileLock(
                isLocked = this.isLocked.toBoolean(),
                lockedBy = this.lockedBy.orEmpty()
            ),
            uploadUrl = downloadUrl,
            downloaded = this.downloaded.toBoolean(),
            sync = this.sync.toBoolean(),
            state = this.state ?: 0
        )
    }

    /**
     * A row without attributes (a share row of the search union) is marked isShare 1.
     */
    fun toSearchVirtualFile() : SearchVirtualFile {
        // Unlike toRfVirtualFile, nullable columns pass through unchanged and the flag columns
        // downloaded, sync and locked stay numeric; only local becomes a Boolean. Fields this
        // table has no column for, such as aclType, shareName and companyName, are always null.
        return SearchVirtualFile(
            fileType = this.fileType,
            internalName = this.internalName,
            parentId = this.parentId,
            publicName = this.publicName,
            attributes = this.attributes,
            shareId = this.shareId,
            aclType = null,
            shareName = null,
            isShare = (this.attributes == null).toInt(),
            downloaded = this.downloaded,
            creationTime = this.creationTime,
            lastWriteTime = this.lastWriteTime,
            downloadUrl = this.downloadUrl,
            downloadName = this.downloadName,
            tick = this.tick,
            fileSize = this.fileSize,
            lastAccessTime = this.lastAccessTime,
            local = this.local.toBoolean(),
            user = this.user,
            sync = this.sync,
            state = this.state,
            locked = this.isLocked,
            lockedBy = this.lockedBy,
            parentShareId = null,
            subshareInternalName = null,
            companyName = null
        )
    }

}
