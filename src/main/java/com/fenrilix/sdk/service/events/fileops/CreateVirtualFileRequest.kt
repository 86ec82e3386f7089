/*
 * Carries the file cache URL, the raw domain token and the file to create.
 */
package com.fenrilix.sdk.service.events.fileops

import com.fenrilix.sdk.model.fs.RfVirtualFile

data class CreateVirtualFileRequest(
    val fileCacheUrl: String,
    private val domainToken: String?,
    val virtualFile: RfVirtualFile,
) {
    /**
     * Adds the scheme prefix; a null token gives the text "DomainToken null".
     */
    fun getDomainToken(): String = "DomainToken $domainToken"
}
