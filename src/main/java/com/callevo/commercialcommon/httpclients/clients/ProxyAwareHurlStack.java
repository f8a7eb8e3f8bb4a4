/*
 * Opens each HTTP connection for Volley, choosing per URL between a direct connection and one
 * through an HTTP proxy. The proxy is used only in production with a sponsored session of
 * "success", for https URLs or http URLs on an explicit port other than 80, and only when a proxy
 * address is configured or one was parsed before. Both paths wrap the connection with New Relic
 * instrumentation. createConnection is synchronized because each call rewrites the shared
 * useProxy, proxyUrl and connection fields.
 */
package com.callevo.commercialcommon.httpclients.clients;

import android.text.TextUtils;

import com.android.volley.toolbox.HurlStack;
import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.preferences.SessionPreferences;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public class ProxyAwareHurlStack extends HurlStack {

    private URL proxyUrl;
    private SessionPreferences preferences;
    private HttpURLConnection connection;
    private Boolean useProxy;

    public ProxyAwareHurlStack() {
        preferences = GenieGoApplication.getInstance().getPreferenceManager();
        useProxy = false;
    }

    @Override
    protected synchronized HttpURLConnection createConnection(URL url) throws IOException {
        //If the target URL is https or port is non-standard, set useProxy = true.
        if (preferences.isProduction() && preferences.getSponsoredSession().equals("success")) {
            if (("https".equals(url.getProtocol()) || "http".equals(url.getProtocol()) && url.getPort() > 0 && url.getPort() != 80)
                    && (proxyUrl != null || !TextUtils.isEmpty(preferences.getSdProxy()))) {
                useProxy = true;
            } else {
                useProxy = false;
            }
        }else{
            useProxy = false;
        }

        if(useProxy) {
            if (GenieGoApplication.getInstance().dirty) new StringBuilder().append("Proxy request for url: ").append(url.toString());
            // When getSdProxy() returns null or "", proxyUrl keeps whatever an earlier call set.
            if(!TextUtils.isEmpty(preferences.getSdProxy())) {
                try {
                    proxyUrl = new URL(preferences.getSdProxy());
                } catch (MalformedURLException me) {
                    // Retry with an explicit http scheme.
                    proxyUrl = new URL("http://" + preferences.getSdProxy());
                    if (GenieGoApplication.getInstance().dirty) {
                        new StringBuilder().append("SDProxy Host:").append(proxyUrl.getHost()).append(" Port:").append(proxyUrl.getPort());
                    }
                }
            }
            connection = (HttpURLConnection) URLConnectionInstrumentation.openConnectionWithProxy(url.openConnection(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxyUrl.getHost(), proxyUrl.getPort()))));
        }else {
            //Use regular request
            if (GenieGoApplication.getInstance().dirty) new StringBuilder().append("Regular request for url: ").append(url.toString());
            connection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
        }
        return connection;
    }
}
