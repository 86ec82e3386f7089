/*
 * Holds the server's reply to a file journal request: a result code, an optional message, an
 * optional data payload and response info, each read from the key given by SerialName. Code
 * defaults to 0, which equals DENIED_ACCESS, so a reply without Code decodes as a denial rather
 * than as SUCCESS.
 */
package com.fenrilix.sdk.model.fileops

import com.fenrilix.sdk.service.events.fileops.ResponseInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FileJournalResponse(
    @SerialName("Code")
    var responseCode: Int = 0,
    @SerialName("Message")
    var message: String? = null,
    @SerialName("Data")
    var mData: FileJournalResponseData? = null,
    @SerialName("ResponseInfo")
    var responseInfo: ResponseInfo? = null,
) {

    // Marks Int values that hold one of the response code constants
    @Retention(AnnotationRetention.SOURCE)
    annotation class FileResponseCode

    /**
     * The listed codes cover 0 to 15, once each, with SUCCESS at 1. DUPLICATE is 3 here but 6
     * among the event codes, so values from the two sets cannot be swapped.
     */
    companion object {
        const val ALREADY_EXIST: Int = 7
        const val CONFLICT: Int = 2
        const val DENIED_ACCESS: Int = 0
        const val DUPLICATE: Int = 3
        const val ENTITY_NOT_FOUND: Int = 10
        const val FAILED_TALKING_TO_SERVER: Int = 8
        const val ILLEGAL_CHARACTERS: Int = 12
        const val IGNORE_DELETE: Int = 9
        const val INSUFFICIENT_DATA: Int = 6
        const val SUCCESS: Int = 1
        const val NO_REQUEST: Int = 4
        const val NOT_YET_IMPLEMENTED: Int = 5
        const val STORAGE_LIMIT_EXCEEDED: Int = 11
        const val PARENT_NOT_FOUND: Int = 13
        const val JOURNAL_ALREADY_EXISTS: Int = 14
        const val FILE_LOCKED: Int = 15
    }
}
