/*
 * Both public calls go through send, which builds an EapAkaCallRequest for the EAP-AKA URL, posts
 * its body with post and passes the outcome to the callback. The two calls differ only in
 * lastValue: null for the request that asks for the challenge, the SIM's answer for the request
 * that asks for the token. Success and failure both end in one callback.response call.
 */
package com.att.halox.plugin.rm;

import android.content.Context;

import com.att.halox.HaloCHotUpdate.utils.EndpointsManager;
import com.att.halox.common.conf.EapAkaSIM;
import com.att.halox.plugin.core.EapAkaCallRequest;
import com.att.halox.plugin.utils.LogUtil;
import com.att.halox.plugin.rm.json.JsonValue;
import com.mycomm.MyConveyor.core.Task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Sends the two requests of the EAP-AKA exchange (gzip JSON POSTs) on a worker thread and hands
 * the answer, read as JSON, to the callback. A failed request answers {"error": reason}.
 */
class HttpRequestProvider {

    /**
     * Path of the EAP-AKA service under the OIDC domain.
     */
    private static final String EAP_AKA_PATH = "/ses/v1/eapaka";

    /**
     * No earlier answer exists yet, so the body is built from null.
     */
    static void EPAKAAuthNFirstCall(EapAkaSIM env, Context context, INetResponse callback, String imsi, String deviceId) {
        send(context, callback, imsi, deviceId, null);
    }

    /**
     * responseAuthentication becomes lastValue, which EapAkaCallRequest puts into the body as
     * aka-challenge-rsp.
     */
    static void EPAKAAuthNSecondCall(EapAkaSIM env, Context context, INetResponse callback, String imsi, String deviceId,
                                     String responseAuthentication) {
        send(context, callback, imsi, deviceId, responseAuthentication);
    }

    private static void send(final Context context, final INetResponse callback, final String imsi, final String deviceId,
                             final String lastValue) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new Task() {
            @Override
            public void execute() {
                // The OIDC domain is read when the task runs, so each call uses whichever domain
                // is current at that moment.
                EapAkaCallRequest akaRequest = new EapAkaCallRequest(EndpointsManager.getOidcDomain(context) + EAP_AKA_PATH,
                        imsi, deviceId);
                INetRequest request = new INetRequest(akaRequest.loadUrl().getValue(), akaRequest.buildRequestData(lastValue));
                String answer;
                try {
                    answer = post(akaRequest, request);
                } catch (IOException e) {
                    LogUtil.e(HttpRequestProvider.class.getSimpleName(), "EAP-AKA request failed:" + e.getMessage());
                    // String.valueOf turns a null message into "null" and quote escapes it, so the
                    // text stays valid JSON; a message of timeout gives {"error":"timeout"}.
                    answer = "{\"error\":" + org.json.JSONObject.quote(String.valueOf(e.getMessage())) + "}";
                }
                // JsonValue.parse turns an answer that is not JSON into a plain text value instead
                // of failing.
                callback.response(request, JsonValue.parse(answer));
            }
        });
    }

    private static String post(EapAkaCallRequest akaRequest, INetRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            Map<String, String> headers = new HashMap<String, String>();
            // The request fills an empty map with its headers, which are then copied onto the
            // connection.
            akaRequest.applyHeader(headers);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            OutputStream out = new GZIPOutputStream(connection.getOutputStream());
            out.write(request.getBody().getBytes("UTF-8"));
            // Closing the gzip stream writes its trailer and ends the body before the response
            // code is asked for.
            out.close();
            // Any status but 200, such as 201 or 204, is treated as a failure and becomes an error
            // answer in send.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("responseCode is:" + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            // The reply is decompressed only when the server declares gzip content encoding.
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int count; (count = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, count);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Disconnecting in finally releases the connection on error statuses and read failures
            // as well.
            connection.disconnect();
        }
    }
}
