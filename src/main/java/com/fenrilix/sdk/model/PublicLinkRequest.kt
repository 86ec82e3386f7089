/*
 * Serializable request body for creating or updating a public share link, carrying expiry,
 * optional password, link type, download limit, collaborators and sharing options.
 */
package com.fenrilix.sdk.model

import kotlinx.serialization.Serializable

/**
 * Only daysToExpire is non-nullable; it defaults to 0 when unset.
 */
@Serializable
data class PublicLinkRequest(
    val shareId: String? = null,
    val internalName: String? = null,
    val daysToExpire: Int = 0,
    val message: String? = null,
    val enablePassword: Boolean? = null,
    val password: String? = null,
    val publicLinkType: Int? = null,
    val downloadLimit: Int? = null,
    val collaborators: List<Collaborator>? = null,
    val sharingOptions: Int? = null
)
