/*
 * Serializable lock state whose defaults describe an unlocked file with no recorded holder.
 */
package com.fenrilix.sdk.model.fs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FileLock(
    @SerialName("IsLocked")
    var isLocked: Boolean = false,
    @SerialName("LockedBy")
    var lockedBy: String = ""
)
