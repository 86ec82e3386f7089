/*
 * Maps one row of the managed_shares table to the share models and back into Room. Each converter
 * reads the row's columns and passes the nullable numbers and flags through orZero and toBoolean
 * before building the model. Columns such as domain_token, cookie, original_tick and
 * vshare_server_url are read by neither converter.
 */
package com.fenrilix.sdk.data.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.fenrilix.sdk.model.fs.ManagedShare
import com.fenrilix.sdk.model.fs.Share
import com.fenrilix.sdk.model.fs.ShareAcl
import com.fenrilix.sdk.utils.extensions.orZero
import com.fenrilix.sdk.utils.extensions.toBoolean

@Entity(
    tableName = "managed_shares"
)
/**
 * Only share_id is non-null, and only companyId is mutable. The sync and shareType defaults of 0
 * apply only to Kotlin construction, not as SQL column defaults. The nullable Long _id maps to
 * INTEGER PRIMARY KEY, so inserting null lets SQLite assign the rowid.
 */
data class ManagedSharesEntity(
    @ColumnInfo("_id") @PrimaryKey val id: Long?,
    @ColumnInfo("share_name") val shareName: String?,
    @ColumnInfo("domain_token") val domainToken:String?,
    @ColumnInfo("vshare_id") val vshareId: String?,
    @ColumnInfo("association_type") val associationType: Int?,
    @ColumnInfo("share_id") val shareId: String,
    @ColumnInfo("acl_token") val aclToken: String?,
    @ColumnInfo("file_share") val fileShare: String?,
    @ColumnInfo("acl_type") val aclType: Int?,
    @ColumnInfo("original_tick") val originalTick: Int?,
    @ColumnInfo("last_updated") val lastUpdated: Long?,
    @ColumnInfo("parent_share_id") val parentShareId: String?,
    @ColumnInfo("cookie") val cookie: String?,
    @ColumnInfo("subshare_internal_name") val subshareInternalName: String?,
    @ColumnInfo("file_share_rights") val fileShareRights:Int?,
    @ColumnInfo("last_applied_journal_tick") val lastAppliedJournalTick: Long?,
    @ColumnInfo("share_changed") val shareChanged: Int?,
    @ColumnInfo("sync") val sync: Int? = 0,
    @ColumnInfo("share_path") val sharePath:String?,
    @ColumnInfo("vshare_name") val vshareName:String?,
    @ColumnInfo("share_type") val shareType: Int? = 0,
    @ColumnInfo("vshare_server_url") val vshareServerUrl:String?,
    @ColumnInfo("company_id") var companyId:String?,
    @ColumnInfo("company_name") val companyName:String?,
    @ColumnInfo("share_share_rights") val shareShareRights:Int?,
    @ColumnInfo("online") val online:Int?,
    @ColumnInfo("last_applied_journal_tick_local") val lastAppliedJournalTickLocal: Int?,
    @ColumnInfo("status") val status: Int?,
) {
    // The arguments are positional, so reordering ManagedShare's parameters would silently swap
    // same-typed values. In the ShareAcl call the rights go in the order acl_type,
    // share_share_rights, file_share_rights, not column order.
    fun toManagedShare() = ManagedShare(
        vshareId,
        shareId,
        vshareName,
        shareName,
        lastAppliedJournalTick.orZero(),
        status.orZero(),
        shareChanged.toBoolean(),
        fileShare,
        ShareAcl(null, aclType.orZero(), shareShareRights.orZero(), fileShareRights.orZero(), aclToken),
        online.toBoolean(),
        sharePath,
        shareType.orZero(),
        parentShareId,
        subshareInternalName,
        associationType,
        companyId,
        companyName,
        sync.toBoolean()


    )
    // Passes the same eighteen arguments in the same order as toManagedShare, so a change to one
    // converter usually has to be made in the other too. associationType is passed as is and stays
    // nullable, while the other numbers go through orZero.
    fun toShare() = Share(
        vshareId,
        shareId,
        vshareName,
        shareName,
        lastAppliedJournalTick.orZero(),
        status.orZero(),
        shareChanged.toBoolean(),
        fileShare,
        ShareAcl(null, aclType.orZero(), shareShareRights.orZero(), fileShareRights.orZero(), aclToken),
        online.toBoolean(),
        sharePath,
        shareType.orZero(),
        parentShareId,
        subshareInternalName,
        associationType,
        companyId,
        companyName,
        sync.toBoolean()
    )
}
