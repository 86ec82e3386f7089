/*
 * Decodes a user profile reply into its payload, an optional message and response details.
 */
package com.fenrilix.sdk.model

import com.fenrilix.sdk.service.events.fileops.ResponseInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetUserProfileResponse(
    @SerialName("Data") val data: UserProfileDto?,
    @SerialName("Message") val message: String? = null,
    @SerialName("ResponseInfo") val responseInfo: ResponseInfo? = null
)
