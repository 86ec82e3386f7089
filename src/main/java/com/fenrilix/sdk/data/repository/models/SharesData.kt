/*
 * Holds a share id, its parent share id and a sub-share internal name.
 */
package com.fenrilix.sdk.data.repository.models

data class SharesData(
    val shareId: String,
    val parentShareId: String,
    val subShareInternalName: String,
)
