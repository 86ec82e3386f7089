/*
 * Holds a user's company, mapping capitalized JSON keys onto camel-case Kotlin properties.
 */
package com.fenrilix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let inputs that omit any of these keys still decode.
 */
@Serializable
data class UserCompanyDto(
    @SerialName("Name")
    val name: String? = null,
    @SerialName("CompanyDefault")
    val companyDefault: CompanyDefault? = null,
    @SerialName("PublicLinkSettings")
    val publicLinkSettings: PublicLinkSettings? = null,
)
