/*
 * Bundles the inputs for a virtual file update and exposes the private domain token only as a
 * formatted string.
 */
package com.fenrilix.sdk.service.events.fileops

import com.fenrilix.sdk.model.fs.RfVirtualFile

data class UpdateVirtualFileRequest(
    val fileCacheUrl: String,
    val userId: String?,
    private val domainToken: String?,
    val deviceId: String,
    val virtualFile: RfVirtualFile,
) {
    /**
     * A null token yields the text "DomainToken null".
     */
    fun getDomainToken(): String = "DomainToken $domainToken"
}
