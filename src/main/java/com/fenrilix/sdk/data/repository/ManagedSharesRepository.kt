/*
 * Wraps the managed-shares and virtual-files DAOs for share bookkeeping, size totals and folder
 * paths. Most members pass straight through to ManagedSharesDao, several switching to
 * Dispatchers.IO first. The flows combine the shares table with the files table and sample the
 * result at 1500 ms, so file changes re-emit the current share list. Size methods load folder-size
 * rows and walk them breadth-first by parent id. Path and sub-share methods climb parentId links
 * until they reach a share root or a row whose parent is itself.
 */
package com.fenrilix.sdk.data.repository

import com.fenrilix.sdk.data.local.dao.ManagedSharesDao
import com.fenrilix.sdk.data.local.dao.VirtualFilesDao
import com.fenrilix.sdk.data.local.entities.ManagedSharesEntity
import com.fenrilix.sdk.data.local.entities.VirtualFilesEntity
import com.fenrilix.sdk.data.repository.models.FolderSize
import com.fenrilix.sdk.data.repository.models.SharesData
import com.fenrilix.sdk.data.repository.models.SubShareInfo
import com.fenrilix.sdk.model.fs.ManagedShare
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.utils.extensions.sampleWithFinalEmission
import com.fenrilix.sdk.utils.extensions.toInt
import java.util.ArrayDeque
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.catch
import com.fenrilix.sdk.model.fs.Share

class ManagedSharesRepository(private val managedSharesDao: ManagedSharesDao, internal val virtualFilesDao: VirtualFilesDao) {

    suspend fun bulkUpdateSharesLastTick(shareIds:List<String>,lastTick: Long, domain: String) {
        managedSharesDao.bulkUpdateSharesLastTick(shareIds,lastTick, domain)
    }

    suspend fun deleteByShareId(shareId: String) = managedSharesDao.deleteByShareId(shareId)

    suspend fun deleteOutdatedShares(lastTick: Long, domain: String) = managedSharesDao.deleteOutdatedShares(lastTick, domain)

    suspend fun getAllShares(): List<ManagedShare?> = withContext(Dispatchers.IO) {
        managedSharesDao.getAllManagedSharesList().map { it.toManagedShare() }
    }

    // Virtual file changes only trigger a re-emission of the current shares
    fun getAllSharesFlow(): Flow<List<ManagedShare?>> = combine(
        managedSharesDao.getAllManagedSharesOrderedFlow().map { shares -> shares.map { it.toManagedShare() } },
        virtualFilesDao.getAllVirtualFilesFlow()
    ) { shares, _ -> shares }.sampleWithFinalEmission(1500)

    /** The share list for the app's shares screen, re-read on every change of the shares or files table. */
    @get:JvmName("allSharesResultFlow")
    val allSharesFlow: Flow<Result<List<Share>>>
        get() = AllSharesFlowMapper(combine(managedSharesDao.getAllManagedSharesOrderedFlow(), virtualFilesDao.getAllVirtualFilesFlow())
            { shares, _ -> shares }.sampleWithFinalEmission(1500)).map { Result.success(it) }.catch { emit(Result.failure(it)) }

    /**
     * Shares without a sub-share internal name produce nulls, which are dropped, so the list holds
     * only sub-share root folder names.
     */
    fun getAllSubSharesInternalNamesFlow(): Flow<List<String>> =
        managedSharesDao.getAllSubShareInternalNamesFlow().map { names -> names.filterNotNull() }

    /**
     * A folder whose internal name is itself a share id is that share's root and maps to itself;
     * any other folder takes the shareId of its file row, or an empty string when no row exists.
     */
    suspend fun getFolderShareId(folderInternalName: String): String {
        return when {
            managedSharesDao.isShareIdExists(folderInternalName) -> folderInternalName
            else -> virtualFilesDao.getVirtualFileByInternalName(folderInternalName)?.shareId ?: ""
        }
    }

    /**
     * The second search root is the share id of the sub-share rooted at internalName whose parent
     * share is shareId. When an external sub-share exists for the folder, the search key also
     * becomes that sub-share's share id, because its children are stored under that id.
     */
    suspend fun getFolderSize(internalName: String,shareId: String): Long {
        val foldersSizes = virtualFilesDao.getFolderSizesByShareId(shareId).toMutableList()
        var parentIdShareId = ""
        var internalNameForSearch = internalName
        val isExternalSubExist = virtualFilesDao.externalSubShareExists(internalName)
        val allForShares = managedSharesDao.getAllManagedSharesList()
        allForShares.forEach {
            if (it.subshareInternalName != null && it.subshareInternalName == internalNameForSearch) {
                if (it.parentShareId == shareId) {
                    parentIdShareId = it.shareId
                }
            }
            if (isExternalSubExist) {
                if (it.subshareInternalName != null && it.subshareInternalName == internalNameForSearch) {
                    internalNameForSearch = it.shareId
                }
            }
        }
        // Rows from the share are summed from both roots through getCumulativeFolderSize.
        return getCumulativeFolderSize(internalNameForSearch, foldersSizes,parentIdShareId)
    }

    /**
     * Builds a display path such as "Docs / A / B". For folder B under A under share root S named
     * "Docs", the loop yields " / A / B", stops on reaching S, and then the share name is
     * prepended.
     */
    suspend fun getFullPathOfFolder(internalName: String): String? = withContext(Dispatchers.IO) {
        val sb = StringBuilder()
        val folderShareId = getFolderShareId(internalName)
        val shareName = managedSharesDao.getShareNameById(folderShareId)
        // With no share name, the folder is assumed to be inside a sub-share. The parent of the
        // sub-share's root folder is kept as a place to jump to when the walk runs out of file
        // rows.
        val parentSubShareId = if (shareName == null) {
            val shareId = getSubShareAwareShareId(folderShareId, internalName)
            managedSharesDao.getSubShareInternalNameAndParentShareId(shareId)
                ?.let {
                    virtualFilesDao.getVirtualFileByInternalName(it.subShareInternalName)?.parentId
                }
        } else {
            null
        }
        var currentInternalName = internalName
        // A folder that is the share root itself gets no folder segments, only the share name.
        if(currentInternalName != folderShareId) {
            // Walk up towards the share root, prepending each folder name
            while (true) {
                val vf = virtualFilesDao.getVirtualFileByInternalName(currentInternalName)
                if (vf != null) {
                    sb.insert(0, " / ${vf.publicName}")
                    // A row that is its own parent is a root, so the walk stops instead of
                    // looping.
                    if (currentInternalName == vf.parentId) break
                    currentInternalName = vf.parentId.toString()
                } else {
                    // A missing row allows one jump to the sub-share's parent folder. The walk
                    // stops if there is no such folder or if it was already reached.
                    if (parentSubShareId == null || currentInternalName == parentSubShareId) break
                    currentInternalName = parentSubShareId.toString()
                }
                if(currentInternalName == folderShareId) break
            }
        }
        shareName?.let {
            sb.insert(0, it)
        }
        // Returns null when neither a share name nor any folder segment was found.
        sb.takeIf { it.isNotEmpty() }?.toString()
    }

    /**
     * Sums a breadth-first walk over rows grouped by parentId, starting from both keys. Each row's
     * own size is added, and folders queue their children. For example, parent R holds a 10-byte
     * file and folder F, and F holds a 5-byte file: the result is 15 plus F's own size.
     */
    private fun getCumulativeFolderSize(mainKey: String, size: List<FolderSize>, subKey: String): Long {
        val mapBySrcPath = size.groupBy {
            it.parentId }.toMutableMap()
        val queue = ArrayDeque<String>()
        queue.addAll(listOf(mainKey, subKey))
        var cumulativeSize = 0L
        while (queue.isNotEmpty()) {
            val currentPath = queue.poll()
            // Removing the group means each parent id is expanded at most once, which also stops
            // cycles. Keys with no children are skipped.
            val entries = mapBySrcPath.remove(currentPath) ?: continue
            entries.forEach {
                cumulativeSize += it.size
                if(it.isFolder()) {
                    queue.add(it.internalName)
                }
            }
        }
        return cumulativeSize
    }

    /**
     * A share with no stored tick reports 0.
     */
    suspend fun getLastAppliedLocalJournalTickByShareId(shareId: String): Long = managedSharesDao.getLastAppliedLocalJournalTickByShareId(shareId) ?: 0L

    /**
     * The folder's parents from the nearest outward, ending with the share or sub-share root.
     */
    suspend fun getParentDirectoryFolders(internalName: String): List<RfVirtualFile> = withContext(Dispatchers.IO) {
        parentDirectoryFolders(internalName, this@ManagedSharesRepository)
    }

    /**
     * Sub-shares are measured from their root folder inside the parent share. Ordinary shares use
     * the DAO total, with 0 when the DAO returns null.
     */
    suspend fun getShareAlreadyDownloadedSize(shareId: String): Long {
        val subShareInfo = managedSharesDao.getSubShareInternalNameAndParentShareId(shareId)
        return if (subShareInfo != null) {
            getSubShareDownloadedSize(subShareInfo, shareId)
        } else {
            virtualFilesDao.getTotalDownloadedFileSizeByShareId(shareId)?:0
        }
    }

    /**
     * Runs the same walk over downloaded-size rows, starting from the folder alone.
     */
    private suspend fun getFolderSizeAlreadyDownloaded(internalName: String, shareId: String): Long =
        getCumulativeFolderSize(
            mainKey = internalName,
            size = virtualFilesDao.getDownloadedFolderSizesByShareId(shareId).toMutableList(),
            subKey = ""
        )

    /**
     * A null id returns null without querying.
     */
    suspend fun getShareById(shareId: String?): ManagedShare? = withContext(Dispatchers.IO) {
        shareId?.let { managedSharesDao.getShareById(it) }?.toManagedShare()
    }

    /**
     * Tries shareId first and falls back to subShareId only when no share row matches.
     */
    internal suspend fun getShareOrSubShareById(shareId: String, subShareId: String?): ManagedShare? = withContext(Dispatchers.IO) {
        managedSharesDao.getShareById(shareId)?.toManagedShare() ?: subShareId?.let {
            managedSharesDao.getShareById(subShareId)?.toManagedShare()
        }
    }

    /**
     * A null internal name returns null without switching dispatcher or querying.
     */
    suspend fun getShareByInternalName(internalName: String?): ManagedShare? = internalName?.let {
        withContext(Dispatchers.IO) {
            managedSharesDao.getShareByInternalName(internalName)?.toManagedShare()
        }
    }

    /**
     * The share name comes from shareId, or from subShareId when the first lookup is null.
     */
    suspend fun getShareNameByShareId(shareId: String, subShareId: String?) =
        managedSharesDao.getShareNameById(shareId) ?: subShareId?.let { managedSharesDao.getShareNameById(subShareId) }

    /**
     * A sub-share's size is the folder size of its root folder within the parent share. Otherwise
     * the DAO total is used, or 0.
     */
    suspend fun getShareSize(shareId: String): Long {
        val subShareInfo = managedSharesDao.getSubShareInternalNameAndParentShareId(shareId)
        return subShareInfo?.let { mangedShare ->
            getFolderSize(mangedShare.subShareInternalName,mangedShare.parentShareId)
        }?:virtualFilesDao.getTotalFileSizeByShareId(shareId)?:0L
    }


    suspend fun getShareSyncFlag(shareId: String) = managedSharesDao.getShareSyncFlag(shareId) ?: false

    suspend fun getSharesToDelete(lastTick: Long, domain: String) = managedSharesDao.getSharesToDelete(lastTick, domain)

    /**
     * Ids that match no share or parent share are returned unchanged. Otherwise the method climbs
     * from internalName and returns the share id of the first ancestor that is a sub-share root.
     * If the chain ends first, it returns the last folder reached.
     */
    suspend fun getSubShareAwareShareId(shareId: String, internalName: String): String = withContext(Dispatchers.IO) {
        val shareData = managedSharesDao.getShareData()
        // Parent ids are included, so a folder inside a share that only appears as a parent still
        // triggers the climb.
        val shareIds = listOf(shareData.map(SharesData::shareId), shareData.map(SharesData::parentShareId)).flatten().toSet()
        val subShareInternalNameMap = shareData.associate { it.subShareInternalName to it.shareId }
        if (shareId !in shareIds) return@withContext shareId
        var internalName = internalName
        // Climb the parent chain until a folder that is a sub-share root is found
        do {
            val subShareAwareShareId = subShareInternalNameMap[internalName]
            if (subShareAwareShareId != null) return@withContext subShareAwareShareId
            val parentId = virtualFilesDao.getParentIdOfFile(internalName) ?: break
            // A self-parented folder is the top of the chain, and breaking here prevents an
            // endless loop.
            if (parentId == internalName) break
            internalName = parentId
        } while (true)
        internalName
    }

    /**
     * Downloaded size of a sub-share is the total of the files directly under its root key plus
     * the downloaded walk of each subfolder.
     */
    private suspend fun getSubShareDownloadedSize(subShareInfo: SubShareInfo, shareId: String): Long {
        var folderInternalName = subShareInfo.subShareInternalName
        var currrentShareId = folderInternalName
        val subShareFolderInfo = virtualFilesDao.getVirtualFileByInternalName(folderInternalName)
        val sharesData = managedSharesDao.getAllManagedSharesList()
        var folderSize = 0L
        var isShareId = true
        val allSubfolders: List<String>
        // An external sub-share stores its children under its own share id. The root key switches
        // to the share id of the row matching both the folder and the parent share.
        if (virtualFilesDao.externalSubShareExists(folderInternalName)) {
            sharesData.firstOrNull {
                it.subshareInternalName == folderInternalName && it.parentShareId == subShareInfo.parentShareId
            }?.let { currrentShareId = it.shareId }
        } else {
            if (subShareFolderInfo != null) {
                val share = sharesData.firstOrNull { it.shareId == shareId }
                if (share != null) {
                    // Files under shareId are counted only when this share's parent share is
                    // absent from the table.
                    isShareId = sharesData.none { it.shareId == share.parentShareId }
                }
            }
        }
        allSubfolders = virtualFilesDao.getSubFolders(currrentShareId)
        allSubfolders.forEach {
            // Each subfolder is measured within the share it resolves to, which may be a nested
            // sub-share.
            val shareId = getFolderShareId(it)
            folderSize += getFolderSizeAlreadyDownloaded(it, shareId)
        }
        // Adding shareId as a second parent key picks up files stored directly under the share id.
        val parentIds = if (isShareId) listOf(currrentShareId, shareId) else listOf(currrentShareId)
        return (virtualFilesDao.getTotalDownloadedSizeByParentId(parentIds) ?: 0L) + folderSize
    }

    suspend fun getTokenAndDomainByShareId(shareId: String) = managedSharesDao.getTokenAndDomainByShareId(shareId)

    suspend fun hasAdminRightsOnShare(shareId: String) = managedSharesDao.hasAdminRightsOnShare(shareId)

    suspend fun hasOwnerRightsForShare(shareId: String) = managedSharesDao.hasOwnerRightsForShare(shareId)

    suspend fun insert(managedShare: ManagedSharesEntity) = managedSharesDao.insert(managedShare)

    suspend fun resetAllSharesSyncFlag() = managedSharesDao.resetSyncFlag()

    /**
     * A null share id skips the update.
     */
    suspend fun updateLastAppliedJournalTickLocalByShareId(shareId: String?, largestTick: Long) {
        shareId?.let { managedSharesDao.updateLastAppliedJournalTickLocalByShareId(it, largestTick) }
    }

    suspend fun updateShareSyncFlag(shareId: String, sync: Boolean) = managedSharesDao.updateShareSync(shareId, sync.toInt())

    /**
     * A null share id skips the update.
     */
    suspend fun updateStatusByShareId(shareId: String?, status: Int) {
        shareId?.let { managedSharesDao.updateStatusByShareId(it, status) }
    }

    /**
     * Converts the model into an entity, turning booleans into ints with toInt. shareId is
     * required, and the !! throws NullPointerException when it is null.
     */
    suspend fun upsertMangedShare(share: ManagedShare, cookie: String?, lastTick: Long, domain: String, domainToken: String?) =
        managedSharesDao.upsertShare(
            ManagedSharesEntity(
                null,
                share.shareName,
                domainToken,
                share.vshareId,
                share.associationType,
                share.shareId!!,
                share.shareAcl?.aclToken,
                share.fileshare,
                share.shareAcl?.aclType,
                0,
                lastTick,
                share.parentShareId,
                cookie,
                share.subShareInternalName,
                share.shareAcl?.fileShareRights,
                share.lastAppliedJournalTick,
                share.shareChanged.toInt(),
                share.sync.toInt(),
                share.sharePath,
                share.vshareName,
                share.shareType,
                domain,
                share.companyId,
                share.companyName,
                share.shareAcl?.shareShareRights,
                share.online.toInt(),
                0,
                share.status
            )
        )

    suspend fun wipeManagedSharesTable() = managedSharesDao.deleteAll()
}
