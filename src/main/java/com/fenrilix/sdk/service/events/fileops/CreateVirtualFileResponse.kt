package com.fenrilix.sdk.service.events.fileops

import com.fenrilix.sdk.model.fileops.FileJournalResponse

/**
 * The response from creating a virtual file.
 */
data class CreateVirtualFileResponse(
    val response: FileJournalResponse? = null,
    val error: Throwable? = null,
)
