package com.fenrilix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Resposta da consulta de empresas do utilizador.
 */
@Serializable
data class UserCompaniesResponse(
    @SerialName("Data") val data: List<UserCompanyDto>,
    @SerialName("Message") val message: String?
)
