/*
 * Sends GET requests to a gateway rooted at baseUrl and reports each outcome as a Kotlin Result
 * instead of throwing. Each method builds an HttpRequestBuilder, runs it as an HttpStatement on
 * the injected HttpClient, and turns a non-2xx status into a failure holding the code and
 * description. Exceptions from sending or decoding are printed and returned as failures.
 */
package com.fenrilix.sdk.api

import com.fenrilix.sdk.model.AuthCheckDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess

class ClientGatewayOpenApi(
    private val baseUrl: String,
    private val httpClient: HttpClient
) {

    /**
     * Verifică autoritatea pentru auth domain principal
     */
    suspend fun getAuthority(): Result<AuthCheckDto> {
        try {
            val url = "$baseUrl/api/authority"
            val requestBuilder = HttpRequestBuilder()
            requestBuilder.apply {
                url(url)
                method = HttpMethod.Get
            }

            val request = HttpStatement(requestBuilder, httpClient)
            val response = request.execute()

            // isSuccess accepts only 2xx codes, so a 3xx or 404 takes the else branch.
            if (response.status.isSuccess()) {
                // The body is decoded only after the status check, so a malformed payload is
                // thrown here and reaches the catch.
                return Result.success(response.call.body<AuthCheckDto>())
            } else {
                return Result.failure(Exception("HTTP error: ${response.status.value} - ${response.status.description}"))
            }
        } catch (e: Exception) {
            println("getAuthority error: ${e.message}")
            return Result.failure(e)
        }
    }

    /**
     * Verifică autoritatea pentru auth domain secundar
     */
    suspend fun getAuthoritySubdomain(subdomain: String): Result<Unit> {
        try {
            val url = "$baseUrl/api/subdomains/$subdomain"
            val requestBuilder = HttpRequestBuilder()
            requestBuilder.apply {
                url(url)
                method = HttpMethod.Get
            }

            val request = HttpStatement(requestBuilder, httpClient)
            val response = request.execute()

            // Only the status code counts here; the response body is never read.
            if (!response.status.isSuccess()) {
                return Result.failure(Exception("HTTP error: ${response.status.value} - ${response.status.description}"))
            }
            return Result.success(Unit)
        } catch (e: Exception) {
            println("getAuthoritySubdomain error: ${e.message}")
            return Result.failure(e)
        }
    }
}
