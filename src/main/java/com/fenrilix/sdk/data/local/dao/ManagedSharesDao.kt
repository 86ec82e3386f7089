/*
 * Room data-access interface for managed_shares, where rows are looked up by shareId. upsertShare
 * is the main write path: it reads the stored row and either inserts the new entity or overwrites
 * it through updateManagedShare while keeping the local progress columns. Narrow updates adjust
 * status, sync, journal ticks and lastTick. bulkUpdateSharesLastTick and deleteOutdatedShares
 * together remove, per server URL, the shares whose tick was not refreshed. Reads return entities,
 * small projections or Flows that Room re-emits when the table changes.
 */
package com.fenrilix.sdk.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.fenrilix.sdk.data.local.entities.ManagedSharesEntity
import com.fenrilix.sdk.data.repository.models.SharesData
import com.fenrilix.sdk.data.repository.models.SubShareInfo
import com.fenrilix.sdk.data.repository.models.TokenAndDomain
import kotlinx.coroutines.flow.Flow

@Dao
interface ManagedSharesDao {


    /**
     * With IGNORE, a row that clashes with an existing unique key is dropped without an error, so
     * insert alone never refreshes a stored share; upsertShare calls this only after getShareById
     * found nothing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(managedShare: ManagedSharesEntity)

    @Query("SELECT * FROM managed_shares")
    suspend fun getShareData(): List<SharesData>

    @Query("DELETE FROM managed_shares WHERE shareId = :shareId")
    suspend fun deleteByShareId(shareId: String)

    @Query("DELETE FROM managed_shares")
    suspend fun deleteAll()

    /**
     * LIMIT 1 returns the first match, or null when no row has this shareId; upsertShare relies on
     * that null to choose insert over update.
     */
    @Query("SELECT * FROM managed_shares WHERE shareId = :shareId LIMIT 1")
    suspend fun getShareById(shareId: String): ManagedSharesEntity?
    @Query("SELECT * FROM managed_shares WHERE folderInternalName = :internalName LIMIT 1")
    suspend fun getShareByInternalName(internalName: String): ManagedSharesEntity?

    @Query("SELECT EXISTS(SELECT 1 FROM managed_shares WHERE shareId = :folderInternalName)")
    suspend fun isShareIdExists(folderInternalName: String): Boolean

    @Query("UPDATE managed_shares SET status = :status WHERE shareId = :shareId")
    suspend fun updateStatusByShareId(shareId: String, status: Int)

    /**
     * Null means either that no row has this shareId or that the column is NULL; the result does
     * not tell the two apart.
     */
    @Query("SELECT lastAppliedJournalTickLocal FROM managed_shares WHERE shareId = :shareId")
    suspend fun getLastAppliedLocalJournalTickByShareId(shareId: String): Long?

    @Query("UPDATE managed_shares SET lastAppliedJournalTickLocal = :largestTick WHERE shareId = :shareId")
    suspend fun updateLastAppliedJournalTickLocalByShareId(shareId: String, largestTick: Long)

    @Query("SELECT * FROM managed_shares")
    suspend fun getAllManagedSharesList(): List<ManagedSharesEntity>

    /**
     * Hides rows whose shareType and subshareTotal are both 4 and sorts the rest by shareName; the
     * Flow emits a new list each time managed_shares changes.
     */
    @Query("""
        SELECT * FROM managed_shares 
        WHERE NOT (shareType = 4 AND subshareTotal = 4)
        ORDER BY shareName ASC
    """)
    fun getAllManagedSharesOrderedFlow(): Flow<List<ManagedSharesEntity>>
    /**
     * UPPER and DISTINCT fold names that differ only in case into one entry, so 'ab' and 'AB' give
     * the single value 'AB'; rows with a NULL name are left out.
     */
    @Query("""
        SELECT DISTINCT UPPER(subshareInternalName) 
        FROM managed_shares 
        WHERE subshareInternalName IS NOT NULL
    """)
    fun getAllSubShareInternalNamesFlow(): Flow<List<String>>

    @Query("SELECT subshareInternalName, parentShareId FROM managed_shares WHERE shareId = :shareId")
    suspend fun getSubShareInternalNameAndParentShareId(shareId: String): SubShareInfo?

    @Query("SELECT vshareName FROM managed_shares WHERE shareId = :shareId")
    suspend fun getShareNameById(shareId: String): String?

    @Query("UPDATE managed_shares SET sync = :sync WHERE shareId = :shareId")
    suspend fun updateShareSync(shareId: String, sync: Int)
    /**
     * The sync column comes back as a Boolean: 0 reads as false, any other value as true, and null
     * when no row matches.
     */
    @Query("SELECT sync FROM managed_shares WHERE shareId = :shareId")
    suspend fun getShareSyncFlag(shareId: String): Boolean?
    @Query("UPDATE managed_shares SET sync = 0")
    suspend fun resetSyncFlag(): Int

    /**
     * Matches on both shareId and shareServerUrl, so a shareId stored under another server URL is
     * left unchanged.
     */
    @Query("UPDATE managed_shares SET lastTick = :lastTick WHERE shareId = :shareId AND shareServerUrl = :domain")
    suspend fun updateShareLastTick(shareId: String, lastTick: Long, domain: String)

    /**
     * All updates run in one transaction, so they are kept or rolled back together. A later
     * deleteOutdatedShares with the same tick and domain removes only smaller ticks: after
     * stamping 500, a share still at 480 on that domain is deleted, while shares on other URLs
     * stay.
     */
    @Transaction
    suspend fun bulkUpdateSharesLastTick(shareIds: List<String>, lastTick: Long, domain: String) {
        shareIds.forEach { shareId ->
            updateShareLastTick(shareId, lastTick, domain)
        }
    }
    /**
     * Writes every listed column exactly as given, so a null argument stores NULL rather than
     * keeping the old value. shareServerUrl and lastTick are not in the SET list, so this update
     * never changes them.
     */
    @Query("""
        UPDATE managed_shares 
        SET lastAppliedJournalTickLocal = :lastAppliedJournalTickLocal,
            status = :status,
            vshareServerUrl = :vshareServerUrl,
            originalTick = :originalTick,
            vshareId = :vshareId,
            vshareName = :vShareName,
            shareName = :shareName,
            lastAppliedJournalTick = :lastAppliedJournalTick,
            shareChanged = :shareChanged,
            fileShare = :fileShare,
            aclToken = :aclToken,
            aclType = :aclType,
            shareShareRights = :shareShareRights,
            fileShareRights = :fileShareRights,
            online = :online,
            sharePath = :sharePath,
            cookie = :cookie,
            lastUpdated = :lastUpdated,
            domainToken = :domainToken,
            shareType = :shareType,
            parentShareId = :parentShareId,
            subshareInternalName = :subShareInternalName,
            associationType = :associationType,
            companyName = :companyName,
            companyId = :companyId,
            sync = :sync
        WHERE shareId = :shareId
    """)
    suspend fun updateManagedShare(
        lastAppliedJournalTickLocal: Int?,
        status: Int?,
        vshareServerUrl: String?,
        originalTick: Int?,
        shareId: String,
        vshareId: String?,
        vShareName: String?,
        shareName: String?,
        lastAppliedJournalTick: Long?,
        shareChanged: Int?,
        fileShare: String?,
        aclToken: String?,
        aclType: Int?,
        shareShareRights: Int?,
        fileShareRights: Int?,
        online: Int?,
        sharePath: String?,
        cookie: String?,
        lastUpdated: Long?,
        domainToken: String?,
        shareType: Int?,
        parentShareId: String?,
        subShareInternalName: String?,
        associationType: Int?,
        companyName: String?,
        companyId: String?,
        sync: Int?
    )

    @Query("SELECT * FROM managed_shares WHERE lastTick < :lastTick AND shareServerUrl = :domain")
    suspend fun getSharesToDelete(lastTick: Long, domain: String): List<String>
    @Query("DELETE FROM managed_shares WHERE lastTick < :lastTick AND shareServerUrl = :domain")
    suspend fun deleteOutdatedShares(lastTick: Long, domain: String)


    /**
     * Yields true only when shareShareRights equals 7, false for any other value, and null when no
     * row matches.
     */
    @Query("""
    SELECT shareShareRights = 7 
    FROM managed_shares 
    WHERE shareId = :shareId 
    LIMIT 1
""")
    suspend fun hasOwnerRightsForShare(shareId: String): Boolean?

    @Query("""
    SELECT shareShareRights IN (3, 7) 
    FROM managed_shares 
    WHERE shareId = :shareId 
    LIMIT 1
""")
    /**
     * Rights values 3 and 7 both count; like hasOwnerRightsForShare, it returns null for an
     * unknown shareId.
     */
    suspend fun hasAdminRightsOnShare(shareId: String): Boolean?

    @Query("SELECT aclToken, shareServerUrl FROM managed_shares WHERE shareId = :shareId")
    suspend fun getTokenAndDomainByShareId(shareId: String): TokenAndDomain?

    @Transaction
    suspend fun upsertShare(managedShare: ManagedSharesEntity): Boolean {
        // The existence check and the following insert or update run inside one transaction, so
        // they are applied together.
        val existing = getShareById(managedShare.shareId)

        if (existing != null) {
            println("ADD upsertShare -> updateManagedShare -> shareId: ${managedShare.shareId}, managedShare: $managedShare")
            // lastAppliedJournalTickLocal, status, vshareServerUrl, originalTick and sync are
            // carried over from the stored row; every other column comes from the incoming entity.
            updateManagedShare(
                lastAppliedJournalTickLocal = existing.lastAppliedJournalTickLocal,
                status = existing.status,
                vshareServerUrl = existing.vshareServerUrl,
                originalTick = existing.originalTick,
                shareId = existing.shareId,
                vshareId = managedShare.vshareId,
                vShareName = managedShare.vshareName,
                shareName = managedShare.shareName,
                lastAppliedJournalTick = managedShare.lastAppliedJournalTick,
                shareChanged = managedShare.shareChanged,
                fileShare = managedShare.fileShare,
                aclToken = managedShare.aclToken,
                aclType = managedShare.aclType,
                shareShareRights = managedShare.shareShareRights,
                fileShareRights = managedShare.fileShareRights,
                online = managedShare.online,
                sharePath = managedShare.sharePath,
                cookie =  managedShare.cookie,
                lastUpdated = managedShare.lastUpdated,
                domainToken = managedShare.domainToken,
                shareType = managedShare.shareType,
                parentShareId = managedShare.parentShareId,
                subShareInternalName = managedShare.subshareInternalName,
                associationType = managedShare.associationType,
                companyName = managedShare.companyName,
                companyId = managedShare.companyId,
                sync = existing.sync,
                )
            return false
        } else {
            println("ADD upsertShare -> insert -> shareId: ${managedShare.shareId}, managedShare: $managedShare")
            insert(managedShare)
            return true
        }
    }



}

/**
 * Property names match the subshareInternalName and parentShareId columns, so Room can fill it
 * from a query that selects those two.
 */
data class ShareSubNames(
    val subshareInternalName: String?,
    val parentShareId: String?
)
/**
 * Property names match the aclToken and shareServerUrl columns, so Room can fill it from a
 * two-column query.
 */
data class TokenAndDomain(
    val aclToken: String?,
    val shareServerUrl: String?
)
