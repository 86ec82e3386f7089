/*
 * Pairs a token and a domain, either of which may be null.
 */
package com.fenrilix.sdk.data.repository.models

data class TokenAndDomain(
    val token: String?,
    val domain: String?
)
