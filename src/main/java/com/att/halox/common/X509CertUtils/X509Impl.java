/*
 * Builds a TLS context that authenticates the client with a certificate held in the Android
 * KeyChain. setForConnection wraps the given alias in an anonymous key manager that sends its
 * certificate and key lookups to the KeyChain through the activity. It then puts that manager into
 * a new SSLContext for the caller to use. A KeyChain lookup failure is passed to the handler's
 * onFailure at handshake time, not thrown from setForConnection.
 */
package com.att.halox.common.X509CertUtils;

import android.app.Activity;
import android.security.KeyChain;
import android.security.KeyChainException;

import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509ExtendedKeyManager;

/**
 * Presents the client certificate kept in the KeyChain under an alias during the TLS handshake.
 */
public class X509Impl {

    /**
     * A TLS context whose key manager answers with the alias's certificate chain and private key.
     * A KeyChain failure goes to the handler and leaves the handshake without a certificate.
     */
    public static SSLContext setForConnection(HttpsURLConnection connection, final Activity activity, final String alias,
                                              final WebServiceTask.ExceptionHandler handler)
            throws NoSuchAlgorithmException, KeyManagementException {
        X509ExtendedKeyManager keyManager = new X509ExtendedKeyManager() {
            @Override
            public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
                // Ignores the key types and accepted issuers the server sends and always offers
                // the one configured alias.
                return alias;
            }

            @Override
            public String[] getClientAliases(String keyType, Principal[] issuers) {
                return new String[]{alias};
            }

            @Override
            public X509Certificate[] getCertificateChain(String chosenAlias) {
                try {
                    // KeyChain lookups can block, so the handshake that triggers them must not run
                    // on the main thread.
                    return KeyChain.getCertificateChain(activity, chosenAlias);
                } catch (KeyChainException | InterruptedException e) {
                    handler.onFailure(e);
                    return null;
                }
            }

            @Override
            public PrivateKey getPrivateKey(String chosenAlias) {
                try {
                    return KeyChain.getPrivateKey(activity, chosenAlias);
                } catch (KeyChainException | InterruptedException e) {
                    handler.onFailure(e);
                    return null;
                }
            }

            @Override
            public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
                // Server-side lookups return null because this manager only serves the client end
                // of a connection.
                return null;
            }

            @Override
            public String[] getServerAliases(String keyType, Principal[] issuers) {
                return null;
            }
        };
        // A new context is built on each call, so each connection can carry a different alias.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source make the JSSE defaults apply, so the
        // server's certificate is checked against the platform's default trust store.
        sslContext.init(new KeyManager[]{keyManager}, null, null);
        return sslContext;
    }
}
