/*
 * A serializable, nullable id and name whose capitalized property names are the JSON keys.
 */
package com.fenrilix.sdk.model

import kotlinx.serialization.Serializable

@Serializable
data class UserPrimaryCompany(
    var Id: String? = null,
    var Name: String? = null
)
