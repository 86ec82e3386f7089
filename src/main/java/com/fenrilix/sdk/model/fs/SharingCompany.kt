/*
 * Serializable record of a company's ID, name and numeric association type.
 */
package com.fenrilix.sdk.model.fs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let absent keys decode without error.
 */
@Serializable
data class SharingCompany(
    @SerialName("CompanyId") var companyId: String? = null,
    @SerialName("CompanyName") var companyName: String? = null,
    @SerialName("AssociationType") var associationType: Int? = null
)
