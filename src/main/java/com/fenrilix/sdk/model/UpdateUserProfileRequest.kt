package com.fenrilix.sdk.model

import kotlinx.serialization.Serializable

/**
 * Corpo do pedido de atualização do perfil do utilizador.
 */
@Serializable
data class UpdateUserProfileRequest(
    val userEmail: String?,
    val firstName: String?,
    val lastName: String?,
    val profilePicture: String?,
    val title: String?,
    val telephone: String?
)
