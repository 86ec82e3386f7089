/*
 * Serializable payload of a chunk upload reply, with every field nullable and defaulting to null
 * so absent JSON keys decode; fileJournalEvent reads the ClientJournalEvent key.
 */
package com.fenrilix.sdk.model.fileops

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FileChunkUploadResponseData(
    @SerialName("ClientJournalEvent") val fileJournalEvent: FileJournalEvent? = null,
    @SerialName("CurrentPosition") val currentPosition: Long? = null,
    @SerialName("ExpectedLength") val expectedLength: Long? = null,
    @SerialName("IsLargeFile") val isLargeFile: Boolean? = null,
    @SerialName("InvalidPositionData") var invalidPositionData: InvalidPositionData? = null,
)
