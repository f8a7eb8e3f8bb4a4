/*
 * Supplies an SSL socket factory for Apache HttpClient whose TLS context trusts the certificates
 * in a given KeyStore and checks host names on layered sockets.
 */
package com.att.halox.plugin.rm;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class AkaSystemUtil {

    /**
     * As a non-static inner class, it can only be constructed through an AkaSystemUtil instance.
     */
    @SuppressWarnings({"sunapi", "JavaDoc"})
    public class MySSLSocketFactory extends SSLSocketFactory {
        // Initialized after super(truststore) returns and before the constructor body, so it
        // exists when init runs. getInstance can throw NoSuchAlgorithmException, which the
        // constructor therefore declares.
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(truststore);
            TrustManager[] tms = tmf.getTrustManagers();
            // Null key managers mean no client certificate is offered. A null random source
            // selects the default.
            sslContext.init(null, tms, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // Layers TLS over an already connected socket, then runs the parent's host name
            // verifier, which throws if host does not match the server certificate.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }


}
