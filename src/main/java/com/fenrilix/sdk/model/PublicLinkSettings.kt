package com.fenrilix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Configurações de acesso público de um link compartilhado.
 */
@Serializable
data class PublicLinkSettings(
    @SerialName("Enabled") val enabled: Boolean? = null
)
