/*
 * Trust manager installed for the APCS configuration fetch: it checks server and client chains
 * against the device's default certificates, through the platform's default X509 trust manager.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CustomX509TrustManager implements X509TrustManager {

    /**
     * The platform default X509 manager; the two check methods and getAcceptedIssuers delegate to
     * it. It is set once in the constructor.
     */
    private final X509TrustManager mDefaultTrustManager;

    public CustomX509TrustManager() throws NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
        try {
            // A null KeyStore makes the factory use the platform's default trust store, per the
            // JSSE contract.
            factory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            // Wraps the checked KeyStoreException so that the constructor declares only
            // NoSuchAlgorithmException.
            throw new IllegalStateException(e);
        }
        X509TrustManager found = null;
        // Takes the first X509TrustManager the factory returns; managers of other types are
        // skipped.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        // If no X509 manager is found, this throws NoSuchAlgorithmException, so no instance is
        // ever built without a delegate.
        if (found == null) {
            throw new NoSuchAlgorithmException("No default X509 trust manager");
        }
        mDefaultTrustManager = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        mDefaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // A rejected chain surfaces as the delegate's CertificateException; nothing is caught or
        // changed here.
        mDefaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return mDefaultTrustManager.getAcceptedIssuers();
    }
}
