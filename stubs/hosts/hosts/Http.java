/*
 * Subclasses answer requests by implementing handle. open binds one JDK HttpServer per instance,
 * with daemon threads, and sends every path to handle as a Call. An exception thrown by handle
 * becomes a 500 carrying the exception text, and the exchange is closed either way. Calling open
 * again while the server is running does nothing, and close allows a fresh open. A Call answers
 * only once and ignores any later send, so a handler that has already answered and then throws
 * keeps its first answer.
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Helper of the stand-in hosts (not a host itself): a small HTTP server on one loopback address
 * (JDK HttpServer), the request as the hosts read it (path, query and form parameters, body
 * (ungzipped when sent gzipped), headers) and the answer, gzipped when the client asks for it.
 * Also builds JSON and XML text.
 */
abstract class Http {

    private HttpServer server;
    private ExecutorService executor;

    /** Answers one request; an exception becomes a 500. */
    abstract void handle(Call call) throws Exception;

    synchronized void open(String address, int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, getClass().getSimpleName() + "@" + address);
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            Call call = new Call(exchange);
            try {
                handle(call);
            } catch (Exception e) {
                call.send(500, "text/plain", e.toString());
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    synchronized void close() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    synchronized boolean isOpen() {
        return server != null;
    }

    /** One request and its answer. */
    static final class Call {
        final HttpExchange exchange;
        final String method;
        /** The path with repeated slashes folded and no trailing slash, e.g. "/pgws/channel". */
        final String path;
        final String body;
        private final Map<String, List<String>> params = new LinkedHashMap<>();
        private boolean sent;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            // A target such as "//pgws/channel" reads as an authority "pgws" and a path "/channel".
            String raw = (uri.getRawAuthority() != null && uri.getScheme() == null ? "//" + uri.getRawAuthority() : "")
                    + (uri.getRawPath() == null ? "" : uri.getRawPath());
            String folded = decode(raw).replaceAll("/{2,}", "/");
            path = folded.length() > 1 && folded.endsWith("/") ? folded.substring(0, folded.length() - 1) : folded;
            addForm(uri.getRawQuery());
            byte[] data = exchange.getRequestBody().readAllBytes();
            String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
            if (encoding != null && encoding.contains("gzip") && data.length > 0) {
                try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
                    data = gzip.readAllBytes();
                }
            }
            body = new String(data, StandardCharsets.UTF_8);
            String type = header("Content-Type");
            String trimmed = body.trim();
            if ((type != null && type.contains("form-urlencoded"))
                    || (!trimmed.isEmpty() && !trimmed.startsWith("{") && !trimmed.startsWith("<") && !trimmed.startsWith("["))) {
                addForm(body);
            }
        }

        private void addForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }

        /** First value of a query or form parameter, names matched ignoring case; null when absent. */
        String param(String name) {
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
            return null;
        }

        String param(String name, String fallback) {
            String value = param(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        /** A header value, URL-decoded when the client encoded it (base64 text holds no '%'). */
        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value != null && value.contains("%") ? decode(value) : value;
        }

        /** The bearer token of the Authorization header, or null. */
        String bearer() {
            String value = header("Authorization");
            return value != null && value.toLowerCase().startsWith("bearer ") ? value.substring(7).trim() : null;
        }

        JsonObject json() {
            try {
                JsonElement element = JsonParser.parseString(body);
                return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        Call setHeader(String name, String value) {
            exchange.getResponseHeaders().set(name, value);
            return this;
        }

        void send(int code, String type, String text) throws IOException {
            send(code, type, text.getBytes(StandardCharsets.UTF_8));
        }

        void send(int code, String type, byte[] data) throws IOException {
            if (sent) {
                return;
            }
            sent = true;
            exchange.getResponseHeaders().set("Content-Type", type);
            String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            if (accept != null && accept.contains("gzip") && data.length > 0) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(data);
                }
                data = zipped.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }

        void json(int code, JsonElement json) throws IOException {
            send(code, "application/json;charset=UTF-8", json.toString());
        }

        void xml(int code, String xml) throws IOException {
            send(code, "application/xml;charset=UTF-8", xml);
        }

        void redirect(String location) throws IOException {
            setHeader("Location", location);
            send(302, "text/plain", "");
        }

        void empty(int code) throws IOException {
            send(code, "text/plain", new byte[0]);
        }
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    static String encode(String text) {
        return java.net.URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /** A JSON object from name/value pairs; a null value leaves its name out. */
    static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                object.add((String) pairs[i], element(pairs[i + 1]));
            }
        }
        return object;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray array = new JsonArray();
        for (Object item : items) {
            array.add(element(item));
        }
        return array;
    }

    static JsonElement element(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        } else if (value instanceof Collection) {
            return arr((Collection<?>) value);
        }
        return new JsonPrimitive(value.toString());
    }

    /** Text made safe for an XML attribute or element. */
    static String esc(Object value) {
        return value == null ? "" : value.toString().replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Attributes name="value" from name/value pairs; a null value leaves its name out. */
    static String attrs(Object... pairs) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                text.append(' ').append(pairs[i]).append("=\"").append(esc(pairs[i + 1])).append('"');
            }
        }
        return text.toString();
    }
}
