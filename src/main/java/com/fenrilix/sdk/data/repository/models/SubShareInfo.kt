/*
 * Pairs a sub-share internal name with its parent share id.
 */
package com.fenrilix.sdk.data.repository.models

data class SubShareInfo(
    val subShareInternalName: String,
    val parentShareId: String
)
