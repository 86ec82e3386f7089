/*
 * Holds the OAuth client settings and endpoint URLs for the auth server, with the host picked from
 * the SDK build flavor when the object first loads.
 */
package com.fenrilix.sdk.api.auth

import com.fenrilix.sdk.FenriLixSdk

object AuthClient {
    var domain = "filecloud.example"

    /**
     * Needs no initializer because init assigns it; it stays public and writable, so a later
     * assignment changes every endpoint below.
     */
    var BASE_URL: String

    /**
     * Runs once, on first access to AuthClient, so buildFlavor must be set before then; unknown
     * flavors fall back to the same host as "fenrilix".
     */
    init {
        BASE_URL = when(FenriLixSdk.getBuildFlavor()) {
            "efectro" -> "https://domainauth.partner1.example"
            "tundrafiles" -> "https://domainauth.partner2.example"
            "filewizrd" -> "https://domainauth.partner3.example"
            "filbox" -> "https://domainauth.partner4.example"
            "metadrive" -> "https://domainauth.partner5.example"
            "metrofile" -> "https://domainauth.partner6.example"
            "fenrilix" -> "https://auth.filecloud.example"
            "endor" -> "https://domainauth.partner7.example"
            "softplan" -> "https://domainauth.partner8.example"
            else -> "https://auth.filecloud.example"
        }
    }

    const val CLIENT_ID = "your-client-id"
    const val POST_LOGOUT_REDIRECT_URI = "com.example.clouddrive:/oauth2callback"

    val authEndpoint: String get() = "$BASE_URL/connect/authorize"
    val tokenEndpoint: String get() = "$BASE_URL/connect/token"
    val logoutEndpoint: String get() = "$BASE_URL/connect/endsession"

}
