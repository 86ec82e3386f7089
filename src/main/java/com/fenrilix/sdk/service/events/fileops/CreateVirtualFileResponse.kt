package com.fenrilix.sdk.service.events.fileops

import com.fenrilix.sdk.model.fileops.FileJournalResponse

/**
 * The response from creating a virtual file.
 */
internal data class CreateVirtualFileResponse(
    val response: FileJournalResponse? = null,
    val error: Throwable? = null,
)
