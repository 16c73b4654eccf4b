/*
 * Accepts a hostname only when it is non-null and the HttpsURLConnection default verifier accepts
 * it for the given session.
 */
package com.u17173.overseas.go.data.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 使用系统默认的域名校验。
 */
public class TrustAllHostnameVerifier implements HostnameVerifier {
  @Override
  public boolean verify(String hostname, SSLSession session) {
    return hostname != null
        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
}
