/*
 * Serves gateway requests that arrive as events on a shared FlowManager and answers each with a
 * matching response event on the same manager. Collection starts in init, and each handler
 * launches its API call on an IO scope backed by a SupervisorJob, so one failed call does not
 * cancel the others. Most handlers ignore events for a domain other than this service's own. Every
 * call returns a Kotlin Result: success emits the data and failure emits the exception, and at
 * most one response event is sent per request. For domain-master requests on the primary domain,
 * the user profile is fetched and stored through Settings before the client login runs; other
 * domains go straight to the login.
 */
package com.fenrilix.sdk.service

import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.api.ClientGatewayApi
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.model.UpdateUserProfileRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

internal class ClientGatewayService(
    private val api: ClientGatewayApi,
    private val domain: String,
    private val flowManager: FlowManager
) {

    /**
     * Both callers have already checked that domain equals eventDomain, so the success and failure
     * events carry the same domain value even though they read it from different parameters.
     */
    private suspend fun newClientLogin(eventDomain: String) {
        val myFirstKotlinFunction = api.newClientLogin("1", 2, false)
        // A Result holds either a value or an exception, so exactly one of the two branches below
        // emits an event.
        if (myFirstKotlinFunction.isSuccess) {
            val result = myFirstKotlinFunction.getOrThrow()
            flowManager.emitEvent(
                FlowEvents.DomainMasterResponseEvent(
                    domainMaster = result,
                    domain = domain
                )
            )
            println("Successfully fetched full profile: $result")
        }
        val myFirstKotlinFunctionError = myFirstKotlinFunction.exceptionOrNull()
        if (myFirstKotlinFunctionError != null) {
            flowManager.emitEvent(
                FlowEvents.DomainMasterResponseEvent(
                    error = myFirstKotlinFunctionError,
                    domain = eventDomain
                )
            )
            println("Failed to fetch full profile: ${myFirstKotlinFunctionError.message}")
        }
    }

    /**
     * Subscribers get a null link both on failure and when a successful response has no body, so
     * the two cases look the same to them.
     */
    private fun onCreatePublicLink(event: FlowEvents.CreatePublicLinkRequestEvent) {
        if (domain != event.domain)
            return

        scope.launch {
            val myFirstKotlinFunction = api.createPublicLink(event.getDomainToken(), event.publicLinkRequest)

            if (myFirstKotlinFunction.isSuccess) {
                val result = myFirstKotlinFunction.getOrNull()
                flowManager.emitEvent(FlowEvents.CreatePublicLinkResponseEvent(result?.fullLink))
            }

            val myFirstKotlinFunctionError = myFirstKotlinFunction.exceptionOrNull()
            if (myFirstKotlinFunctionError != null) {
                flowManager.emitEvent(FlowEvents.CreatePublicLinkResponseEvent(null))
            }
        }
    }

    /**
     * The success event echoes the request's share identifiers and ACL token so subscribers can
     * match it to the request, but the error event carries only the exception.
     */
    private fun onFetchChunk(event: FlowEvents.FetchChunkRequestEvent) {
        if (domain != event.domain)
            return

        scope.launch {
            Timber.d("Fetching chunk from DG: ShareId: ${event.shareId}")

            val result = api.newFetchChunk(
                event.aclToken,
                event.shareId,
                event.tickFrom,
                event.tickStart,
                event.tickTake
            )

            if (result.isSuccess) {
                val chunkDto = result.getOrThrow()
                // Files on fenrilix.one domains are always reported as unlocked
                if (event.domain.endsWith("fenrilix.one")) {
                    // The DTO is changed in place before it is emitted, and files whose fileLock
                    // is null are left as they are.
                    chunkDto.rfVirtualFiles?.forEach { rfVirtualFile ->
                        rfVirtualFile.fileLock?.isLocked = false
                    }
                }
                flowManager.emitEvent(
                    FlowEvents.FetchChunkResponseEvent(
                        chunk = chunkDto,
                        aclToken = event.aclToken,
                        shareId = event.shareId,
                        parentShareId = event.parentShareId,
                        subShareInternalName = event.subShareInternalName,
                        domain = domain,
                        reportToStatusPanel = event.reportToStatusPanel,
                    )
                )
            }
            // On failure no share identifiers are sent, so a subscriber cannot tell which fetch
            // failed.
            val error = result.exceptionOrNull()
            if (error != null) {
                flowManager.emitEvent(
                    FlowEvents.FetchChunkResponseEvent(
                        error = error
                    )
                )
            }
        }
    }

    private fun onGetDomainMaster(event: FlowEvents.DomainMasterRequestEvent) {
        if (domain != event.domain)
            return

        scope.launch {
            // Only the primary domain has a user profile to sync, so other domains go straight to
            // the client login.
            if (domain != Settings.instance.primaryDomain) {
                newClientLogin(event.domain)
                return@launch
            }
            val result = api.getUserProfile(domainToken = event.userDomainToken, userId = event.userEmail)
            if (result.isSuccess) {
                val userProfile = result.getOrNull()
                userProfile?.apply {
                    // Null name and title fields are stored as empty strings, while phone, company
                    // and picture are passed through and may be null.
                    Settings.storeUserData(
                        firstName = FirstName ?: "",
                        lastName = LastName ?: "",
                        title = Title ?: "",
                        phone = Telephone,
                        company = PrimaryCompany?.Name,
                        profilePicture = ProfilePicture
                    )
                }
                // The login runs only after the profile fetch succeeds, even if the profile body
                // was null; if the fetch fails, only the error event is emitted.
                newClientLogin(event.domain)
            }

            val nullableError = result.exceptionOrNull()
            if (nullableError != null) {
                flowManager.emitEvent(
                    FlowEvents.DomainMasterResponseEvent(
                        error = nullableError,
                        domain = event.domain
                    )
                )
                Timber.d("Failed to fetch user profile")
            }
        }
    }

    /**
     * This handler does no domain check and always sends a null domain token.
     */
    private fun onGetUserCompaniesRequest(event: FlowEvents.GetUserCompaniesRequestEvent) {
        scope.launch {
            val result = api.getUserCompanies(domainToken = null, userId = event.userEmail)
            if (result.isSuccess) {
                val companies = result.getOrThrow()
                flowManager.emitEvent(
                    FlowEvents.GetUserCompaniesResponseEvent(
                        result = companies
                    )
                )
            }

            // For an error with exactly this message, no response event is emitted at all, so a
            // subscriber waiting for one gets nothing.
            val nullableError = result.exceptionOrNull()
            // Handle specific error message by ignoring it
            if (nullableError != null &&
                nullableError.message != "java.security.cert.CertPathValidatorException: Trust anchor for certification path not found."
            ) {
                flowManager.emitEvent(
                    FlowEvents.GetUserCompaniesResponseEvent(
                        error = nullableError
                    )
                )
            }
        }
    }

    /**
     * The request carries no domain, so only the service for the primary domain handles it and the
     * others ignore it.
     */
    private fun onUpdateUserProfile(request: UpdateUserProfileRequest) {
        if (domain != Settings.instance.primaryDomain) return
        scope.launch {
            val result = api.updateUserProfile(domainToken = null, userId = request.userEmail, request = request)
            if (result.isSuccess) {
                val userProfile = result.getOrNull()
                userProfile?.apply {

                    // Unlike the domain-master path, a missing phone or company is stored as an
                    // empty string, and an empty picture string is stored as null.
                    Settings.storeUserData(
                        firstName = FirstName ?: "",
                        lastName = LastName ?: "",
                        title = Title ?: "",
                        phone = Telephone ?: "",
                        company = PrimaryCompany?.Name ?: "",
                        profilePicture = if (ProfilePicture == "") null else ProfilePicture
                    )
                }
                // A null error is the success signal to subscribers.
                flowManager.emitEvent(FlowEvents.UpdateUserProfileResponseEvent(error = null))
            }
            val nullableError = result.exceptionOrNull()
            if (nullableError != null) {
                println("updateUserProfile error: ${nullableError.message}")
                flowManager.emitEvent(
                    FlowEvents.UpdateUserProfileResponseEvent(
                        error = nullableError
                    )
                )
            }
        }
    }

    /**
     * The scope must be declared before the init block, because handlers called from the collector
     * use it and property initializers run in declaration order.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    init {
        // Any event type not listed here, including the response events this service emits, falls
        // through to the empty else branch and is ignored.
        flowManager.collectEvent { event ->
            when (event) {
                is FlowEvents.UpdateUserProfileRequestEvent -> onUpdateUserProfile(event.profileRequest)
                is FlowEvents.DomainMasterRequestEvent -> onGetDomainMaster(event)
                is FlowEvents.FetchChunkRequestEvent -> onFetchChunk(event)
                is FlowEvents.GetUserCompaniesRequestEvent -> onGetUserCompaniesRequest(event)
                is FlowEvents.CreatePublicLinkRequestEvent -> onCreatePublicLink(event)
                else -> {}
            }
        }
    }
}
