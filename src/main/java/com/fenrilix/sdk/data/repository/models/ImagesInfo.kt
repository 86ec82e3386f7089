/*
 * Pairs a combined file size with the number of files it covers.
 */
package com.fenrilix.sdk.data.repository.models

data class ImagesInfo(
    val totalFilesSize: Long,
    val filesCount: Int
)
