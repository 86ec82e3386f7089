/*
 * Serializable model holding one email, which has no default and so must be present when decoding.
 */
package com.fenrilix.sdk.model

import kotlinx.serialization.Serializable

@Serializable
data class Collaborator(
    val email: String,
)
