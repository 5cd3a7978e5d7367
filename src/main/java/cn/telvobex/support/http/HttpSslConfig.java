/*
 * Supplies the TLS socket factory and host name verifier for a client built by hand; each
 * getSslSocketFactory call builds a fresh TLS context.
 */
package cn.telvobex.support.http;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * TLS settings for clients built by hand: the system's trusted certificates and the usual host
 * name check.
 */
public class HttpSslConfig {

    public static SSLSocketFactory getSslSocketFactory() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, factory.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            // Wraps the checked lookup and init failures in an unchecked exception, so callers
            // need no try.
            throw new IllegalStateException(e);
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        // OkHttp's own verifier, which matches the certificate's names against the host.
        return OkHostnameVerifier.INSTANCE;
    }
}
