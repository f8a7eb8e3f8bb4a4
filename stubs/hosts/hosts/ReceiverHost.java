package hosts;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the set-top-box receivers on the local network: one per receiver of
 * data/receivers.json, each on its own loopback address at port 8080 (127.0.0.2, 127.0.0.3).
 * It answers the receiver protocol (/info/getVersion, /info/getSettings, /info/getLocations,
 * /tv/getTuned, /tv/getTunedPrivate, /tv/tune, /remote/processKey, /dvr/play, /drm) and serves
 * the UPnP device description the SSDP answer points at (/description.xml). It keeps the channel
 * each client is tuned to, the power state and what it plays, as it is told; the program on air
 * comes from the services' schedules (Catalog). Tests read the state with
 * {@link #get(String)}, {@link #tunedMajor(String)} and {@link #isPowerOn()}.
 */
public final class ReceiverHost extends Http {

    public static final int PORT = 8080;
    public static final String MAIN_CLIENT = "0";

    private static final Map<String, ReceiverHost> receivers = new LinkedHashMap<>();

    private final JsonObject device;
    private final String address;
    /** Tuned major channel number by normalised client address. */
    private final Map<String, Integer> tuned = new HashMap<>();
    private boolean power;
    private JsonObject playing;
    private String lastKey;

    private ReceiverHost(JsonObject device) {
        this.device = device;
        this.address = Catalog.str(device, "address");
        reset();
    }

    /** Starts every receiver of data/receivers.json (again in its first state when it was stopped). */
    public static synchronized void start() throws IOException {
        if (receivers.isEmpty()) {
            for (JsonObject device : Catalog.list(Catalog.load("receivers.json"), "receivers")) {
                receivers.put(Catalog.str(device, "address"), new ReceiverHost(device));
            }
        }
        for (ReceiverHost receiver : receivers.values()) {
            if (!receiver.isOpen()) {
                receiver.reset();
                receiver.open(receiver.address, PORT);
            }
        }
    }

    public static synchronized void stop() {
        for (ReceiverHost receiver : receivers.values()) {
            receiver.close();
        }
    }

    /** The receiver at a loopback address, e.g. "127.0.0.2", or null. */
    public static synchronized ReceiverHost get(String address) {
        return receivers.get(address);
    }

    static synchronized List<ReceiverHost> running() {
        List<ReceiverHost> running = new ArrayList<>();
        for (ReceiverHost receiver : receivers.values()) {
            if (receiver.isOpen()) {
                running.add(receiver);
            }
        }
        return running;
    }

    JsonObject device() {
        return device;
    }

    String address() {
        return address;
    }

    private synchronized void reset() {
        tuned.clear();
        for (JsonObject location : Catalog.list(device, "locations")) {
            tuned.put(client(Catalog.str(location, "clientAddr")), Catalog.num(device, "tunedMajor"));
        }
        power = Catalog.flag(device, "power");
        playing = null;
        lastKey = null;
    }

    /** The major channel number the client ("0" for the box itself) is tuned to, or -1. */
    public synchronized int tunedMajor(String clientAddr) {
        Integer major = tuned.get(client(clientAddr));
        return major == null ? -1 : major;
    }

    public synchronized int tunedMajor() {
        return tunedMajor(MAIN_CLIENT);
    }

    public synchronized boolean isPowerOn() {
        return power;
    }

    /** The last remote key pressed, or null. */
    public synchronized String lastKey() {
        return lastKey;
    }

    /** The uniqueId of the recording playing, or null. */
    public synchronized String playing() {
        return playing == null ? null : Catalog.str(playing, "uniqueId");
    }

    private static String client(String clientAddr) {
        return clientAddr == null || clientAddr.isEmpty() ? MAIN_CLIENT : clientAddr.replace(":", "").toUpperCase();
    }

    @Override
    void handle(Call call) throws IOException {
        String query = call.exchange.getRequestURI().toString();
        synchronized (this) {
            switch (call.path) {
                case "/info/getVersion":
                    call.json(200, status(obj("accessCardId", Catalog.str(device, "accessCardId"),
                            "receiverId", Catalog.str(device, "receiverId"),
                            "stbSoftwareVersion", Catalog.str(device, "stbSoftwareVersion"),
                            "systemTime", System.currentTimeMillis() / 1000,
                            "version", Catalog.str(device, "version")), 200, "OK.", query));
                    return;
                case "/info/getSettings":
                    JsonObject granted = obj("user", true, "vo", true);
                    call.json(200, status(obj("currentProgram", granted, "externalAccess", granted,
                            "recordings", granted), 200, "OK.", query));
                    return;
                case "/info/getLocations":
                    List<JsonObject> locations = new ArrayList<>();
                    for (JsonObject location : Catalog.list(device, "locations")) {
                        locations.add(obj("clientAddr", Catalog.str(location, "clientAddr"),
                                "locationName", Catalog.str(location, "locationName")));
                    }
                    call.json(200, status(obj("locations", locations), 200, "OK.", query));
                    return;
                case "/tv/getTuned":
                case "/tv/getTunedPrivate":
                    tunedInfo(call, query, call.path.endsWith("Private"));
                    return;
                case "/tv/tune":
                    tune(call, query);
                    return;
                case "/remote/processKey":
                    processKey(call, query);
                    return;
                case "/dvr/play":
                    play(call, query);
                    return;
                case "/drm":
                    String action = call.param("action", "");
                    boolean known = action.equals("connect") || action.equals("info");
                    call.json(200, status(obj("isExecuted", known, "isReady", known), known ? 200 : 400,
                            known ? "OK." : "Bad request. Unknown action.", query));
                    return;
                case "/description.xml":
                    call.xml(200, description());
                    return;
                default:
                    call.json(404, status(new JsonObject(), 404, "Not found.", query));
            }
        }
    }

    private JsonObject status(JsonObject answer, int code, String msg, String query) {
        answer.add("status", obj("code", code, "commandResult", code == 200 ? 0 : 1, "msg", msg, "query", query));
        return answer;
    }

    private boolean knownClient(Call call) {
        return tuned.containsKey(client(call.param("clientAddr")));
    }

    private void tunedInfo(Call call, String query, boolean detailed) throws IOException {
        if (!knownClient(call)) {
            call.json(200, status(new JsonObject(), 403, "Forbidden. Invalid clientAddr.", query));
            return;
        }
        if (!power) {
            call.json(200, status(new JsonObject(), 403, "Forbidden. The receiver is in standby.", query));
            return;
        }
        JsonObject channel = Catalog.channelByNumber(tuned.get(client(call.param("clientAddr"))));
        long now = System.currentTimeMillis();
        Catalog.Airing airing = channel == null ? null : Catalog.airingAt(channel, now);
        JsonObject program = playing != null ? Catalog.program(Catalog.str(playing, "tmsId"))
                : airing == null ? null : airing.program;
        JsonObject answer = obj("callsign", Catalog.str(channel, "shortName"),
                "major", Catalog.num(channel, "major"), "minor", 65535,
                "stationId", Catalog.num(channel, "id"),
                "isOffAir", airing == null && playing == null,
                "isPpv", false, "isVod", false, "isPclocked", 3,
                "isRecording", playing != null,
                "isHd", Catalog.flag(channel, "hd"));
        if (program != null) {
            long start = playing != null ? now : airing.start;
            int seconds = playing != null ? Catalog.num(program, "duration") * 60 : airing.minutes() * 60;
            answer.addProperty("title", Catalog.str(program, "title"));
            answer.addProperty("episodeTitle", Catalog.str(program, "episodeTitle"));
            answer.addProperty("programId", Catalog.str(program, "tmsId"));
            answer.addProperty("contentId", Catalog.str(program, "tmsId"));
            answer.addProperty("rating", Catalog.str(program, "rating"));
            answer.addProperty("startTime", start / 1000);
            answer.addProperty("duration", seconds);
            answer.addProperty("offset", (now - start) / 1000);
            if (playing != null) {
                answer.addProperty("uniqueId", Catalog.str(playing, "uniqueId"));
                answer.addProperty("materialId", Catalog.str(playing, "materialId"));
            }
            if (detailed) {
                answer.addProperty("description", Catalog.str(program, "description"));
                Map<String, List<String>> credits = new LinkedHashMap<>();
                for (JsonObject cast : Catalog.list(program, "cast")) {
                    credits.computeIfAbsent(Catalog.str(cast, "role"), role -> new ArrayList<>())
                            .add(Catalog.name(Catalog.person(Catalog.str(cast, "personId"))));
                }
                JsonObject creditsJson = new JsonObject();
                credits.forEach((role, names) -> creditsJson.add(role, arr(names)));
                answer.add("credits", creditsJson);
                answer.add("category", obj("genre", Catalog.strings(program, "subCategory")));
            }
        }
        call.json(200, status(answer, 200, "OK.", query));
    }

    private void tune(Call call, String query) throws IOException {
        JsonObject channel = null;
        try {
            channel = Catalog.channelByNumber(Integer.parseInt(call.param("major", "")));
        } catch (NumberFormatException e) {
            // an unknown channel below
        }
        if (!knownClient(call)) {
            call.json(200, status(new JsonObject(), 403, "Forbidden. Invalid clientAddr.", query));
        } else if (!power) {
            call.json(200, status(new JsonObject(), 403, "Forbidden. The receiver is in standby.", query));
        } else if (channel == null) {
            call.json(200, status(new JsonObject(), 403, "Forbidden. Invalid channel.", query));
        } else {
            tuned.put(client(call.param("clientAddr")), Catalog.num(channel, "major"));
            playing = null;
            call.json(200, status(new JsonObject(), 200, "OK.", query));
        }
    }

    private void processKey(Call call, String query) throws IOException {
        String key = call.param("key", "").toLowerCase();
        String hold = call.param("hold", "keyPress");
        JsonObject answer = obj("key", key, "hold", hold);
        JsonObject channel = Catalog.channelByNumber(tuned.getOrDefault(client(call.param("clientAddr")), -1));
        if (!knownClient(call)) {
            call.json(200, status(answer, 403, "Forbidden. Invalid clientAddr.", query));
            return;
        }
        if (key.equals("poweron") || key.equals("poweroff") || key.equals("power")) {
            power = key.equals("poweron") || (key.equals("power") && !power);
        } else if (!power) {
            call.json(200, status(answer, 403, "Forbidden. The receiver is in standby.", query));
            return;
        } else if (key.equals("chanup") || key.equals("chandown")) {
            List<JsonObject> lineup = Catalog.channels();
            int index = lineup.indexOf(channel);
            int next = (index + (key.equals("chanup") ? 1 : lineup.size() - 1)) % lineup.size();
            tuned.put(client(call.param("clientAddr")), Catalog.num(lineup.get(next), "major"));
            playing = null;
        } else if (key.equals("stop") || key.equals("exit")) {
            playing = null;
        } else if (!key.matches("format|pause|rew|replay|advance|ffwd|record|play|guide|active|list|back|menu|info"
                + "|up|down|left|right|select|red|green|yellow|blue|prev|dash|enter|[0-9]")) {
            call.json(200, status(answer, 400, "Bad request. Invalid key.", query));
            return;
        }
        lastKey = key;
        call.json(200, status(answer, 200, "OK.", query));
    }

    private void play(Call call, String query) throws IOException {
        String uniqueId = call.param("uniqueId");
        String materialId = call.param("materialId");
        JsonObject found = null;
        for (JsonObject recording : Catalog.list(device, "recordings")) {
            if (Catalog.str(recording, "uniqueId").equals(uniqueId) || Catalog.str(recording, "materialId").equals(materialId)) {
                found = recording;
            }
        }
        if (!power) {
            call.json(200, status(new JsonObject(), 403, "Forbidden. The receiver is in standby.", query));
        } else if (found == null || !knownClient(call)) {
            call.json(200, status(new JsonObject(), 403, "Forbidden. Invalid program.", query));
        } else {
            playing = found;
            call.json(200, status(new JsonObject(), 200, "OK.", query));
        }
    }

    /** The UPnP device description the discovery code reads. */
    String description() {
        String base = "http://" + address + ":" + PORT;
        StringBuilder services = new StringBuilder();
        // Each service lists its SCPD, control and event URLs under /upnp/, but handle() has no
        // case for those paths and answers them with its 404 JSON, unlike a UPnP device, which
        // serves the service description at SCPDURL, takes SOAP actions at controlURL and event
        // subscriptions at eventSubURL.
        for (String service : new String[] {"AVTransport", "RenderingControl", "ConnectionManager"}) {
            services.append("<service><serviceType>urn:schemas-upnp-org:service:").append(service).append(":1</serviceType>")
                    .append("<serviceId>urn:upnp-org:serviceId:").append(service).append("</serviceId>")
                    .append("<controlURL>/upnp/control/").append(service).append("</controlURL>")
                    .append("<eventSubURL>/upnp/event/").append(service).append("</eventSubURL>")
                    .append("<SCPDURL>/upnp/").append(service).append(".xml</SCPDURL></service>");
        }
        return "<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><URLBase>" + base + "/</URLBase><device>"
                + "<deviceType>" + SsdpHost.DEVICE_TYPE + "</deviceType>"
                + "<friendlyName>" + esc(Catalog.str(device, "friendlyName")) + "</friendlyName>"
                + "<manufacturer>" + esc(Catalog.str(device, "manufacturer")) + "</manufacturer>"
                + "<modelName>" + esc(Catalog.str(device, "model")) + "</modelName>"
                + "<serialNumber>" + esc(Catalog.str(device, "receiverId").replace(" ", "")) + "</serialNumber>"
                + "<UDN>" + esc(Catalog.str(device, "udn")) + "</UDN>"
                + "<presentationURL>" + base + "/</presentationURL>"
                + "<serviceList>" + services + "</serviceList></device></root>";
    }
}
