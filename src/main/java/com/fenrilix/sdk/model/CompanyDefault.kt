/*
 * Holds company-wide defaults for public links, decoded from PascalCase JSON keys; each field is
 * optional and stays null when absent.
 */
package com.fenrilix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CompanyDefault(
    @SerialName("EnforceDefault") val enforceDefault: Boolean? = null,
    @SerialName("PublicLinkExpireDefault") val publicLinkExpireDefault: Int? = null,
    @SerialName("PublicLinkDownloadLimit") val publicLinkDownloadLimit: Int? = null
)
