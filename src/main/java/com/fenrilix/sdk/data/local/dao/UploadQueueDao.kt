/*
 * Room data-access interface for the upload_queue table, where rows are looked up and deleted by
 * internalName. getAllUploadsOrderedFlow and getNextUpload share one ordering, so the row from
 * getNextUpload is the head of the list the Flow emits at that moment. An insert that clashes with
 * a unique key is ignored and does not replace the queued row.
 */
package com.fenrilix.sdk.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.fenrilix.sdk.data.local.entities.UploadQueueEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UploadQueueDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(uploadQueue: UploadQueueEntity)

    @Query("SELECT * FROM upload_queue")
    suspend fun getAllUploads(): List<UploadQueueEntity>

    @Query("DELETE FROM upload_queue WHERE internalName = :internalName")
    suspend fun deleteById(internalName: String)

    @Query("DELETE FROM upload_queue")
    suspend fun deleteAll()

    @Query("SELECT * FROM upload_queue WHERE internalName = :internalName LIMIT 1")
    suspend fun getUploadByInternalName(internalName: String): UploadQueueEntity?

    @Query("SELECT * FROM upload_queue WHERE parentId = :shareId ORDER BY uploadPriority ASC")
    suspend fun getUploadByShareId(shareId: String): List<UploadQueueEntity>?

    @Query("""
        SELECT * FROM upload_queue 
        ORDER BY 
            CASE WHEN dateToStartUploading IS NULL THEN 0 ELSE 1 END DESC,
            dateToStartUploading ASC,
            CASE WHEN uploadPriority IS NULL THEN 0 ELSE 1 END DESC,
            uploadPriority DESC,
            uploadId ASC
    """)
    /**
     * Rows with a dateToStartUploading come first, earliest date first. Next come rows with a
     * priority, highest first, and uploadId breaks ties. For example, dated rows 10 and 20 precede
     * all undated rows, and among undated rows priority 5 comes before 2.
     */
    fun getAllUploadsOrderedFlow(): Flow<List<UploadQueueEntity>>

    @Query("""
        SELECT * FROM upload_queue 
        ORDER BY 
            CASE WHEN dateToStartUploading IS NULL THEN 0 ELSE 1 END DESC,
            dateToStartUploading ASC,
            CASE WHEN uploadPriority IS NULL THEN 0 ELSE 1 END DESC,
            uploadPriority DESC,
            uploadId ASC
        LIMIT 1
    """)
    suspend fun getNextUpload(): UploadQueueEntity?

    @Query("SELECT EXISTS(SELECT 1 FROM upload_queue WHERE internalName LIKE :internalName || '%')")
    suspend fun hasFilesForInternalName(internalName: String): Int?
}
