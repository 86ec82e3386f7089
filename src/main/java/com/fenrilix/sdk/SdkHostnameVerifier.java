/*
 * Verifies TLS hostnames by passing each check to the platform default verifier, with no rules of
 * its own.
 */
package com.fenrilix.sdk;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class SdkHostnameVerifier implements HostnameVerifier {

    /**
     * Read once at class load, so later changes to the default verifier are not seen here.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
