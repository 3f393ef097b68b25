/*
 * An X509TrustManager that hands every client and server certificate check to the platform's
 * default X509 trust manager. If no default manager could be found, every check throws.
 */
package com.zenrenex.period.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {

    // 证书校验交给系统默认的 TrustManager
    private final X509TrustManager defaultManager = findDefaultManager();

    private static X509TrustManager findDefaultManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            factory.init((KeyStore) null);
            // The first X509TrustManager returned is used. Null is returned if there is none or if
            // the factory throws.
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
     * Throwing here means that without a default manager, every chain fails the check instead of
     * passing it.
     */
    private X509TrustManager requireDefaultManager() throws CertificateException {
        if (defaultManager == null) {
            throw new CertificateException("No default X509TrustManager available");
        }
        return defaultManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        requireDefaultManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        requireDefaultManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Reports no accepted issuers when the default manager is absent.
        return defaultManager == null ? new X509Certificate[0] : defaultManager.getAcceptedIssuers();
    }

}
