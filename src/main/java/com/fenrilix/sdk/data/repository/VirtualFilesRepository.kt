/*
 * Wraps the virtual file and managed share DAOs in suspend and Flow calls that turn stored rows
 * into RfVirtualFile models, keep download, sync, state and type columns up to date, and build raw
 * SQL for search suggestions. The plain reads switch to the IO dispatcher themselves, while most
 * writes run on the caller's context. The four suggestion searches share one pattern:
 * splitSearchTerms turns the text into terms, a StringBuilder appends one LIKE placeholder per
 * term, and the argument array is filled in exactly the order of the ? marks. processVirtualFiles
 * upserts live entries in batches and removes deleted ones from both the table and local storage.
 */
package com.fenrilix.sdk.data.repository

import android.database.sqlite.SQLiteConstraintException
import androidx.sqlite.db.SimpleSQLiteQuery
import com.fenrilix.sdk.data.local.dao.ManagedSharesDao
import com.fenrilix.sdk.data.local.dao.VirtualFilesDao
import com.fenrilix.sdk.data.local.entities.VirtualFilesEntity
import com.fenrilix.sdk.data.repository.models.SearchVirtualFile
import com.fenrilix.sdk.data.repository.models.SortCriteria
import com.fenrilix.sdk.data.repository.queries.VirtualFilesQueries
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.service.cleanup.OldFile
import com.fenrilix.sdk.utils.FileHelper
import com.fenrilix.sdk.utils.FileUtils
import com.fenrilix.sdk.utils.extensions.sampleWithFinalEmission
import com.fenrilix.sdk.utils.extensions.toInt
import java.util.ArrayDeque
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Beyond the two DAOs, the only dependency is the FileHelper that locates the local copy of a
 * deleted entry.
 */
class VirtualFilesRepository(
    private val virtualFilesDao: VirtualFilesDao,
    private val managedSharesDao: ManagedSharesDao,
    private val fileHelper: FileHelper
) {

    /**
     * Each row is converted with toRfVirtualFile on the IO dispatcher; an empty table gives an
     * empty list.
     */
    suspend fun getAllVirtualFiles(): List<RfVirtualFile> = withContext(Dispatchers.IO) {
        virtualFilesDao.getAllVirtualFiles().map { it.toRfVirtualFile() }
    }

    /**
     * Null when no row has that internal name.
     */
    suspend fun getVirtualFileByInternalName(internalName: String): RfVirtualFile? =
        withContext(Dispatchers.IO) {
            virtualFilesDao.getVirtualFileByInternalName(internalName)?.toRfVirtualFile()
        }

    suspend fun insert(virtualFile: VirtualFilesEntity) {
        return virtualFilesDao.insert(virtualFile)
    }

    /**
     * True when the DAO result, converted by toInt, is above zero.
     */
    suspend fun isFileNameDuplicate(parentId: String, folderName: String): Boolean {
        return virtualFilesDao.isFileNameDuplicate(parentId, folderName).toInt() > 0
    }

    suspend fun deleteById(internalName: String) {
        return virtualFilesDao.deleteById(internalName)
    }

    /**
     * If the rename breaks a database constraint, the row under the old name is deleted instead,
     * and the exception is not rethrown after its stack trace is printed.
     */
    suspend fun updateInternalName(oldInternalName: String, newInternalName: String) {
        System.out.println("UPlAOD_TEST updateInternalName -> oldInternalName: $oldInternalName, newInternalName: $newInternalName")
        try {
            virtualFilesDao.updateInternalName(oldInternalName, newInternalName)
        } catch (e: SQLiteConstraintException) {
            System.out.println("UPlAOD_TEST updateInternalName -> error: delete oldInternalName: $oldInternalName")
            virtualFilesDao.deleteById(oldInternalName)
            e.printStackTrace()
        }
    }

    suspend fun getOldFiles(time: Long): List<OldFile> {
        return virtualFilesDao.getOldFiles(time)
    }

    /**
     * An empty list makes no DAO call at all.
     */
    suspend fun markFilesAsNotDownloaded(oldFileNames: List<String>) {
        if (oldFileNames.isNotEmpty()) {
            virtualFilesDao.markFilesAsNotDownloaded(oldFileNames)
        }
    }

    /**
     * Both parent ids and the criteria go to VirtualFilesQueries.buildSortQuery; each list the
     * query's Flow emits is mapped to models and then passed through sampleWithFinalEmission with
     * 1500.
     */
    fun getVirtualFilesSorted(
        parentId: String,
        parentId2: String,
        sortCriteria: SortCriteria
    ): Flow<List<RfVirtualFile>> {

        val query = VirtualFilesQueries.buildSortQuery(parentId, parentId2, sortCriteria)

         return virtualFilesDao.getVirtualFilesSorted(query)
             .map { list -> list.map { it.toRfVirtualFile() } }
             .sampleWithFinalEmission(1500)
    }

    suspend fun searchVirtualFiles(parentId: String, searchTerm: String): List<SearchVirtualFile> {
        return virtualFilesDao.searchVirtualFiles(parentId, searchTerm)
    }

    suspend fun searchVirtualFilesWithShares(searchTerm: String): List<SearchVirtualFile> {
        return virtualFilesDao.searchVirtualFilesWithShares(searchTerm)
    }

    /**
     * Returns files and managed shares in one list. The first SELECT of the UNION ALL reads
     * virtual_files, and the second projects each managed share onto the same column layout so
     * both halves come back as VirtualFilesEntity. Terms are ANDed, so every term must occur in
     * the name. Example: "my*%doc*" gives the terms my and doc, two LIKEs in each half, and the
     * arguments my, doc, my, doc.
     */
    suspend fun searchSuggestionShareSearch(searchTerm: String): List<VirtualFilesEntity> =
        withContext(Dispatchers.IO) {
            val searchTerms = splitSearchTerms(searchTerm)

            val queryStringBuilder = StringBuilder().apply {
                append("""
        SELECT 
         _id AS id,
         share_id,
         download_url, 
         download_name, 
         internal_name, 
         tick AS tick, 
         parent_id, 
         file_size, 
         public_name,
         creation_time,
         last_access_time,
         last_write_time,
         attributes,
         local,
         user,
         downloaded, 
         sync,
         state, 
         locked,
         locked_by,
         file_type
        FROM virtual_files WHERE 1=1""")

                // Add a condition for each search term
                append("\n    AND\n")
                // splitSearchTerms never returns an empty list, so at least one LIKE always
                // follows the AND above and the SQL stays complete.
                if (searchTerms.isNotEmpty()) {
                    searchTerms.forEachIndexed { index, _ ->

                        if (index > 0) append(" AND ")
                        append("public_name LIKE '%' || ? || '%'")
                    }
                }

                // In share rows, share_id fills both the id and the internal name,
                // subshare_internal_name becomes the parent, and downloaded is 1 when acl_type is
                // above zero, else 0. Columns a share lacks are NULL.
                append("""
        UNION ALL
        SELECT 
         _id AS id,
         share_id AS shareId,
         NULL AS downloadUrl, 
         NULL AS downloadName, 
         share_id AS internalName,  -- Use share_id for internalName
         NULL AS tick, 
         subshare_internal_name AS parentId, -- Use subshare_internal_name as parentId for VirtualFilesDBA.isFileFolderAlsoASubShare
         NULL AS fileSize, 
         share_name AS publicName,
         NULL AS creationTime,
         NULL AS lastAccessTime,
         NULL as lastWriteTime,
         NULL AS attributes,
         NULL AS local,
         NULL AS user,
         CASE WHEN acl_type > 0 THEN 1 ELSE 0 END AS downloaded, 
         NULL AS sync,
         NULL AS state, 
         NULL AS isLocked,
         NULL AS lockedBy,
         NULL AS fileType 
        FROM managed_shares
        WHERE
    """)


                // Appended after the shares' LIKEs, this ORDER BY sorts the whole union, not only
                // the shares half.
                val orderBy = " ORDER BY publicName"
                if (searchTerms.isNotEmpty()) {
                    searchTerms.forEachIndexed { index, _ ->

                        if (index > 0) append(" AND ")
                        append("share_name LIKE '%' || ? || '%'")
                    }
                }

                append(orderBy)
            }.toString()

            // Every term once for the files' LIKEs, then once again for the shares' LIKEs (one LIKE
            // per term in each half of the UNION, in that order).
            val allArgs = (searchTerms + searchTerms).toTypedArray()

            // The ? marks are bound in order, so the argument array must hold the terms twice,
            // files half first.
            val query = SimpleSQLiteQuery(queryStringBuilder, allArgs)
            return@withContext virtualFilesDao.searchSuggestionShareSearch(query)
        }
    /**
     * The seed picks the row named parentId, the children of parentId inside shareId, and every
     * row whose parent is parentId. The recursive part then adds each child of a row already
     * found, skipping rows whose internal name equals their parent's. DISTINCT drops rows reached
     * more than once, such as a child of parentId found by the seed and again as a child of the
     * parentId row. The final filter removes parentId itself. Terms are ORed here, so one matching
     * term is enough.
     */
    suspend fun searchSuggestionFolderSearch(searchTerm: String, parentId: String, shareId: String
    ) = withContext(Dispatchers.IO) {
        val searchTerms = splitSearchTerms(searchTerm)

        val queryStringBuilder = StringBuilder().apply {
            append("""
    WITH RECURSIVE file_hierarchy AS (
        SELECT * FROM virtual_files
        WHERE internal_name = ?
        OR (share_id = ? AND parent_id = ?)
        OR parent_id = ?
        UNION ALL
        SELECT vf.* FROM virtual_files vf
        INNER JOIN file_hierarchy fh ON vf.parent_id = fh.internal_name
        WHERE vf.internal_name != fh.internal_name
    )
    SELECT DISTINCT * FROM file_hierarchy
    WHERE internal_name != ?
""")

            if (searchTerms.isNotEmpty()) {
                append(" AND (")
                searchTerms.forEachIndexed { index, _ ->
                    if (index > 0) append(" OR ")
                    append("public_name LIKE '%' || ? || '%'")
                }
                append(")")
            }

            // Rows with attributes equal to 16 come first, then everything by public_name.
            append(" ORDER BY CASE WHEN attributes = 16 THEN 0 ELSE 1 END, public_name ASC")
        }.toString()

        // Five fixed arguments fill the hierarchy's ? marks in order: internal_name, share_id,
        // parent_id, parent_id, and the final internal_name exclusion. The terms follow for the
        // LIKEs. Example: parentId P, shareId S and text "a b" give P, S, P, P, P, a, b.
        val allArgs = mutableListOf<Any>().apply {
            add(parentId)
            add(shareId)
            add(parentId)
            add(parentId)
            add(parentId)
            addAll(searchTerms)
        }.toTypedArray()

        val query = SimpleSQLiteQuery(queryStringBuilder, allArgs)
        return@withContext virtualFilesDao.searchSuggestionFolderSearch(query)
    }

    /**
     * The walk is the same as in searchSuggestionFolderSearch, but every row, in both the seed and
     * the recursion, must have attributes 16 and join a managed share whose acl_type is 1 or 2. A
     * row without such a share is dropped by the join, and its children are not reached through
     * it.
     */
    suspend fun searchSuggestionFolderSearchForBackupSelection(searchTerm: String, parentId: String, shareId: String
    ) = withContext(Dispatchers.IO) {
        val searchTerms = splitSearchTerms(searchTerm)

        val queryStringBuilder = StringBuilder().apply {
            append("""
    WITH RECURSIVE file_hierarchy AS (
        SELECT vf.* FROM virtual_files vf
        JOIN managed_shares ms ON vf.share_id = ms.share_id
        WHERE (
            vf.internal_name = ?
            OR (vf.share_id = ? AND vf.parent_id = ?)
            OR vf.parent_id = ?
        )
        AND vf.attributes = 16
        AND ms.acl_type IN (1, 2)
        UNION ALL
        SELECT vf.* FROM virtual_files vf
        JOIN managed_shares ms ON vf.share_id = ms.share_id
        INNER JOIN file_hierarchy fh ON vf.parent_id = fh.internal_name
        WHERE vf.internal_name != fh.internal_name
        AND vf.attributes = 16
        AND ms.acl_type IN (1, 2)
    )
    SELECT DISTINCT * FROM file_hierarchy
    WHERE internal_name != ?
    """)

            if (searchTerms.isNotEmpty()) {
                append(" AND (")
                searchTerms.forEachIndexed { index, _ ->
                    if (index > 0) append(" OR ")
                    append("public_name LIKE '%' || ? || '%'")
                }
                append(")")
            }

            append(" ORDER BY CASE WHEN attributes = 16 THEN 0 ELSE 1 END, public_name ASC")
        }.toString()

        // The order matches searchSuggestionFolderSearch because the ? marks sit in the same
        // places.
        val allArgs = mutableListOf<Any>().apply {
            add(parentId)
            add(shareId)
            add(parentId)
            add(parentId)
            add(parentId)
            addAll(searchTerms)
        }.toTypedArray()

        val query = SimpleSQLiteQuery(queryStringBuilder, allArgs)
        return@withContext virtualFilesDao.searchSuggestionFolderSearch(query)
    }


    /**
     * This works like searchSuggestionShareSearch, but the files half keeps only rows with
     * attributes 16 and the shares half keeps only shares whose acl_type is 1 or 2. Terms are
     * ANDed in both halves, and the combined result is sorted by publicName.
     */
    suspend fun searchVirtualFilesWithSharesForBackupSelection(searchTerm: String) = withContext(Dispatchers.IO) {
        val searchTerms = splitSearchTerms(searchTerm)

        val queryStringBuilder = StringBuilder().apply {
            append("""
            SELECT 
             _id AS id,
             share_id,
             download_url, 
             download_name, 
             internal_name, 
             tick AS tick, 
             parent_id, 
             file_size, 
             public_name,
             creation_time,
             last_access_time,
             last_write_time,
             attributes,
             local,
             user,
             downloaded, 
             sync,
             state, 
             locked,
             locked_by,
             file_type
            FROM virtual_files 
            WHERE attributes = 16
            AND
            """)

            // Because at least one term is guaranteed, the trailing AND above is always followed
            // by a LIKE.
            if (searchTerms.isNotEmpty()) {
                searchTerms.forEachIndexed { index, _ ->
                    if (index > 0) append(" AND ")
                    append("public_name LIKE '%' || ? || '%'")
                }
            }

            append("""
            UNION ALL
            SELECT 
             _id AS id,
             share_id AS shareId,
             NULL AS downloadUrl, 
             NULL AS downloadName, 
             share_id AS internalName,  
             NULL AS tick, 
             subshare_internal_name AS parentId, 
             NULL AS fileSize, 
             share_name AS publicName,
             NULL AS creationTime,
             NULL AS lastAccessTime,
             NULL as lastWriteTime,
             NULL AS attributes,
             NULL AS local,
             NULL AS user,
             CASE WHEN acl_type > 0 THEN 1 ELSE 0 END AS downloaded, 
             NULL AS sync,
             NULL AS state, 
             NULL AS isLocked,
             NULL AS lockedBy,
             NULL AS fileType 
            FROM managed_shares
            WHERE acl_type IN (1, 2)
            AND
            """)

            // The same guarantee completes the shares half's trailing AND.
            if (searchTerms.isNotEmpty()) {
                searchTerms.forEachIndexed { index, _ ->
                    if (index > 0) append(" AND ")
                    append("share_name LIKE '%' || ? || '%'")
                }
            }

            append(" ORDER BY publicName")
        }.toString()

        // Every term once for the folders' LIKEs, then once again for the shares' LIKEs.
        val allArgs = (searchTerms + searchTerms).toTypedArray()

        val query = SimpleSQLiteQuery(queryStringBuilder, allArgs)
        return@withContext virtualFilesDao.searchSuggestionShareSearch(query)
    }

    /**
     * The downloaded column holds the current time in milliseconds since the epoch when a file is
     * marked downloaded, and 0 when it is not.
     */
    suspend fun updateDownloadedTimestamp(internalName: String, isDownloaded: Boolean) {
        val newStatus = if (isDownloaded) Date().time else 0L
        println("DOWNLOAD_TEST updateDownloadedTimestamp -> internalName: $internalName, downloaded: $newStatus")
        virtualFilesDao.updateDownloadedTimestamp(internalName, newStatus)
    }

    suspend fun updateFileState(internalName: String, newState: Int) {
        println("UPDATE_STATE_TEST -> internalName: $internalName, newState: $newState")
        virtualFilesDao.updateFileState(internalName, newState)
    }

    /**
     * A null size from the DAO reads as 0.
     */
    suspend fun getFileSize(internalName: String): Long {
        return virtualFilesDao.getFileSize(internalName) ?: 0
    }

    suspend fun updateVirtualFileType(internalName: String, fileTypeSuffix: String?) {
        println("UPDATE_TYPE_TEST -> internalName: $internalName, fileTypeSuffix: $fileTypeSuffix")
        virtualFilesDao.updateVirtualFileType(internalName, fileTypeSuffix)
    }
    /**
     * Sets the flag on the row named internalName, then on its direct children through
     * updateSyncFlagByParentId, then breadth-first on the children of each subfolder returned by
     * getSubFolders. A null internalName stops after the first update.
     */
    suspend fun setVirtualFileSyncFlag(
        internalName: String?,
        sync: Boolean
    ) {
        val queue = ArrayDeque<String>()
        var currentFolder: String? = internalName
        virtualFilesDao.updateSyncFlagByInternalName(internalName, sync.toInt())

        currentFolder ?: return
        virtualFilesDao.updateSyncFlagByParentId(currentFolder, sync.toInt()) // Use the current folder for syncFlag and parentId

        queue.addAll(virtualFilesDao.getSubFolders(currentFolder)) // Use currentFolder for subfolders

        // Walk the subfolders breadth-first; stop when the queue is empty or repeats the last folder
        while (true) {
            val nextFolder = queue.poll()
            // Example: root R with subfolders A and B updates R's children first, then A's, then
            // B's. Subfolders found under A and B are queued behind them.
            currentFolder = if (currentFolder != nextFolder) nextFolder else null
            val folderId = currentFolder ?: break
            virtualFilesDao.updateSyncFlagByParentId(folderId, sync.toInt())
            queue.addAll(virtualFilesDao.getSubFolders(folderId))
        }
    }

    suspend fun resetAllFilesDownloadSyncFlags() = virtualFilesDao.resetDownloadedAndSyncFlags()

    /**
     * Results go into a HashSet, so models equal under RfVirtualFile's equals appear only once.
     */
    suspend fun getAllFilesToSync() =
        virtualFilesDao.getAllFilesToSync().map { it.toRfVirtualFile() }.toHashSet()

    suspend fun getNextFileForSync(): RfVirtualFile? = withContext(Dispatchers.IO) {
        virtualFilesDao.getNextFileForSync()?.toRfVirtualFile()
    }

    /**
     * A null flag from the DAO reads as false.
     */
    suspend fun getVirtualFileSyncFlag(internalName: String): Boolean {
        return virtualFilesDao.getSyncFlag(internalName) ?: return false
    }

    suspend fun externalSubShare(parentId: String): RfVirtualFile? {
        return virtualFilesDao.externalSubShare(parentId)?.toRfVirtualFile()
    }

    suspend fun externalSubShareExists(parentId: String): Boolean {
        return virtualFilesDao.externalSubShareExists(parentId)
    }

    /**
     * Copying into a HashSet collapses duplicate names.
     */
    suspend fun getAllPublicNamesFromFolder(parentId: String): Set<String> {
        return HashSet(virtualFilesDao.getAllPublicNamesFromFolder(parentId))
    }

    /**
     * Converts each live entry to a VirtualFilesEntity and upserts the entities in batches of 500.
     * For an entry marked deleted, its row is deleted instead, and its local file or directory,
     * located from share, parent and internal name, is removed. Returns the last file's shareTick
     * plus one, or 0 for an empty list.
     */
    suspend fun processVirtualFiles(
        files: List<RfVirtualFile>,
        shareId: String? = null,
        subShareInternalName: String? = null
    ): Long {
        val virtualFilesBatch = ArrayList<VirtualFilesEntity>(500)
        var count = 0
        var shareTick = 0L

        files.forEach { file ->
            if (!file.deleted) {
                // A non-empty shareId argument overrides every file's own; null or empty keeps the
                // file's.
                val finalShareId = if (shareId.isNullOrEmpty()) file.shareId else shareId
                // Only entries whose parentId equals their shareId are moved under
                // subShareInternalName. Example: shareId S and parentId S become parent X when X
                // is given, while parentId F stays F.
                val parentId =
                    if (subShareInternalName != null && file.shareId == file.parentId) subShareInternalName else file.parentId

                // New rows start with downloaded 0, no sync flag and state 0. lockedBy is stored
                // only while the lock is set.
                virtualFilesBatch.add(file.run {
                    VirtualFilesEntity(
                        shareId = finalShareId,
                        downloadUrl = uploadUrl,
                        downloadName = uploadName,
                        internalName = internalName!!,
                        tick = tick,
                        parentId = parentId,
                        fileSize = fileSize,
                        publicName = publicName,
                        creationTime = creationTime,
                        lastAccessTime = lastAccessTime,
                        lastWriteTime = lastWriteTime,
                        attributes = attributes,
                        local = if (local) 1 else 0,
                        user = user,
                        downloaded = 0L,
                        sync = null,
                        state = 0,
                        fileType = fileTypeSuffix,
                        isLocked = if (fileLock?.isLocked == true) 1 else 0,
                        lockedBy = if (fileLock?.isLocked == true) fileLock?.lockedBy else null
                    )
                })

                count++

            } else {
                // Deleted entries must carry internalName, shareId and parentId, or the !! throws
                // before the local file is touched.
                virtualFilesDao.deleteById(file.internalName!!)
                val localFile = fileHelper.createFileFromIds(
                    file.shareId!!,
                    file.parentId!!,
                    file.internalName!!,
                )
                FileUtils.deleteDirectoryOrFile(localFile)
            }

            // Calculate shareTick within the loop
            shareTick = file.shareTick + 1

            // Batch processing after every 500 files
            if (count == 500) {
                // count only counts queued entities, so deleted entries never fill a batch. At 500
                // the batch is written, cleared and counted from zero again.
                virtualFilesDao.upsertAll(virtualFilesBatch)
                virtualFilesBatch.clear() // Clear the batch for the next set of files
                count = 0 // Reset the count for the next batch
            }
        }

        // Process any remaining files after the loop ends
        virtualFilesDao.upsertAll(virtualFilesBatch)

        // Each iteration overwrites shareTick, so only the last file's value counts, whether or
        // not that file was deleted.
        return shareTick
    }

    /**
     * Returns internalName when no row has it. Otherwise it scans all managed shares. A share
     * whose subshareInternalName or shareId equals internalName sets the result to that share's
     * id, and later matches override earlier ones. A share whose id equals shareId, when the
     * file's stored shareId differs, ends the scan with shareId as the result. Example: the file
     * is stored under share A, and shareId B matches a managed share, so B is returned.
     */
    suspend fun getShareIdFromManagedShares(internalName: String, shareId: String): String {
        // If the file exits in managed shares, update its share id with the real one
        val file = virtualFilesDao.getVirtualFileByInternalName(internalName)

        var realShareId = internalName
        if (file == null) return realShareId

        for (managedShare in managedSharesDao.getAllManagedSharesList()) {
            if (internalName == managedShare.subshareInternalName || internalName == managedShare.shareId)
                realShareId = managedShare.shareId
            if (shareId == managedShare.shareId) {
                if (file.shareId != managedShare.shareId) {
                    realShareId = shareId
                    break
                }
            }
        }

        return realShareId
    }

    /**
     * Deletes every virtual file row through the DAO's deleteAll.
     */
    suspend fun wipeVirtualFilesTable(){
        virtualFilesDao.deleteAll()
    }
}

/**
 * The words of a search text, split on whitespace or the `%` that joins prefix marks ("my*%doc*"),
 * each without its trailing `*`; each one is bound to its own LIKE. A text without words (an emptied
 * field, "*") gives one empty term, which every name matches: the queries always have a LIKE.
 */
private fun splitSearchTerms(searchTerm: String): List<String> =
    searchTerm.split(Regex("[\\s%]+")).map { it.removeSuffix("*") }.filter { it.isNotBlank() }.ifEmpty { listOf("") }
