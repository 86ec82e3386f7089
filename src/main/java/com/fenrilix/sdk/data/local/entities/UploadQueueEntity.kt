/*
 * Declares the Room row of table upload_queue for one pending upload. It records where the upload
 * goes (share and parent ids), what the file is (names, size, hash, path, creation time) and a
 * priority.
 */
package com.fenrilix.sdk.data.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id defaults to null so that, with autoGenerate, Room assigns the key on insert.
 */
@Entity(tableName = "upload_queue")
data class UploadQueueEntity(
    @ColumnInfo(name = "_id") @PrimaryKey(autoGenerate = true) val id: Long? = null,
    @ColumnInfo(name = "internal_name") val internalName: String,
    @ColumnInfo(name = "share_id") val shareId: String?,
    @ColumnInfo(name = "parent_id") val parentId: String?,
    @ColumnInfo(name = "public_name") val publicName: String?,
    @ColumnInfo(name = "file_size") val fileSize: Long?,
    @ColumnInfo(name = "file_hash") val fileHash: String?,
    @ColumnInfo(name = "file_path") val filePath: String?,
    @ColumnInfo(name = "creation_time") val creationTime: Long?,
    val priority: Int?,
)
