// Stand-in for the New Relic agent (com.newrelic.agent.android, not served here): pass-through URLConnection calls.
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

/**
 * Hands back the connection it is given.
 */
public final class URLConnectionInstrumentation {

    private URLConnectionInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }

    public static URLConnection openConnectionWithProxy(URLConnection connection) {
        return connection;
    }
}
