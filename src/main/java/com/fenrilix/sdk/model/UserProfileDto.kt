/*
 * Holds a user's profile as a kotlinx-serializable class whose fields all default to null, so
 * absent keys still decode.
 */
package com.fenrilix.sdk.model

import kotlinx.serialization.Serializable

/**
 * Serialized keys use these capitalized property names as written.
 */
@Serializable
data class UserProfileDto(
    var Id: String? = null,
    var Email: String? = null,
    var FirstName: String? = null,
    var Title: String? = null,
    var LastName: String? = null,
    var ProfilePicture: String? = null,
    var PrimaryCompany: UserPrimaryCompany? = null,
    var Telephone: String? = null
)
