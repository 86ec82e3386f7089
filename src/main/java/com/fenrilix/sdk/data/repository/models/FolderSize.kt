/*
 * Holds a size total tied to a parent id and an internal name.
 */
package com.fenrilix.sdk.data.repository.models

data class FolderSize(
    val parentId: String,
    val internalName: String,
    val size: Long
) {
    /**
     * Any non-empty internalName counts as a folder.
     */
    fun isFolder() = internalName.isNotEmpty()
}
