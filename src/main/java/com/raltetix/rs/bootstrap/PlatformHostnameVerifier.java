package com.raltetix.rs.bootstrap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class PlatformHostnameVerifier implements HostnameVerifier {
    final QueryClient owner;

    PlatformHostnameVerifier(QueryClient owner) {
        this.owner = owner;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // Defers to whatever default hostname verifier is installed at the moment of each check.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
