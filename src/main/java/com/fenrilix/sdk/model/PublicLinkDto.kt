/*
 * Carries a public link's full address from the FullLink JSON key, or null when the key is absent.
 */
package com.fenrilix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PublicLinkDto(
    @SerialName("FullLink") val fullLink: String? = null
)
