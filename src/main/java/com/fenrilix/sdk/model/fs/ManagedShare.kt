/*
 * Holds one share record as a kotlinx.serialization data class whose properties map to capitalized
 * JSON keys through SerialName. Every property has a default, so decoding tolerates absent keys:
 * missing strings and the ShareAcl stay null, numbers become 0 and flags false.
 */
package com.fenrilix.sdk.model.fs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Several property names differ from their keys, such as subShareInternalName read from
 * InternalName, so renaming a property keeps the JSON unchanged, while editing a SerialName
 * changes it. associationType alone among the numbers is nullable, so an absent AssociationType
 * stays distinguishable from zero.
 */
@Serializable
data class ManagedShare(
    @SerialName("VshareId")       var vshareId:           String? = null,
    @SerialName("ShareId")        var shareId:            String? = null,
    @SerialName("VshareName")     var vshareName:         String? = null,
    @SerialName("ShareName")      var shareName:          String? = null,
    @SerialName("LastApplyedJournalTick")
                                  var lastAppliedJournalTick: Long = 0L,
    @SerialName("Status")         var status:             Int     = 0,
    @SerialName("ShareChanged")   var shareChanged:       Boolean = false,
    @SerialName("Fileshare")      var fileshare:          String? = null,
    @SerialName("ShareAcl")       var shareAcl:           ShareAcl? = null,
    @SerialName("Online")         var online:             Boolean = false,
    @SerialName("SharePath")      var sharePath:          String? = null,
    @SerialName("ShareType")      var shareType:          Int     = 0,
    @SerialName("ParentShareId")  var parentShareId:      String? = null,
    @SerialName("InternalName")   var subShareInternalName: String? = null,
    @SerialName("AssociationType")var associationType:    Int?    = null,
    @SerialName("CompanyId")      var companyId:          String? = null,
    @SerialName("CompanyName")    var companyName:        String? = null,
    @SerialName("Sync")           var sync:               Boolean = false
)
