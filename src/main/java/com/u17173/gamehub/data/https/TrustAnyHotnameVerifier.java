/*
 * Decides host-name matches by passing every call to the platform's default HttpsURLConnection
 * verifier, which is captured once when the class loads, so later changes to that default are not
 * seen here.
 */
package com.u17173.gamehub.data.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAnyHotnameVerifier implements HostnameVerifier {

    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        return PLATFORM_VERIFIER.verify(hostname, sslSession);
    }

}
