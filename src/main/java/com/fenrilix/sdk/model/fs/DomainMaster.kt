/*
 * Serializable model grouping user, share, cookie and company data, mapped to PascalCase JSON keys
 * via SerialName.
 */
package com.fenrilix.sdk.model.fs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode as null, except the two company lists, which
 * fall back to an empty list and are never null.
 */
@Serializable
data class DomainMaster(
    @SerialName("User")
    val user: User? = null,
    @SerialName("ManagedShares")
    val managedShares: List<ManagedShare>? = null,
    @SerialName("Cookie")
    val cookie: String? = null,
    @SerialName("FilecacheUrls")
    var filecacheUrls: List<String>? = null,
    @SerialName("SharingCompanies")
    var sharingCompanies: List<SharingCompany> = ArrayList(),
    @SerialName("AllSharingCompanies")
    val allSharingCompanies: List<SharingCompany> = ArrayList()
)
