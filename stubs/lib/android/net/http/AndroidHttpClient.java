// Stand-in for android.net.http.AndroidHttpClient (dropped from the Android SDK, served by no registry):
// an Apache HttpClient built over httpclient 4.5.
package android.net.http;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * An HttpClient (HTTP, and HTTPS over the platform's TLS) with 60 second timeouts that follows no
 * redirects; {@link #close()} releases its connection.
 */
public final class AndroidHttpClient implements HttpClient {

    private static final int TIMEOUT_MILLIS = 60 * 1000;

    /**
     * The Android class also offers gzip helpers such as getUngzippedContent and
     * modifyRequestToAcceptGzipResponse, and reports a client that is never closed; this stub has
     * neither.
     */
    private final CloseableHttpClient delegate;

    private AndroidHttpClient(CloseableHttpClient delegate) {
        this.delegate = delegate;
    }

    /**
     * @param userAgent the User-Agent header to send, or null for the library's own
     */
    public static AndroidHttpClient newInstance(String userAgent) {
        // As in the Android class, both timeouts are 60 seconds and redirects are off. Unlike it,
        // requests get the library's default gzip and deflate handling, and no check forbids
        // requests on the main thread.
        RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT_MILLIS)
                .setSocketTimeout(TIMEOUT_MILLIS).setRedirectsEnabled(false).build();
        // The connection manager is given, so the library's own SSL factory (whose hostname verifiers
        // clash with the older copies in the Android framework jar) is never loaded.
        Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .register("https", new TlsSocketFactory()).build();
        HttpClientBuilder builder = HttpClientBuilder.create().setDefaultRequestConfig(config)
                .setConnectionManager(new BasicHttpClientConnectionManager(schemes));
        if (userAgent != null) {
            builder.setUserAgent(userAgent);
        }
        return new AndroidHttpClient(builder.build());
    }

    public void close() {
        try {
            delegate.close();
        } catch (IOException e) {
            // the connections are dropped either way
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public HttpParams getParams() {
        return delegate.getParams();
    }

    @Override
    @SuppressWarnings("deprecation")
    public ClientConnectionManager getConnectionManager() {
        return delegate.getConnectionManager();
    }

    @Override
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return delegate.execute(request);
    }

    @Override
    public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
        return delegate.execute(request, context);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException {
        return delegate.execute(target, request);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException {
        return delegate.execute(target, request, context);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler) throws IOException {
        return delegate.execute(request, handler);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler, HttpContext context)
            throws IOException {
        return delegate.execute(request, handler, context);
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler)
            throws IOException {
        return delegate.execute(target, request, handler);
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler,
            HttpContext context) throws IOException {
        return delegate.execute(target, request, handler, context);
    }

    /**
     * TLS over the platform's default SSL socket factory, checking the host name.
     */
    private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {

        private final DefaultHostnameVerifier verifier = new DefaultHostnameVerifier();

        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                InetSocketAddress localAddress, HttpContext context) throws IOException {
            Socket plain = socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                plain.bind(localAddress);
            }
            plain.connect(remoteAddress, connectTimeout);
            return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
                throws IOException {
            SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                    .createSocket(socket, target, port, true);
            tls.startHandshake();
            if (!verifier.verify(target, tls.getSession())) {
                tls.close();
                throw new SSLPeerUnverifiedException("host name " + target + " does not match the certificate");
            }
            return tls;
        }
    }
}
