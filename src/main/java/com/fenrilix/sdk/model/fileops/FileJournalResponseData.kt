/*
 * Holds a decoded file journal reply. Every key is optional, so a missing key leaves its property
 * null, or false for IsObjectStorage.
 */
package com.fenrilix.sdk.model.fileops

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FileJournalResponseData(
    @SerialName("TransmitId") var transmitId: String? = null,
    @SerialName("Url") var uploadUrl: String? = null,
    @SerialName("IsObjectStorage") var isObjectStorage: Boolean = false,
    @SerialName("ClientJournalEvent") var fileJournalEvent: FileJournalEvent? = null
)
