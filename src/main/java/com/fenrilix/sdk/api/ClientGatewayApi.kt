/*
 * Wraps a set of gateway REST endpoints under one base URL, each as a suspend function that issues
 * a single Ktor request and folds the outcome into a Result. Every method follows the same path:
 * build the URL from baseUrl plus a fixed route, attach the token as an Authorization header or
 * query parameter, then decode the JSON body only on a 2xx status. Non-2xx responses and thrown
 * exceptions become failures, while coroutine cancellation is rethrown. The class keeps no state
 * beyond the base URL and the shared client, so calls can be made in any order.
 */
package com.fenrilix.sdk.api

import com.fenrilix.sdk.model.UserProfileDto as GetUserProfileData
import com.fenrilix.sdk.model.GetUserProfileResponse
import com.fenrilix.sdk.model.PublicLinkDto as PublicLinkData
import com.fenrilix.sdk.model.PublicLinkRequest
import com.fenrilix.sdk.model.PublicLinkResponse
import com.fenrilix.sdk.model.UpdateUserProfileRequest
import com.fenrilix.sdk.model.UserCompaniesResponse
import com.fenrilix.sdk.model.UserCompanyDto as UserCompanyData
import com.fenrilix.sdk.model.fs.Chunk
import com.fenrilix.sdk.model.fs.DomainMaster
import com.fenrilix.sdk.model.fs.DomainMasterResponse

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlin.coroutines.cancellation.CancellationException

/**
 * baseUrl is prefixed verbatim to routes that begin with /api, so a trailing slash on it yields a
 * double slash in every path.
 */
class ClientGatewayApi(
    private val baseUrl: String,
    private val httpClient: HttpClient
) {

    /**
     * Posts the request serialized as JSON and returns the data field of the response envelope,
     * which may itself be null even on success.
     */
    suspend fun createPublicLink(
        domainToken: String?,
        request: PublicLinkRequest?
    ): Result<PublicLinkData?> {
        return try {
            val response = httpClient.post("$baseUrl/api/publiclinks") {
                // Ktor's header skips a null value, so a null domainToken sends the request with
                // no Authorization header at all.
                header("Authorization", domainToken)
                contentType(ContentType.Application.Json)
                setBody(request)
            }
            // isSuccess accepts codes 200 through 299; anything else skips body decoding and
            // becomes a failure carrying code and description, for example HTTP error: 404 - Not
            // Found.
            if (response.status.isSuccess()) {
                val data =
                    response.body<PublicLinkResponse>().data
                // This return exits the function directly, while the else branch supplies the
                // value of the try expression.
                return Result.success(data)
            } else Result.failure(Exception("HTTP error: ${response.status.value} - ${response.status.description}"))
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation reaches the caller instead of being reported as
            // an ordinary failure; this catch must stay ahead of the general Exception catch,
            // which would otherwise absorb it.
            throw e
        } catch (e: Exception) {
            println("getUserCompanies error: ${e.message}")
            // Network errors from the request and decoding errors from body both end up here as
            // failures.
            Result.failure(e)
        }
    }

    /**
     * Returns the companies list unwrapped from its envelope; a null userId is interpolated into
     * the path as the literal text null.
     */
    suspend fun getUserCompanies(
        domainToken: String?,
        userId: String?
    ): Result<List<UserCompanyData>> {
        return try {
            val response = httpClient.get("$baseUrl/api/users/$userId/companies") {
                header("Authorization", domainToken)
            }
            if (response.status.isSuccess()) {
                val data =
                    response.body<UserCompaniesResponse>().data
                return Result.success(data)
            } else Result.failure(Exception("HTTP error: ${response.status.value} - ${response.status.description}"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("getUserCompanies error: ${e.message}")
            Result.failure(e)
        }
    }

    suspend fun getUserProfile(
        domainToken: String?,
        userId: String?
    ): Result<GetUserProfileData?> {
        return try {
            val response = httpClient.get("$baseUrl/api/users/$userId/userprofile") {
                header("Authorization", domainToken)
                contentType(ContentType.Application.Json)
            }
            if (response.status.isSuccess()) {
                val data =
                    response.body<GetUserProfileResponse>().data
                return Result.success(data)
            } else Result.failure(Exception("HTTP error: ${response.status.value} - ${response.status.description}"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("getUserProfile error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Unlike the user routes, no Authorization header is sent; a null tick is left out of the
     * query, while apiVersion and associationRequired are always sent, the flag as true or false.
     */
    suspend fun newClientLogin(
        tick: String?,
        apiVersion: Int,
        associationRequired: Boolean
    ): Result<DomainMaster?> {
        return try {
            val response = httpClient.get("$baseUrl/api/client/fullprofile") {
                parameter("tick", tick)
                parameter("api", apiVersion)
                parameter("associationRequired", associationRequired)
            }
            if (response.status.isSuccess()) {
                val data =
                    response.body<DomainMasterResponse>().data
                return Result.success(data)
            } else Result.failure(Exception("HTTP error: ${response.status.value} - ${response.status.description}"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("newClientLogin error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Returns the whole body decoded as Chunk rather than unwrapping a data field.
     */
    suspend fun newFetchChunk(
        aclToken: String?,
        shareId: String?,
        tickFrom: Long?,
        tickStart: Long?,
        tickTake: Long?
    ): Result<Chunk> {
        return try {
            val response = httpClient.get("$baseUrl/api/client/catchup") {
                // Each null among token, share id and tick bounds leaves that query parameter out,
                // so the server receives only the values supplied.
                parameter("token", aclToken)
                parameter("shareId", shareId)
                parameter("tickfrom", tickFrom)
                parameter("tickstart", tickStart)
                parameter("ticktake", tickTake)
            }
            if (response.status.isSuccess()) {
                val chunk = response.body<Chunk>()
                return Result.success(chunk)
            } else Result.failure(Exception("HTTP error: ${response.status.value} - ${response.status.description}"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("newFetchChunk error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Same flow as createPublicLink but with PATCH on the profile route, returning the updated
     * profile from the response envelope.
     */
    suspend fun updateUserProfile(
        domainToken: String?,
        userId: String?,
        request: UpdateUserProfileRequest?
    ): Result<GetUserProfileData?> {
        return try {
            val response = httpClient.patch("$baseUrl/api/users/$userId/userprofile") {
                header("Authorization", domainToken)
                contentType(ContentType.Application.Json)
                setBody(request)
            }
            if (response.status.isSuccess()) {
                val data =
                    response.body<GetUserProfileResponse>().data
                return Result.success(data)
            } else Result.failure(Exception("HTTP error: ${response.status.value} - ${response.status.description}"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
