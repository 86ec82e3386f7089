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
data class ManagedSharesEntity(
    @ColumnInfo("id") @PrimaryKey val id: Long?,
    @ColumnInfo("serverShareName") val shareName: String?,
    @ColumnInfo("dToken") val domainToken:String?,
    @ColumnInfo("vs") val vshareId: String?,
    @ColumnInfo("associationType") val associationType: Int?,
    @ColumnInfo("vos") val shareId: String,
    @ColumnInfo("aclToken") val aclToken: String?,
    @ColumnInfo("sid") val fileShare: String?,
    @ColumnInfo("acls0") val aclType: Int?,
    @ColumnInfo("vosTick") val originalTick: Int?,
    @ColumnInfo("vosTickState") val lastUpdated: Long?,
    @ColumnInfo("parentShareGuid") val parentShareId: String?,
    @ColumnInfo("cookie") val cookie: String?,
    @ColumnInfo("subshareInternal") val subshareInternalName: String?,
    @ColumnInfo("acls1") val fileShareRights:Int?,
    @ColumnInfo("vosTickOffline") val lastAppliedJournalTick: Long?,
    @ColumnInfo("vosChange") val shareChanged: Int?,
    @ColumnInfo("isCopySync") val sync: Int? = 0,
    @ColumnInfo("sharePath") val sharePath:String?,
    @ColumnInfo("serverVirtualShareName") val vshareName:String?,
    @ColumnInfo("shareType") val shareType: Int? = 0,
    @ColumnInfo("vsUrl") val vshareServerUrl:String?,
    @ColumnInfo("vcid") var companyId:String?,
    @ColumnInfo("companyName") val companyName:String?,
    @ColumnInfo("acls2") val shareShareRights:Int?,
    @ColumnInfo("online") val online:Int?,
    @ColumnInfo("offstate") val lastAppliedJournalTickLocal: Int?,
    @ColumnInfo("managedState") val status: Int?,
) {
    // The arguments are positional, so reordering ManagedShare's parameters would silently swap
    // same-typed values. In the ShareAcl call the rights go in the order acls0, acls2, acls1, not
    // column order.
    fun toManagedShare() = ManagedShare(
        vshareId,
        shareId,
        vshareName,
        shareName,
        orZero(lastAppliedJournalTick),
        orZero(status),
        toBoolean(shareChanged),
        fileShare,
        ShareAcl(null, orZero(aclType), orZero(shareShareRights), orZero(fileShareRights), aclToken),
        toBoolean(online),
        sharePath,
        orZero(shareType),
        parentShareId,
        subshareInternalName,
        associationType,
        companyId,
        companyName,
        toBoolean(sync)


    )
    // This takes exactly the same arguments as toManagedShare, so a change to one mapping must be
    // repeated here.
    fun toShare() = Share(
        vshareId,
        shareId,
        vshareName,
        shareName,
        orZero(lastAppliedJournalTick),
        orZero(status),
        toBoolean(shareChanged),
        fileShare,
        ShareAcl(null, orZero(aclType), orZero(shareShareRights), orZero(fileShareRights), aclToken),
        toBoolean(online),
        sharePath,
        orZero(shareType),
        parentShareId,
        subshareInternalName,
        associationType,
        companyId,
        companyName,
        toBoolean(sync)
    )
}
