/*
 * Serializable response envelope holding an optional link payload and message.
 */
package com.fenrilix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps the capitalized JSON keys Data and Message onto these properties.
 */
@Serializable
data class PublicLinkResponse(
    @SerialName("Data") val data: PublicLinkDto? = null,
    @SerialName("Message") val message: String? = null
)
