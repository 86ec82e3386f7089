/*
 * Carries a deserialized service reply, mapping its capitalized JSON keys onto a nullable domain
 * master payload, a message and the response info.
 */
package com.fenrilix.sdk.model.fs

import com.fenrilix.sdk.service.events.fileops.ResponseInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DomainMasterResponse(
    @SerialName("Data")
    val data: DomainMaster?,
    @SerialName("Message")
    val message: String?,
    @SerialName("ResponseInfo")
    val responseInfo: ResponseInfo?
)
