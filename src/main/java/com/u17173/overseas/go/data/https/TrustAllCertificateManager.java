/*
 * Implements X509TrustManager by passing every client and server chain check to the platform's
 * default X509 trust manager, which is looked up once per instance when the field initializer
 * runs. When no such manager can be found, checks throw CertificateException and
 * getAcceptedIssuers returns an empty array.
 */
package com.u17173.overseas.go.data.https;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 交由系统默认的信任管理器校验证书。
 */
public class TrustAllCertificateManager implements X509TrustManager {
  /**
   * Null when lookup failed; every use goes through requireDefaultTrustManager or an explicit null
   * check.
   */
  private final X509TrustManager defaultTrustManager = findDefaultTrustManager();

  /**
   * Passing a null KeyStore to init makes the factory use the platform's default trust store; the
   * first X509 manager returned is used and the others are ignored.
   */
  private static X509TrustManager findDefaultTrustManager() {
    try {
      TrustManagerFactory factory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore) null);
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (GeneralSecurityException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Throwing here makes a missing manager reject each chain instead of letting it through.
   */
  private X509TrustManager requireDefaultTrustManager() throws CertificateException {
    if (defaultTrustManager == null) {
      throw new CertificateException("No default X509TrustManager available");
    }
    return defaultTrustManager;
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    requireDefaultTrustManager().checkClientTrusted(chain, authType);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    requireDefaultTrustManager().checkServerTrusted(chain, authType);
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    if (defaultTrustManager == null) {
      return new X509Certificate[0];
    }
    return defaultTrustManager.getAcceptedIssuers();
  }
}
