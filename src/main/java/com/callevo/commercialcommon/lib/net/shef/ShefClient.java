package com.callevo.commercialcommon.lib.net.shef;

import android.net.http.AndroidHttpClient;
import android.text.TextUtils;

import com.callevo.commercialcommon.lib.net.HttpClient2;
import com.callevo.commercialcommon.lib.net.UrlParams;
import com.callevo.commercialcommon.lib.net.shef.domain.CommandResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.KeyResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.LocationsResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.ProgramInfoResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.ReceiverStateResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.StatusResponse2;
import com.callevo.commercialcommon.lib.net.shef.domain.StatusWrapper;
import com.callevo.commercialcommon.lib.net.shef.domain.SystemInfoResponse;
import com.callevo.commercialcommon.lib.net.shef.parser.CommandResponseParser;
import com.callevo.commercialcommon.lib.net.shef.parser.KeyParser;
import com.callevo.commercialcommon.lib.net.shef.parser.LocationsParser;
import com.callevo.commercialcommon.lib.net.shef.parser.ReceiverStateParser;
import com.callevo.commercialcommon.lib.net.shef.parser.ShefResponseParser;
import com.callevo.commercialcommon.lib.net.shef.parser.StatusParser;
import com.callevo.commercialcommon.lib.net.shef.parser.StatusParser2;
import com.callevo.commercialcommon.lib.net.shef.parser.SystemInfoParser;
import com.newrelic.agent.android.instrumentation.ApacheInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Client responsible for communication with the SHEF HTTP API of a set-top box
 */
public final class ShefClient {

    //Lock for all the network operations
    private final Object lock = new Object();
    /**
     * There is one client per device address, so every caller talking to the same device shares
     * one lock.
     */
    private final static Map<InetAddress, ShefClient> instances = new Hashtable<InetAddress, ShefClient>();

    /**
     * This is never null, because getInstance rejects a null address before construction.
     */
    private final InetAddress address;
    private ShefClient(InetAddress address) {
        this.address = address;
    }

    /**
     * Both IO and parser-state failures become a ShefException. That exception is thrown unchecked
     * because this method does not declare it.
     */
    private CommandResponse fetchDrmStatus(List<BasicNameValuePair> params) {
        StringBuilder url = new StringBuilder();
        String endpoint = "/drm";
        url.append(toBaseUrl(address.getHostAddress())).append(endpoint);
        // The lock serializes requests to the device. The response is parsed and closed before
        // another request can start.
        synchronized (lock) {
            try {
                InputStream stream = HttpClient2.getStreamWithAuth(UrlParams.buildEncodedUrl(url.toString(), params), "SHEF_USERNAME", "SHEF_PASSWORD");
                try {
                    return CommandResponseParser.parse(stream);
                } finally {
                    stream.close();
                }
            } catch (IOException e) {
                throw sneakyThrow(new ShefException("Failed obtaining status from " + address.getHostAddress(), e));
            } catch (IllegalStateException e) {
                throw sneakyThrow(new ShefException("Failed obtaining status from " + address.getHostAddress(), e));
            }
        }
    }

    /**
     *
     * @param address IP address of the device to communicate to
     * @return instance of the client, shall not be <code>null</code>
     */
    public static ShefClient getInstance(InetAddress address) {
        // Locking the map makes the lookup and insert atomic. Without it, two threads could create
        // two clients, each with its own lock, for one address.
        synchronized (instances) {
            if (address != null) {
                ShefClient client = instances.get(address);

                if (client == null) {
                    client = new ShefClient(address);
                    instances.put(address, client);
                }
                return client;
            } else {
                // A null address is rejected explicitly because a Hashtable cannot hold null keys.
                throw new NullPointerException("Device address cannot be null");
            }
        }
    }

    /**
     * Returns null without sending anything when the host address is missing.
     */
    private StatusResponse2 requestProgramPlay(List<BasicNameValuePair> params) {
        StringBuilder url = new StringBuilder();

        try {
            if ((address != null) && (address.getHostAddress() != null)) {
                String endpoint = "/dvr/play";
                url.append(toBaseUrl(address.getHostAddress())).append(endpoint);
                synchronized (lock) {
                    InputStream stream = HttpClient2.getStreamWithAuth(UrlParams.appendParams(url, params, false), "SHEF_USERNAME", "SHEF_PASSWORD");
                    try {
                        return StatusParser.parse(stream);
                    } finally {
                        stream.close();
                    }
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(new ShefException("Failure requesting program play on " + address.getHostAddress(), e));
        } catch (IllegalStateException e) {
            throw sneakyThrow(new ShefException("Failure requesting program play on " + address.getHostAddress(), e));
        }
        return null;
    }

    private static String toBaseUrl(String s) {
        String result = null;
        // Scheme and port are both stripped only when both are present, and the later steps add
        // them back. This keeps them from being doubled.
        if (s.contains(":8080") && s.contains("http://")) {
            s = s.replaceAll(":8080", "").replaceAll("http://", "");
            result=s;
        }

        // Ports 49152 and 49153 are removed so the request always goes to port 8080.
        if (s.contains(":49153")) {
            s = s.replaceAll(":49153", "");
            result=s;
        }
        if (s.contains(":49152")) {
            s = s.replaceAll(":49152", "");
            result=s;
        }
        if (!s.contains("http://")) {
            s = "http://" + s;
            result=s;
        }
        if (!s.contains(":8080")){
            s += ":8080";
            result=s;
        }
        return result;
    }

    /**
     * Sends the "connect" action to the DRM endpoint of the STB
     * @return status of the action @see {@link CommandResponse}
     */
    public CommandResponse connect() {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("action", "connect"));
        return fetchDrmStatus(params);
    }

    /**
     * Sends the "info" action to the DRM endpoint of the STB
     * @return status of the action @see {@link CommandResponse}
     */
    public CommandResponse getInfo() {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("action", "info"));
        return fetchDrmStatus(params);
    }

    /**
     * Obtains the settings of the receiver @see {@link ReceiverStateResponse}
     * @return receivers settings @see {@link ReceiverStateResponse}
     */
    public ReceiverStateResponse getSettings() {
        // The raw host is needed here because the credentials are scoped to host and port 8080.
        // That port is the one toBaseUrl always adds.
        String site = address.getHostAddress();

        String SOURCE = toBaseUrl(address.getHostAddress());
        String endpoint = "/info/getSettings";
        String urlString = SOURCE + endpoint;

        HttpGet getRequest = new HttpGet(urlString);

        CredentialsProvider credProvider = new BasicCredentialsProvider();
        credProvider.setCredentials(new AuthScope(site, 8080), new UsernamePasswordCredentials("SHEF_USERNAME", "SHEF_PASSWORD"));
        HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute(ClientContext.CREDS_PROVIDER, credProvider);

        // A new client is made per call. It is closed in the outer finally, even when the request
        // or parsing fails.
        AndroidHttpClient httpClient = AndroidHttpClient.newInstance(null);
        try {
            // The lock is taken after the client is built, so only the request and the parsing are
            // serialized.
            synchronized (lock) {
                try {
                    HttpResponse response = ApacheInstrumentation.execute(httpClient, getRequest, localContext);
                    HttpEntity entity = response.getEntity();
                    InputStream stream = entity.getContent();
                    try {
                        return ReceiverStateParser.parse(stream);
                    } finally {
                        stream.close();
                    }
                } catch (IOException e) {
                    throw sneakyThrow(new ShefException("Could not obtain device settings", e));
                } catch (NullPointerException e) {
                    throw sneakyThrow(new ShefException("NullPointerException", e));
                }
            }
        } finally {
            httpClient.close();
        }

    }

    /**
     * Get version information from the STB
     * @return version information @see {@link SystemInfoResponse}
     */
    public SystemInfoResponse getVersion() throws ShefException {
        String endpoint = "/info/getVersion";
        final String url = toBaseUrl(address.getHostAddress()) + endpoint;
        synchronized (lock) {
            try {
                // Fetched without credentials, unlike getLocations. Only IOException is wrapped
                // here, and ShefException is declared.
                InputStream stream = HttpClient2.getStream(url);
                try {
                    return SystemInfoParser.parse(stream);
                } finally {
                    stream.close();
                }
            } catch (IOException e) {
                throw new ShefException("Failure obtaining device version", e);
            }
        }
    }

    /**
     * Get HCM locations from the STB
     * @return all HCM Locatioins information @see {@link LocationsResponse}
     */
    public LocationsResponse getLocations() throws ShefException {
        String endpoint = "/info/getLocations";
        final String url = toBaseUrl(address.getHostAddress()) + endpoint;
        synchronized (lock) {
            try {
                InputStream stream = HttpClient2.getStreamWithAuth(url, "SHEF_USERNAME", "SHEF_PASSWORD");
                try {
                    return LocationsParser.parse(stream);
                } finally {
                    stream.close();
                }
            } catch (IOException e) {
                throw new ShefException("Failed obtaining list of HCM locations from " + address.getHostAddress(), e);
            }
        }
    }

    /**
     * Get last channel tuned to the STB
     * @see {@link #getCurrentChannelInfo(boolean, String, String)} to know more params
     * @return an object which contains information passed by shef client about current channel has tuned on the STB
     */
    public ProgramInfoResponse getCurrentChannel() {
        // Defaults to honouring parental controls, client address "0" and the primary video
        // window.
        return getCurrentChannelInfo(true, "0","primary");
    }

    /**
     *
     * @param honorPc determines if shef should check channel against parental controls
     * @param clientAddr @see {@link ShefClient#processKey(String, String, String)}
     * @param videoWindow video window to query, such as "primary"
     * @return an object which contains information passed by shef client about current channel has tuned on the STB
     */
    public ProgramInfoResponse getCurrentChannelInfo(boolean honorPc, String clientAddr, String videoWindow) {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("honorPC", Boolean.toString(honorPc)));
        params.add(new BasicNameValuePair("videoWindow", videoWindow));
        params.add(new BasicNameValuePair("clientAddr", clientAddr));
        try {
            String endpoint = "/tv/getTunedPrivate";
            String url = toBaseUrl(address.getHostAddress()) + endpoint;
            url = UrlParams.buildEncodedUrl(url, params);
            synchronized (lock) {
                InputStream stream = HttpClient2.getStreamWithAuth(url, "SHEF_USERNAME", "SHEF_PASSWORD");
                try {
                    return ShefResponseParser.parse(stream);
                } finally {
                    stream.close();
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(new ShefException("Failure obtaining currently playling channel information", e));
        } catch (IllegalStateException e) {
            throw sneakyThrow(new ShefException("Failure obtaining currently playling channel information", e));
        }
    }

    /**
     * Resumes playback of the program
     * @param programId uniqueId of the program
     * @return status of current playback @see
     * {@link StatusResponse2}
     */
    public StatusResponse2 resumeProgram(String programId){
        // playFrom is "resume", and deltaTime is ignored. Client address "0" and the one-character
        // udn "0" are both left out of the request.
        return requestPlayback(programId, "resume", "0", "0", "0");
    }

    /**
     * Plays the program identified by its materialId from the start
     * @param programId materialId of the program
     * @param clientAddr @see {@link ShefClient#processKey(String, String, String)}, "0" leaves it out
     * @return status of current playback @see
     * {@link StatusResponse2}
     */
    public StatusResponse2 startProgram(String programId, String clientAddr){
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("materialId", programId));
        // "0" means no client address, so the parameter is omitted. A null address is still sent.
        if(!"0".equals(clientAddr)){
            params.add(new BasicNameValuePair("clientAddr", clientAddr));
        }
        params.add(new BasicNameValuePair("playFrom", "start"));

        return requestProgramPlay(params);
    }

    /**
     * Plays the program identified by its uniqueId
     * @param programId uniqueId of the program to play
     * @param playFrom where the playback should start from, left out if empty
     * @param deltaTime not used
     * @param clientAddr @see {@link ShefClient#processKey(String, String, String)}, "0" leaves it out
     * @param udn udn of the device, left out if empty or a single character
     * @return status of current playback @see
     * {@link StatusResponse2}
     */
    public StatusResponse2 requestPlayback(String programId, String playFrom, String deltaTime, String clientAddr, String udn){
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("uniqueId", programId));
        if(!"0".equals(clientAddr)){
            params.add(new BasicNameValuePair("clientAddr", clientAddr));
        }
        if(!TextUtils.isEmpty(playFrom)){
            params.add(new BasicNameValuePair("playFrom", playFrom));
        }
        // A one-character udn such as "0" is treated as absent.
        if (!TextUtils.isEmpty(udn) && (udn.length() != 1)) {
            params.add(new BasicNameValuePair("udn", udn));
        }

        return requestProgramPlay(params);
    }

    /**
     * Resumes playback of the program identified by its materialId
     * @param programId materialId of a program to resume
     * @param clientAddr @see {@link ShefClient#processKey(String, String, String)}, "0" leaves it out
     * @return status of current playback @see
     * {@link StatusResponse2}
     */
    public StatusResponse2 resumePlayback(String programId, String clientAddr){
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("materialId", programId));
        if(!"0".equals(clientAddr)){
            params.add(new BasicNameValuePair("clientAddr", clientAddr));
        }
        params.add(new BasicNameValuePair("source", "1"));
        params.add(new BasicNameValuePair("playFrom", "resume"));
        return requestProgramPlay(params);
    }

    /**
     *
     * @param keyName one of the passed in predefined keys
     * @param hold either true or false
     * @param clientAddr ip address if multiple players are on the shef client which player to control, first window, second window etc...
     * @return status of the key action @see {@link KeyResponse}
     */
    public KeyResponse processKey(String keyName, String hold, String clientAddr) throws ShefException {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("key", keyName));
        params.add(new BasicNameValuePair("hold", hold));
        // Unlike play requests, a null client address becomes "0" here instead of the parameter
        // being dropped.
        params.add(new BasicNameValuePair("clientAddr", (clientAddr != null ? clientAddr : "0")));

        // URL building is also done under the lock. The request carries no credentials.
        synchronized (lock) {
            try {
                String endpoint = "/remote/processKey";
                String url = toBaseUrl(address.getHostAddress()) + endpoint;
                url = UrlParams.buildEncodedUrl(url, params);
                InputStream stream = HttpClient2.getStream(url);
                try {
                    return KeyParser.parse(stream);
                } finally {
                    stream.close();
                }
            } catch (IOException e) {
                throw sneakyThrow(new ShefException("Failed processing keypress on " + address.getHostAddress(), e));
            } catch (IllegalStateException e) {
                throw sneakyThrow(new ShefException("Failed processing keypress on " + address.getHostAddress(), e));
            }
        }
    }

    /**
     * Tunes to a channel identified by channelNumber
     * @param channelNumber major and minor channel number, minor channel number is optional, such as 736-1.  736 is major and 1 is minor. If
     * if minor channel number is not passed default value is 65,535
     * @param clientAddr ip address if multiple players are on the shef client, which player to control, first window, second window etc...
     * @return status of the current tuner @see {@link StatusWrapper}
     */
    public StatusWrapper tuneChannel(String channelNumber, String clientAddr) {
        String minor;
        String major;
        // "736-1" gives major 736 and minor 1. "736" gives minor 65535. "736-" also gives 65535,
        // because split drops the trailing empty part. A null channel number throws.
        if(channelNumber.contains("-")) {
            String[] channelComponents = channelNumber.split("-");
            if(channelComponents.length >= 2) {
                minor = channelComponents[1];
            } else {
                minor = "65535";
            }

            major = channelComponents[0];
        } else {
            minor = "65535";
            major = channelNumber;
        }

        return tuneToChannel(major, minor, clientAddr);
    }

    /**
     * Tunes to a channel identified by major and minor channel numbers
     * @param major major portion of the channel number
     * @param minor minor portion of the channel number
     * @param clientAddr @see {@link #tuneChannel(String, String)}
     * @return status of the current tuner @see {@link StatusWrapper}
     */
    public StatusWrapper tuneToChannel(String major, String minor, String clientAddr){
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("major", major));
        params.add(new BasicNameValuePair("minor", minor));
        // clientAddr is sent as given, with no "0" substitution.
        params.add(new BasicNameValuePair("clientAddr", clientAddr));

        synchronized (lock) {
            try {
                String endpoint = "/tv/tune";
                String url = toBaseUrl(address.getHostAddress()) + endpoint;
                url = UrlParams.buildEncodedUrl(url, params);
                InputStream stream = HttpClient2.getStream(url);
                try {
                    return StatusParser2.parse(stream);
                } finally {
                    stream.close();
                }
            } catch (IOException e) {
                throw sneakyThrow(new ShefException("Failed obtaining currently playing information on " + address.getHostAddress(), e));
            } catch (IllegalStateException e) {
                throw sneakyThrow(new ShefException("Failed obtaining currently playing information on " + address.getHostAddress(), e));
            }
        }
    }

    /**
     * Obtains address which is associated with this shef client
     * @return address which is associated with this shef client
     */
    public InetAddress getAddress() {
        return address;
    }

    /**
     * Throws the given throwable without it having to be declared by the caller.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so a checked exception escapes without being declared. Callers write
        // "throw sneakyThrow(...)" so the compiler sees the method end. Because the public methods
        // using it do not declare ShefException, a caller must catch Exception to handle it.
        throw (T) thrown;
    }

}
