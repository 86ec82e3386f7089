package com.fenrilix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Authentication check response data model
 */
@Serializable
data class AuthCheckDto(
    /**
     * Response data object
     */
    @SerialName("Data")
    val authData: AuthData? = null,
    
    /**
     * Response message
     */
    @SerialName("Message")
    val message: String? = null
) {
    /**
     * Authentication data
     */
    @Serializable
    data class AuthData(
        @SerialName("Authority")
        val authority: String? = null
    )
}
