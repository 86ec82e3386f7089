/*
 * Describes a file queued for upload and converts it into an UploadQueueEntity for storage.
 * Identity rests on internalFileName alone, so two instances with the same internal name are equal
 * in sets and maps whatever their other fields hold.
 */
package com.fenrilix.sdk.db

import com.fenrilix.sdk.data.local.entities.UploadQueueEntity
import java.util.Date

data class UploadDBO(
    val shareId: String? = null,
    val parentId: String? = null,
    val fileSize: Long,
    val publicName: String?,
    val fileHash: String? = null,
    val internalFileName: String, // sole field used by equals and hashCode
    val path: String? = null,  // if null, the file is stored internally; otherwise, the path of a regular file
    private val creationTime: Long? = null,
) {

    /**
     * A null or 0 creation time falls back to the current time in milliseconds, which is read anew
     * on each access.
     */
    val creationTimeOrNow: Long
        get() = if (creationTime == null || creationTime == 0L) Date().time else creationTime

    val isStoredInternally: Boolean
        get() = path == null

    /**
     * Passes the raw creationTime rather than creationTimeOrNow, so a null or 0 value is kept as
     * is. The first and last arguments are always null.
     */
    fun convertToUploadQueueEntity(): UploadQueueEntity {
        return UploadQueueEntity(
            null,
            internalFileName,
            shareId,
            parentId,
            publicName,
            fileSize,
            fileHash,
            path,
            creationTime,
            null
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other == null || javaClass != other.javaClass)
            return false
        val uploadDBO = other as UploadDBO
        return (internalFileName == uploadDBO.internalFileName)
    }

    override fun hashCode(): Int {
        return internalFileName.hashCode()
    }

    override fun toString(): String {
        return "UploadDBO(" +
                "shareId=$shareId, " +
                "parentId=$parentId, " +
                "fileSize=$fileSize, " +
                "publicName=$publicName, " +
                "fileHash=$fileHash, " +
                "internalFileName=$internalFileName, " +
                "path=$path, " +
                "creationTime=$creationTime)"
    }

}
