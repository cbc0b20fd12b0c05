package com.raltetix.rs.bootstrap;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Server chains are judged by the platform's default X.509 trust manager. Client chains are
 * accepted without any check.
 */
final class PlatformTrustManager implements X509TrustManager {
    final QueryClient owner;
    private final X509TrustManager platformManager;

    PlatformTrustManager(QueryClient owner) {
        this.owner = owner;
        this.platformManager = findPlatformManager();
    }

    /** Returns the system's default X.509 trust manager, or null if none is available. */
    private static X509TrustManager findPlatformManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] certificates, String authType) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        // With no platform manager available, every server chain is rejected.
        if (this.platformManager == null) {
            throw new CertificateException("No default trust manager available");
        }
        this.platformManager.checkServerTrusted(certificates, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Advertises no accepted issuers.
        return new X509Certificate[0];
    }
}
