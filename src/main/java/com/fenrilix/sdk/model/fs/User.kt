/*
 * Serializable user ID and name, read from PascalCase keys; both may be null.
 */
package com.fenrilix.sdk.model.fs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class User(
    @SerialName("UserId") var userId: String? = null,
    @SerialName("Name") var name: String? = null
)
