package com.fenrilix.sdk.data.local.entities

import androidx.room.PrimaryKey

/**
 * id stays null until Room's autoGenerate assigns it on insert; priority is kept only here.
 */
data class UploadQueueEntity(
    @PrimaryKey(autoGenerate = true) val id: Long? = null,
    val internalName: String,
    val shareId: String?,
    val parentId: String?,
    val publicName: String?,
    val fileSize: Long?,
    val fileHash: String?,
    val filePath: String?,
    val creationTime: Long?,
    val priority: Int?,
)
