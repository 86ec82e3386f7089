package com.fenrilix.sdk.service.cleanup

/**
 * Simple file representation for cleanup
 */
data class OldFile(var shareId: String? = null, var parentId: String? = null, var internalName: String)
