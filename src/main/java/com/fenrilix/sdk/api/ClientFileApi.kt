/*
 * Wraps the HTTP calls a client makes against the files of a share, each built by appending an
 * /api/shares path to baseUrl and sent through the one injected Ktor client. The methods share no
 * state beyond those two fields and can be called in any order. Four of them return a Result,
 * turning non-2xx statuses and thrown exceptions into failures, while createVirtualFile hands back
 * the raw response and lets exceptions propagate.
 */
package com.fenrilix.sdk.api

import com.fenrilix.sdk.model.fileops.FileJournalEvent
import com.fenrilix.sdk.model.fileops.FileJournalResponse
import io.ktor.client.plugins.ResponseException
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.encodeURLQueryComponent
import io.ktor.http.isSuccess

class ClientFileApi(private val baseUrl: String, private val httpClient: HttpClient) {

    /**
     * Fetches the converted content as raw bytes. Only publicName is query-encoded; shareId and
     * uploadName go into the path as given.
     */
    suspend fun convertVirtualFile(
        shareId: String?,
        uploadName: String?,
        publicName: String?
    ): Result<ByteArray> {
        return try {
            val response = httpClient.get("$baseUrl/api/shares/${shareId}/files/$uploadName/convert?fileName=${publicName?.encodeURLQueryComponent()}")

            // The body is not read on this path, so the failure carries only status text, e.g.
            // "HTTP error: 404 - Not Found".
            if (!response.status.isSuccess()) {
                return Result.failure(Exception("HTTP error: ${response.status.value} - ${response.status.description}"))
            }

            val part = response.body<ByteArray>()
            Result.success(part)
        } catch (e: Exception) {
            // Network and body-reading exceptions are printed and wrapped, so callers never see a
            // throw from this method.
            println("convertVirtualFile error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * The response is returned without checking its status, so the caller must inspect the status
     * and read the body itself.
     */
    suspend fun createVirtualFile(
        shareId: String?,
        domainToken: String,
        fileJournalRequest: FileJournalEvent
    ) : HttpResponse {

        val response = httpClient.post("$baseUrl/api/shares/${shareId}/files") {
            // bearerAuth sends "Bearer " plus the token, whereas the other methods put domainToken
            // into Authorization verbatim.
            bearerAuth(domainToken)
            contentType(ContentType.Application.Json)
            setBody(fileJournalRequest)
        }

        return response

    }

    /**
     * Posts to the same files endpoint as createVirtualFile but decodes the reply into a
     * FileJournalResponse.
     */
    suspend fun doCreateFolder(
        domainToken: String,
        shareId: String?,
        body: FileJournalEvent?
    ): Result<FileJournalResponse> {
        return try {
            val response = httpClient.post("${baseUrl}/api/shares/$shareId/files") {
                // The token is sent as the entire header value, so any scheme prefix must already
                // be part of domainToken.
                header("Authorization", domainToken)
                contentType(ContentType.Application.Json)
                setBody(body)
            }

            if (!response.status.isSuccess()) {
                return Result.failure(Exception("HTTP error: ${response.status.value} - ${response.status.description}"))
            }

            val message = response.body<FileJournalResponse>()
            Result.success(message)
        } catch (e: Exception) {
            println("doCreateFile error: ${e.message}")
            Result.failure(e)
        }
    }

    suspend fun doDeleteFile(
        domainToken: String,
        shareId: String?,
        internalName: String?,
        body: FileJournalEvent?
    ): Result<FileJournalResponse> {
        return try {
            // The JSON event travels as the body of the DELETE alongside the internal name in the
            // path.
            val response = httpClient.delete("${baseUrl}/api/shares/$shareId/files/$internalName") {
                header("Authorization", domainToken)
                contentType(ContentType.Application.Json)
                setBody(body)
            }

            if (!response.status.isSuccess()) {
                return Result.failure(Exception("HTTP error: ${response.status.value} - ${response.status.description}"))
            }

            val message = response.body<FileJournalResponse>()
            Result.success(message)
        } catch (e: Exception) {
            println("doCreateFile error: ${e.message}")
            Result.failure(e)
        }
    }

    suspend fun doUpdateFile(
        shareId: String?,
        internalName: String?,
        domainToken: String,
        body: FileJournalEvent?
    ): Result<FileJournalResponse> {
        return try {
            val response = httpClient.put("${baseUrl}/api/shares/$shareId/files/$internalName") {
                header("Authorization", domainToken)
                contentType(ContentType.Application.Json)
                setBody(body)
            }

            // On a non-2xx status the body's message goes into the failure when it can be decoded
            if (!response.status.isSuccess()) {
                val errorText = runCatching { response.body<FileJournalResponse>().message }.getOrNull()
                // ResponseException keeps the response, so callers can still read the status; an
                // undecodable error body yields "unknown error".
                return Result.failure(ResponseException(response, errorText ?: "unknown error"))
            }

            // A success body that fails to decode throws here and is turned into a failure by the
            // catch below.
            val message = response.body<FileJournalResponse>()
            Result.success(message)
        } catch (e: Exception) {
            println("doUpdateFile error: ${e.message}")
            Result.failure(e)
        }
    }
}
