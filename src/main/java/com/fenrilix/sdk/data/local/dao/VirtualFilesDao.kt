/*
 * Room data-access interface for virtual_files, the local record of each file and folder. Rows are
 * looked up by internalName and linked to a parent through parentId and to a share through
 * shareId. Server data arrives through upsertAll, which merges into stored rows via the COALESCE
 * update or inserts new ones. Sync work reads pending rows with getAllFilesToSync or
 * getNextFileForSync and moves them on with the state, sync and downloaded updates. Search and
 * listing queries return either one-time results or Flows that re-run when the observed tables
 * change, and several of them join managed_shares to filter by share status.
 */
package com.fenrilix.sdk.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import com.fenrilix.sdk.data.local.entities.ManagedSharesEntity
import com.fenrilix.sdk.data.local.entities.VirtualFilesEntity
import kotlinx.coroutines.flow.Flow
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.fenrilix.sdk.data.repository.models.FolderSize
import com.fenrilix.sdk.data.repository.models.ImagesInfo
import com.fenrilix.sdk.data.repository.models.SearchVirtualFile
import com.fenrilix.sdk.service.cleanup.OldFile

@Dao
interface VirtualFilesDao {

    /**
     * LIMIT 1 gives null when internalName is unknown; upsertAll uses that null to choose insert
     * over update.
     */
    @Query("SELECT * FROM virtual_files WHERE internalName = :internalName LIMIT 1")
    suspend fun getVirtualFileByInternalName(internalName: String): VirtualFilesEntity?
    @Query("SELECT * FROM virtual_files ORDER BY uploadedAt DESC")
    suspend fun getAllVirtualFiles(): List<VirtualFilesEntity>

    /**
     * Room re-emits the full list, newest uploadedAt first, after each change to virtual_files.
     */
    @Query("SELECT * FROM virtual_files ORDER BY uploadedAt DESC")
    fun getAllVirtualFilesFlow(): Flow<List<VirtualFilesEntity>>
    @Query("DELETE FROM virtual_files WHERE internalName = :internalName")
    suspend fun deleteById(internalName: String)

    @Query("DELETE FROM virtual_files")
    suspend fun deleteAll()



    /**
     * COALESCE keeps the stored value for each null argument, so this update can fill or change
     * columns but never clears one back to NULL.
     */
    @Query("""
        UPDATE virtual_files 
        SET shareId = COALESCE(:shareId, shareId),
            downloadUrl = COALESCE(:downloadUrl, downloadUrl),
            downloadName = COALESCE(:downloadName, downloadName),
            tick = COALESCE(:tick, tick),
            parentId = COALESCE(:parentId, parentId),
            fileSize = COALESCE(:fileSize, fileSize),
            publicName = COALESCE(:publicName, publicName),
            creationTime = COALESCE(:creationTime, creationTime),
            lastAccessTime = COALESCE(:lastAccessTime, lastAccessTime),
            lastWriteTime = COALESCE(:lastWriteTime, lastWriteTime),
            attributes = COALESCE(:attributes, attributes),
            local = COALESCE(:local, local),
            user = COALESCE(:user, user),
            isLocked = COALESCE(:isLocked, isLocked),
            lockedBy = COALESCE(:lockedBy, lockedBy),
            fileType = COALESCE(:fileType, fileType),
            state = COALESCE(:state, state),
            downloaded = COALESCE(:downloaded, downloaded),
            sync = COALESCE(:sync, sync)
        WHERE internalName = :internalName
    """)
    suspend fun updateVirtualFile(
        internalName: String,
        shareId: String?,
        downloadUrl:  String?,
        downloadName: String?,
        tick: Long?,
        parentId: String?,
        fileSize: Long?,
        publicName: String?,
        creationTime: Long?,
        lastAccessTime: Long?,
        lastWriteTime: Long?,
        attributes: Int?,
        local: Int?,
        user: String?,
        isLocked: Int?,
        lockedBy: String?,
        fileType: String?,
        state: Int?,
        downloaded: Long?,
        sync: Int?
    )

    /**
     * Reads each file's stored row and either merges into it or inserts the file. Files are
     * handled one by one with no surrounding transaction, so if a write throws, files earlier in
     * the list stay written.
     */
    suspend fun upsertAll(virtualFiles: List<VirtualFilesEntity>) {
        virtualFiles.forEach {
            val existing = getVirtualFileByInternalName(it.internalName)

            if (existing != null) {
                println("ADD upsertAll -> updateVirtualFile -> internalName: ${it.internalName}, virtualFile: $it")
                // lockedBy has no Kotlin fallback, yet the COALESCE in the query still keeps the
                // stored value when it is null.
                updateVirtualFile(
                    internalName = it.internalName,
                    shareId = it.shareId ?: existing.shareId,
                    downloadUrl =  it.downloadUrl ?: existing.downloadUrl,
                    downloadName = it.downloadName ?: existing.downloadName,
                    tick = it.tick ?: existing.tick,
                    parentId = it.parentId ?: existing.parentId,
                    fileSize = it.fileSize ?: existing.fileSize,
                    publicName = it.publicName ?: existing.publicName,
                    creationTime = it.creationTime ?: existing.creationTime,
                    lastAccessTime = it.lastAccessTime ?: existing.lastAccessTime,
                    lastWriteTime = it.lastWriteTime ?: existing.lastWriteTime,
                    attributes = it.attributes ?: existing.attributes,
                    local = it.local ?: existing.local,
                    user = it.user ?: existing.user,
                    isLocked = it.isLocked ?: existing.isLocked,
                    lockedBy = it.lockedBy,
                    fileType = it.fileType ?: existing.fileType,
                    state = it.state ?: existing.state,
                    // A zero download timestamp counts as missing and keeps the stored one
                    downloaded = it.downloaded.takeIf { dlTime -> dlTime != null && dlTime != 0L } ?: existing.downloaded,
                    sync = it.sync ?: existing.sync
                )
            } else {
                println("ADD upsertAll -> insert -> internalName: ${it.internalName}, virtualFile: $it")
                insert(it)
            }
        }
    }
    /**
     * Rows whose downloaded is NULL never match, because comparing NULL with a number gives no
     * true result.
     */
    @Query("SELECT * FROM virtual_files WHERE downloaded < :time")
    suspend fun getOldFiles(time: Long): List<OldFile>
    /**
     * IGNORE drops a clashing row silently. insertAll below uses REPLACE, which removes the
     * clashing row and writes the new one whole, nulls included.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(virtualFile: VirtualFilesEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(files: List<VirtualFilesEntity>)
    /**
     * The caller builds the SQL; listing both tables makes the Flow re-run whenever managed_shares
     * or virtual_files changes.
     */
    @RawQuery(observedEntities = [ManagedSharesEntity::class, VirtualFilesEntity::class])
    fun getVirtualFilesSorted(query: SupportSQLiteQuery): Flow<List<VirtualFilesEntity>>


    /**
     * Searches only the direct children of parentId. The term is wrapped in % on both sides, so an
     * empty term matches every child with a non-null name, and any % or _ inside it acts as a
     * wildcard. Results are grouped on whether fileType is 'folder', and each group is sorted by
     * publicName, or by internalName when that is NULL, ignoring case.
     */
    @Query("""
    SELECT virtual_files.* FROM virtual_files
    WHERE virtual_files.parentId = :parentId
    AND (virtual_files.publicName LIKE '%' || :searchTerm || '%' OR virtual_files.internalName LIKE '%' || :searchTerm || '%')
    ORDER BY
    CASE WHEN virtual_files.fileType = 'folder' THEN COALESCE(virtual_files.publicName, virtual_files.internalName) END COLLATE NOCASE ASC,
    CASE WHEN virtual_files.fileType != 'folder' THEN COALESCE(virtual_files.publicName, virtual_files.internalName) END COLLATE NOCASE ASC
""")
    suspend fun searchVirtualFiles(parentId: String, searchTerm: String): List<SearchVirtualFile>

    /**
     * A hit on the share's vshareName or subshareInternalName returns every qualifying file of
     * that share, not only files whose own name matches. The inner join drops files whose shareId
     * has no managed_shares row. Only files with downloaded above 0, in shares with status 2, are
     * kept.
     */
    @Query("""
    SELECT virtual_files.* FROM virtual_files
    JOIN managed_shares ON managed_shares.shareId = virtual_files.shareId
    WHERE 
    (
        (virtual_files.publicName LIKE '%' || :searchTerm || '%' OR virtual_files.internalName LIKE '%' || :searchTerm || '%')
        OR 
        (managed_shares.vshareName LIKE '%' || :searchTerm || '%' OR managed_shares.subshareInternalName LIKE '%' || :searchTerm || '%')
    )
    AND virtual_files.downloaded > 0 AND managed_shares.status = 2
    ORDER BY
    CASE WHEN virtual_files.fileType = 'folder' THEN COALESCE(virtual_files.publicName, virtual_files.internalName) END COLLATE NOCASE ASC,
    CASE WHEN virtual_files.fileType != 'folder' THEN COALESCE(virtual_files.publicName, virtual_files.internalName) END COLLATE NOCASE ASC

""")
    fun searchByName(searchTerm: String): Flow<List<VirtualFilesEntity>>

    // Walks every folder below parentId and matches names within the given share
    @Query("""
    WITH RECURSIVE hierarchy(internalName) AS (
        SELECT :parentId
        UNION ALL
        SELECT virtual_files.internalName FROM virtual_files
        JOIN hierarchy ON virtual_files.parentId = hierarchy.internalName
    )
    SELECT * FROM virtual_files
    WHERE virtual_files.shareId = :shareId
    AND virtual_files.parentId IN (SELECT internalName FROM hierarchy)
    AND (virtual_files.publicName LIKE '%' || :searchTerm || '%' OR virtual_files.internalName LIKE '%' || :searchTerm || '%')
    ORDER BY
    CASE WHEN virtual_files.fileType = 'folder' THEN COALESCE(virtual_files.publicName, virtual_files.internalName) END COLLATE NOCASE ASC,
    CASE WHEN virtual_files.fileType != 'folder' THEN COALESCE(virtual_files.publicName, virtual_files.internalName) END COLLATE NOCASE ASC
""")
    /**
     * Starting from parentId itself, the recursive part adds every row whose parentId is already
     * in the hierarchy, files as well as folders. For A containing folder B that holds file c, the
     * hierarchy is A, B and c, so both B and c can match.
     */
    fun searchByNameInHierarchy(searchTerm: String, parentId: String, shareId: String): Flow<List<VirtualFilesEntity>>

    /**
     * Runs caller-built SQL once and returns the list; unlike the Flow queries, it does not re-run
     * on later table changes.
     */
    @RawQuery(observedEntities = [ManagedSharesEntity::class, VirtualFilesEntity::class])
    suspend fun getAllImagesForDownload(query: SupportSQLiteQuery): List<VirtualFilesEntity>

    @RawQuery
    suspend fun searchSuggestionFolderSearch(query: SupportSQLiteQuery): List<VirtualFilesEntity>

   /**
    * Uses the same filters as searchByName but matches only file names, and returns the result
    * once as SearchVirtualFile built from the columns of both joined tables.
    */
   @Query("""
    SELECT * FROM virtual_files
    JOIN managed_shares ON managed_shares.shareId = virtual_files.shareId
    WHERE (virtual_files.publicName LIKE '%' || :searchTerm || '%' OR virtual_files.internalName LIKE '%' || :searchTerm || '%')
    AND virtual_files.downloaded > 0 AND managed_shares.status = 2
    ORDER BY
    CASE WHEN virtual_files.fileType = 'folder' THEN COALESCE(virtual_files.publicName, virtual_files.internalName) END COLLATE NOCASE ASC,
    CASE WHEN virtual_files.fileType != 'folder' THEN COALESCE(virtual_files.publicName, virtual_files.internalName) END COLLATE NOCASE ASC

""")
    suspend fun searchVirtualFilesWithShares(searchTerm: String): List<SearchVirtualFile>
    @RawQuery
    suspend fun searchSuggestionShareSearch(query: SupportSQLiteQuery): List<VirtualFilesEntity>


    /**
     * Picks files with downloaded and sync both 0; a row with a NULL shareId also fails the !=
     * test and is left out.
     */
    @Query("SELECT * FROM virtual_files WHERE downloaded = 0 AND sync = 0 AND shareId != 'externalSubShare' ORDER BY uploadedAt DESC")
    suspend fun getAllFilesToSync(): List<VirtualFilesEntity>

    /**
     * Returns only immediate child folders; deeper levels need repeated calls.
     */
    @Query("SELECT internalName FROM virtual_files WHERE parentId = :internalName AND fileType = 'folder'")
    suspend fun getSubFolders(internalName: String): List<String>


    /**
     * Folders come before files because fileType = 'folder' yields 1 and sorts descending; then
     * the smallest fileSize wins. With a folder of size 900 and a file of size 10 both pending,
     * the folder is returned.
     */
    @Query("SELECT * FROM virtual_files WHERE shareId != 'externalSubShare' AND downloaded = 0 AND sync = 0 AND state = 0 ORDER BY fileType = 'folder' DESC, fileSize ASC LIMIT 1")
    suspend fun getNextFileForSync(): VirtualFilesEntity?


    @Query("SELECT shareId = 'externalSubShare' FROM virtual_files WHERE parentId = :parentId")
    suspend fun externalSubShareExists(parentId: String): Boolean
    @Query("SELECT shareId = 'externalSubShare' FROM virtual_files WHERE parentId = :parentId")
    suspend fun externalSubShare(parentId: String): VirtualFilesEntity?
    @Query("SELECT parentId FROM virtual_files WHERE internalName = :internalName")
    suspend fun getParentIdOfFile(internalName: String): String?
    @Query("SELECT publicName FROM virtual_files WHERE parentId = :parentId")
    suspend fun getAllPublicNamesFromFolder(parentId: String): List<String>

    @Query("UPDATE virtual_files SET fileType = :fileTypeSuffix WHERE internalName = :internalName")
    suspend fun updateVirtualFileType(internalName: String, fileTypeSuffix: String?)

    /**
     * Counts rows with exactly this publicName in the folder; 0 means the name is free.
     */
    @Query("SELECT COUNT(*) FROM virtual_files WHERE parentId = :parentId AND publicName = :name")
    suspend fun isFileNameDuplicate(parentId: String, name: String): Int

    /**
     * Room expands parentIds into the IN list; an empty list matches no rows.
     */
    @Query("SELECT * FROM virtual_files WHERE fileType LIKE 'image/%' AND state = -1 AND parentId IN (:parentIds) ORDER BY fileSize ASC")
    suspend fun getAllImagesForDownloadInfo(parentIds: List<String>): ImagesInfo

    /**
     * SUM gives NULL when no row matches, and that arrives here as null rather than 0.
     */
    @Query("SELECT SUM(fileSize) FROM virtual_files WHERE state = -1 AND parentId IN (:parentIds)")
    suspend fun getTotalDownloadedSizeByParentId(parentIds: List<String>): Long?

    @Query("UPDATE virtual_files SET internalName = :newInternalName WHERE internalName = :oldInternalName")
    suspend fun updateInternalName(oldInternalName: String, newInternalName: String)

    /**
     * A null internalName matches no row, because = NULL is never true in SQL.
     */
    @Query("UPDATE virtual_files SET sync = :sync WHERE internalName = :internalName")
    suspend fun updateSyncFlagByInternalName(internalName: String?, sync: Int)

    /**
     * Only the direct children of parentId change; the contents of nested folders keep their flag.
     */
    @Query("UPDATE virtual_files SET sync = :sync WHERE parentId = :parentId")
    suspend fun updateSyncFlagByParentId(parentId: String, sync: Int)

    /**
     * Same mapping as the share sync flag: 0 is false, any other value true, and null when the
     * file is unknown.
     */
    @Query("SELECT sync FROM virtual_files WHERE internalName = :internalName")
    suspend fun getSyncFlag(internalName: String): Boolean?

    @Query("UPDATE virtual_files SET downloaded = :downloaded WHERE internalName = :internalName")
    suspend fun updateDownloadedTimestamp(internalName: String, downloaded: Long)


    /**
     * The WHERE test on managed_shares.shareId discards the rows the LEFT JOIN left unmatched, so
     * only files of an existing share count. The sum is null when there are none.
     */
    @Query("SELECT SUM(fileSize) FROM virtual_files LEFT JOIN managed_shares ON managed_shares.shareId = virtual_files.shareId WHERE managed_shares.shareId = :shareId")
    suspend fun getTotalFileSizeByShareId(shareId: String): Long?

    @Query("SELECT SUM(fileSize) FROM virtual_files WHERE state = -1 AND shareId = :shareId")
    suspend fun getTotalDownloadedFileSizeByShareId(shareId: String): Long?

    @Query("SELECT SUM(fileSize) FROM virtual_files LEFT JOIN managed_shares ON managed_shares.shareId = virtual_files.shareId WHERE managed_shares.shareId = :shareId AND virtual_files.state = -1")
    suspend fun getDownloadedFolderSizesByShareId(shareId: String): List<FolderSize>

    @Query("SELECT SUM(fileSize) FROM virtual_files LEFT JOIN managed_shares ON managed_shares.shareId = virtual_files.shareId WHERE managed_shares.shareId = :shareId")
    suspend fun getFolderSizesByShareId(shareId: String): List<FolderSize>

    /**
     * Writes newState as given. getNextFileForSync selects only state 0, and the size totals count
     * only state -1.
     */
    @Query("UPDATE virtual_files SET state = :newState WHERE internalName = :internalName")
    suspend fun updateFileState(internalName: String, newState: Int)

    @RawQuery
    suspend fun getGalleryItemsWithoutSections(query: SimpleSQLiteQuery): List<VirtualFilesEntity>

    @Query("SELECT fileSize FROM virtual_files WHERE internalName = :internalName")
    suspend fun getFileSize(internalName: String): Long?

    @Query("UPDATE virtual_files SET state = -1 WHERE internalName IN (:fileNames)")
    suspend fun markFilesAsNotDownloaded(fileNames: List<String>)

    /**
     * WHERE 1=1 touches every row, and the Int is the number of rows changed. With downloaded and
     * sync both set to 1, getAllFilesToSync and getNextFileForSync, which need 0 in both, return
     * nothing until rows are changed again.
     */
    @Query("UPDATE virtual_files SET downloaded = 1, sync = 1 WHERE 1=1")
    suspend fun resetDownloadedAndSyncFlags(): Int

}
