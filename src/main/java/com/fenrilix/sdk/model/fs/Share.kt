/*
 * Holds one share's state as a mutable record where only shareId is required and every other
 * property defaults to null, zero or false.
 */
package com.fenrilix.sdk.model.fs

/**
 * Equality and hashCode use every property's current value, so changing an instance stored as a
 * hash key breaks its lookup.
 */
data class Share(
    var vshareId: String? = null,
    var shareId: String,
    var vshareName: String? = null,
    var shareName: String? = null,
    var lastAppliedJournalTick: Long = 0L,
    var status: Int = 0,
    var shareChanged: Boolean = false,
    var fileshare: String? = null,
    var shareAcl: ShareAcl? = null,
    var online: Boolean = false,
    var sharePath: String? = null,
    var shareType: Int = 0,
    var parentShareId: String? = null,
    var subShareInternalName: String? = null,
    var associationType: Int? = null,
    var companyId: String? = null,
    var companyName: String? = null,
    var sync: Boolean = false,
    var downloadedShareSize: String? = null,
    var totalShareSize: String? = null,
    var downloadedPercentage: Int? = null,
)
