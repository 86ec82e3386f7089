/*
 * Decodes Code, Message and Data from JSON, while transient statusCode and responseCode stay 0 and
 * FILE_FAILED until setData receives the HTTP status.
 */
package com.fenrilix.sdk.model.fileops

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class FileChunkUploadResponseResult(
    @SerialName("Code") val code: Int? = null,
    @SerialName("Message") val message: String? = null,
    @SerialName("Data") val data: FileChunkUploadResponseData? = null,
    @Transient var statusCode: Int = 0,
    @Transient var responseCode: Int = FILE_FAILED) {

    // Maps the HTTP status code of the chunk upload to a response code
    fun setData(code: Int) {
        statusCode = code
        // 202 yields SUCCESS, but 201 yields DONE only when Data carries a journal event, else
        // FILE_FAILED.
        responseCode = when {
            code == 202 -> SUCCESS
            code == 201 && data?.fileJournalEvent != null -> DONE
            else -> FILE_FAILED
        }
        // Runs after the when, so a 400 with any Data replaces FILE_FAILED by INVALID_POSITION.
        if (statusCode == 400 && data != null) responseCode = INVALID_POSITION
    }

    companion object {
        const val SUCCESS = 0
        const val INVALID_POSITION = 1
        const val DONE = 2
        const val FILE_FAILED = 3
    }
}
