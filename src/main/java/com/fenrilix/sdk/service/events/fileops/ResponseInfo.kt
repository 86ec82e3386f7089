package com.fenrilix.sdk.service.events.fileops

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The response info
 */
@Serializable
data class ResponseInfo(
    @SerialName("ResponseCode")
    val responseCode: Int,
    @SerialName("Reference")
    val reference: String,
)
