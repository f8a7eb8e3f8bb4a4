package hosts;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the web services, on http://127.0.0.1:18080/. It computes each answer from the
 * data set (data/catalog.json, data/sports.json, data/users.json, data/navigator-config.xml) and
 * the request's parameters, in the formats the clients' parsers read:
 * <ul>
 * <li>navigator config (/navigator/config), whose every host is this stand-in or the sign-in one
 * (?forgeRock=true turns on the CIAM web sign-in);
 * ASWS receivers, premium channels and movie categories (ASWSHeadend/ws/...);</li>
 * <li>channels and schedules (pgws/channel, any window up to the guide's last day), content details
 * (pgws/content: images in the Large, Medium and Small formats, a parental review), guide and group search
 * (guidesearchrest/search, groupsearch, contentsearch), keyword suggestions
 * (SmartSearchWS/rest/search15), celebrity (pgrest/celebrity/{id});</li>
 * <li>sports events, sports and teams (service/sg/...), the universal profile (uprofile/...),
 * sponsorship (pgauth/eligibility, tve/v1/manifest, pgauth/sponsorship, pgauth/notify/v1), ad
 * consent (ums), DRM device registration (DeviceProfileService/...) and placeholder images;</li>
 * <li>remote DVR booking and pay-per-view orders (nonlinearpgwsrest/remotebooking,
 * remotebookingByTmsId, ppvorder/{id}), kept for {@link #bookings(String)} and {@link #orders(String)}.</li>
 * </ul>
 * Requests whose clients send an eToken and signature are refused (401) unless the sign-in
 * stand-in issued that eToken and the signature was made with its key.
 */
public final class ServicesHost extends Http {

    public static final String ADDRESS = "127.0.0.1";
    public static final int PORT = 18080;
    public static final String URL = "http://" + ADDRESS + ":" + PORT + "/";

    private static final String DPS = "/DeviceProfileService/proxy/rest/DeviceProfileService/";
    private static final ServicesHost host = new ServicesHost();

    /** Viewing history by user id, newest last: material id and position. */
    private final Map<String, Map<String, Long>> history = new ConcurrentHashMap<>();
    /** DRM devices by account: device id to its attributes. */
    private final Map<String, Map<String, Map<String, String>>> devices = new ConcurrentHashMap<>();
    /** Ad consent by device id. */
    private final Map<String, JsonObject> consents = new ConcurrentHashMap<>();
    /** Sponsorship nonces issued, by eToken. */
    private final Map<String, String> nonces = new ConcurrentHashMap<>();
    private final Map<String, Boolean> sharedDevices = new ConcurrentHashMap<>();
    /** Remote DVR bookings by access card id, and pay-per-view orders by user id: TMS ids, oldest first. */
    private final Map<String, List<String>> bookings = new ConcurrentHashMap<>();
    private final Map<String, List<String>> orders = new ConcurrentHashMap<>();

    private ServicesHost() {
    }

    /** Starts the host; what an earlier run stored (history, devices, consents, nonces) is dropped. */
    public static synchronized void start() throws IOException {
        if (!host.isOpen()) {
            host.history.clear();
            host.devices.clear();
            host.consents.clear();
            host.nonces.clear();
            host.sharedDevices.clear();
            host.bookings.clear();
            host.orders.clear();
            host.open(ADDRESS, PORT);
        }
    }

    public static void stop() {
        host.close();
    }

    /** The TMS ids booked to the receiver of an access card, oldest first (for tests). */
    public static List<String> bookings(String accessCardId) {
        return new ArrayList<>(host.bookings.getOrDefault(accessCardId, new ArrayList<>()));
    }

    /** The TMS ids of the pay-per-view orders of a user id, oldest first (for tests). */
    public static List<String> orders(String userId) {
        return new ArrayList<>(host.orders.getOrDefault(userId, new ArrayList<>()));
    }

    /** The ad consent stored for a device id, or null (for tests). */
    public static JsonObject adConsent(String deviceId) {
        return host.consents.get(deviceId);
    }

    @Override
    void handle(Call call) throws IOException {
        String path = call.path;
        if (path.equals("/navigator/config")) {
            call.xml(200, Catalog.text("navigator-config.xml").replace("${services}", URL)
                    .replace("${signin}", SignInHost.URL).replace("${timestamp}", Catalog.iso(System.currentTimeMillis()))
                    .replace("${forgeRock}", String.valueOf(Boolean.parseBoolean(call.param("forgeRock", "false")))));
            return;
        }
        if (path.startsWith("/images/")) {
            image(call);
            return;
        }
        if (path.equals("/ASWSHeadend/ws/premiumchannelsv2")) {
            premiumChannels(call);
            return;
        }
        if (path.startsWith("/service/sg/")) {
            sports(call);
            return;
        }
        if (path.equals("/SmartSearchWS/rest/search15") && call.param("etoken") == null) {
            suggestions(call);
            return;
        }
        if (path.equals("/tve/v1/manifest")) {
            manifest(call);
            return;
        }
        Accounts.Session session = session(call);
        if (session == null) {
            call.json(401, obj("error", "unauthorized", "error_description", "The eToken or signature is not valid."));
            return;
        }
        if (path.equals("/ASWSHeadend/ws/receivers/ALL")) {
            receivers(call, session);
        } else if (path.equals("/ASWSHeadend/ws/categories/moviesV2")) {
            movieCategories(call);
        } else if (path.equals("/pgws/channel")) {
            channels(call);
        } else if (path.equals("/pgws/content")) {
            contents(call);
        } else if (path.equals("/guidesearchrest/search")) {
            call.json(200, search(call));
        } else if (path.equals("/guidesearchrest/groupsearch")) {
            groupSearch(call);
        } else if (path.equals("/guidesearchrest/contentsearch")) {
            contentSearch(call);
        } else if (path.equals("/SmartSearchWS/rest/search15")) {
            suggestions(call);
        } else if (path.startsWith("/pgrest/celebrity/")) {
            celebrity(call);
        } else if (path.startsWith("/uprofile/")) {
            profile(call, session);
        } else if (path.startsWith("/pgauth/") || path.equals("/ums")) {
            sponsorship(call, session);
        } else if (path.startsWith(DPS)) {
            drmDevices(call, session);
        } else if (path.startsWith("/nonlinearpgwsrest/")) {
            nonLinear(call, session);
        } else {
            call.json(404, obj("error", "not_found", "error_description", path));
        }
    }

    /** The session of the eToken and signature the request carries, where its client puts them. */
    private static Accounts.Session session(Call call) {
        if (call.path.equals("/ums")) {
            Map<String, String> token = new LinkedHashMap<>();
            for (String part : call.header("X-AUTH-TOKEN") == null ? new String[0] : call.header("X-AUTH-TOKEN").split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    token.put(part.substring(0, eq).trim(), part.substring(eq + 1));
                }
            }
            return Accounts.signed(token.get("ETOKEN"), token.get("SIG"));
        }
        if (call.path.startsWith(DPS)) {
            JsonObject body = call.json();
            return Accounts.signed(call.param("eToken", Catalog.str(body, "eToken")),
                    decode(call.param("signature", Catalog.str(body, "signature"))));
        }
        if (call.path.equals("/pgauth/notify/v1")) {
            return Accounts.signed(Catalog.str(call.json(), "et"), decode(Catalog.str(call.json(), "sig")));
        }
        if (call.path.startsWith("/pgauth/")) {
            return Accounts.signed(call.header("et"), call.header("sig"));
        }
        if (call.path.startsWith("/uprofile/")) {
            return Accounts.signed(call.header("etoken"), call.header("signature"));
        }
        if (call.header("dtvetoken") != null) {
            return Accounts.signed(call.header("dtvetoken"), call.header("dtvsignature"));
        }
        return Accounts.signed(call.param("etoken"), call.param("signature", call.param("sig")));
    }

    // ---- JSON of the pgws3 models ----

    private static JsonObject authorization() {
        return obj("authCode", "S", "blackoutCode", "", "linearAuth", true, "linearSubAuth", true, "linearPpvAuth", false,
                "nonLinearAuth", false, "nonLinearSubAuth", false, "nonLinearPpvAuth", false, "streamingAuth", false,
                "streamingSubAuth", false, "streamingPpvAuth", false, "ottAuth", false);
    }

    /** The image sizes the clients pick from by "format" (ProgramInstance.IMAGE_FORMAT_*), largest first. */
    private static final String[] SIZES = {"Large", "Medium", "Small"};

    private static String image(String kind, Object id) {
        return image(kind, id, "Medium");
    }

    private static String image(String kind, Object id, String size) {
        return URL + "images/" + kind + "/" + id + "/" + size.toLowerCase(Locale.US) + ".png";
    }

    /**
     * One picture in each size, all with the same category and caption, as the detail screen's
     * gallery pairs them; Medium is the primary one and the given width and height are its own.
     */
    private static List<JsonObject> images(String kind, String id, String category, String caption, int width, int height) {
        List<JsonObject> images = new ArrayList<>();
        for (int i = 0; i < SIZES.length; i++) {
            images.add(obj("tmsId", id, "uri", image(kind, id, SIZES[i]), "type", "iconic", "category", category,
                    "caption", caption, "width", width * 2 >> i, "height", height * 2 >> i, "primary", i == 1,
                    "orientation", width < height ? "portrait" : "landscape", "format", SIZES[i], "sizeType", "I"));
        }
        return images;
    }

    /** Common Sense age by rating; ratings it doesn't know (NR) get no review. */
    private static final Map<String, Integer> AGES = Map.of("TVY", 2, "TVY7", 7, "TVG", 5, "G", 5, "TVPG", 8, "PG", 8,
            "TV14", 14, "PG-13", 13, "TVMA", 17, "R", 17);

    /** The parental review of a program (review.csmData), from its rating and texts; null for an unknown rating. */
    private static JsonObject review(JsonObject program) {
        Integer age = AGES.get(Catalog.str(program, "rating"));
        if (age == null) {
            return null;
        }
        int level = Math.min(5, age / 3);
        String title = Catalog.str(program, "title");
        return obj("csmData", List.of(obj("tmsId", Catalog.str(program, "tmsId"), "title", title, "type", "review",
                "ageRecommendation", age, "redEndAge", Math.max(2, age - 3), "greenBeginsAge", age + 2, "stars", 3 + age % 3,
                "ageExplanation", "Rated " + Catalog.str(program, "rating") + ": for ages " + age + " and up.",
                "oneLiner", Catalog.str(program, "description"),
                "parentsNeedToKnow", "Parents need to know that " + title + " is rated " + Catalog.str(program, "rating") + ". "
                        + Catalog.str(program, "description"),
                "violence", level > 1 ? "Some peril." : "None.", "violenceAlert", Math.max(0, level - 1),
                "sexualContent", "None.", "sexualContentAlert", 0, "language", level > 2 ? "Some strong words." : "None.",
                "languageAlert", Math.max(0, level - 2), "socialBehavior", "Characters help each other.", "socialBehaviorAlert", 1,
                "consumerism", "None.", "consumerismAlert", 0, "dat", "None.", "datAlert", 0, "messageAlert", 1)));
    }

    private static JsonObject schedule(Catalog.Airing airing) {
        String tmsId = Catalog.str(airing.program, "tmsId");
        boolean hd = Catalog.flag(airing.channel, "hd");
        return obj("startTime", Catalog.iso(airing.start), "duration", airing.minutes(), "tmsId", tmsId,
                "programId", tmsId, "contentId", tmsId, "scheduleId", Catalog.num(airing.channel, "id") + "-" + airing.start / Catalog.MINUTE,
                "hd", hd, "format", hd ? "HD" : "SD", "dimension", "2D", "repeat", false, "cc", true, "firstAiring", false,
                "mainCategory", Catalog.str(airing.program, "mainCategory"), "liveStreaming", "N", "ppv", false,
                "tvAdvisory", new ArrayList<>(), "authorization", authorization());
    }

    /** A channel with the given airings as its schedules. */
    private static JsonObject channel(JsonObject channel, List<Catalog.Airing> airings) {
        List<JsonObject> schedules = new ArrayList<>();
        for (Catalog.Airing airing : airings) {
            schedules.add(schedule(airing));
        }
        int id = Catalog.num(channel, "id");
        JsonObject linear = obj("channelKey", id + "_" + Catalog.str(channel, "shortName"),
                "begin", Catalog.iso(Catalog.windowStart()), "end", Catalog.iso(Catalog.windowEnd()),
                "sourceId", id, "stationId", id, "service", "Linear", "liveStreaming", "N", "secondary", false,
                "hiddenChlFlag", false, "blackOut", false, "authorization", authorization(), "schedules", schedules);
        List<JsonObject> logos = new ArrayList<>();
        logos.add(obj("id", Catalog.num(channel, "logoId"), "logoIndex", Catalog.num(channel, "logoId"),
                "url", image("logo", Catalog.num(channel, "logoId")), "background", "dark", "deviceType", "android"));
        List<JsonObject> linears = new ArrayList<>();
        linears.add(linear);
        return obj("id", id, "shortName", Catalog.str(channel, "shortName"), "longName", Catalog.str(channel, "longName"),
                "description", Catalog.str(channel, "longName"), "majorChannelNumber", Catalog.num(channel, "major"),
                "minorChannelNumber", 0, "hdChlFlag", Catalog.flag(channel, "hd"), "adult", Catalog.flag(channel, "adult"),
                "channelType", "Linear", "isNational", true, "isUserMarket", true, "pgSource", "ICS",
                "inHome", "Y", "outHome", "N", "logo", logos, "tvUri", new ArrayList<>(),
                "policyAttrInfo", obj("disableGGStreaming", true, "reCheckInterval", 0, "streamingDynamicBO", false,
                        "streamingFlowType", "", "streamingGeoLocation", false, "streamingThirdPartyId", ""),
                "linear", linears);
    }

    /** A program as content; the detailed form adds cast, the channels it airs on next, and similar shows. */
    private static JsonObject content(JsonObject program, boolean detailed) {
        String tmsId = Catalog.str(program, "tmsId");
        List<JsonObject> categories = new ArrayList<>();
        for (String label : Catalog.strings(program, "subCategory")) {
            categories.add(obj("label", label, "relevance", 1, "inGuide", true));
        }
        List<JsonObject> programs = new ArrayList<>();
        programs.add(obj("programTitle", Catalog.str(program, "title"), "programId", tmsId, "videoFormat", "HD",
                "adultProgram", false, "category", categories));
        List<JsonObject> images = images("program", tmsId, "Poster Art", Catalog.str(program, "title"), 240, 360);
        images.addAll(images("still", tmsId, "Scene Still", Catalog.str(program, "episodeTitle").isEmpty()
                ? Catalog.str(program, "description") : Catalog.str(program, "episodeTitle"), 320, 180));
        String year = Catalog.num(program, "year") > 0 ? Catalog.num(program, "year") + "-01-01" : null;
        JsonObject content = obj("tmsId", tmsId, "programId", tmsId, "contentId", tmsId, "tmsConnectorId", tmsId,
                "title", Catalog.str(program, "title"), "episodeTitle", Catalog.str(program, "episodeTitle"),
                "description", Catalog.str(program, "description"), "mainCategory", Catalog.str(program, "mainCategory"),
                "subCategory", Catalog.strings(program, "subCategory"), "progType", Catalog.str(program, "progType"),
                "rating", Catalog.str(program, "rating"), "starRating", Catalog.str(program, "starRating"),
                "releaseDate", year, "originalAirDate", year, "seriesId", Catalog.num(program, "seriesId"),
                "seasonNumber", Catalog.num(program, "season"), "episodeNumber", Catalog.num(program, "episode"),
                "runLength", Catalog.num(program, "duration"), "linear", true, "nonLinear", false, "streaming", false,
                "ppv", false, "firstRun", false, "inTheaters", false, "linearFormat", List.of("HD"), "dimensions", List.of("2D"),
                "primaryImageUrl", image("program", tmsId), "gridViewImageUrl", image("program", tmsId),
                "listViewImageUrl", image("program", tmsId), "contentImage", images, "program", programs,
                "authorization", authorization());
        if (!detailed) {
            return content;
        }
        List<JsonObject> credits = new ArrayList<>();
        for (JsonObject cast : Catalog.list(program, "cast")) {
            JsonObject person = Catalog.person(Catalog.str(cast, "personId"));
            List<JsonObject> portrait = images("person", Catalog.str(person, "personId"), "Portrait", Catalog.name(person), 240, 320);
            // The credit type files the credit as the app reads it: "Cast" for those on screen, "Credit" for the crew.
            credits.add(obj("personId", Catalog.str(person, "personId"), "firstName", Catalog.str(person, "firstName"),
                    "lastName", Catalog.str(person, "lastName"), "contribution", Catalog.str(cast, "role"),
                    "creditType", "Director".equals(Catalog.str(cast, "role")) ? "Credit" : "Cast", "characterName", Catalog.str(cast, "character"),
                    "displayOrder", credits.size() + 1, "gender", Catalog.str(person, "gender"),
                    "celebrity", obj("personId", Catalog.num(person, "personId"), "firstName", Catalog.str(person, "firstName"),
                            "lastName", Catalog.str(person, "lastName"), "type", "Person", "gender", Catalog.str(person, "gender"),
                            "birthDate", Catalog.str(person, "birthDate"), "birthPlace", Catalog.str(person, "birthPlace"),
                            "image", portrait)));
        }
        content.add("credit", arr(credits));
        if (review(program) != null) {
            content.add("review", review(program));
        }
        Map<JsonObject, List<Catalog.Airing>> upcoming = new LinkedHashMap<>();
        Catalog.Airing first = null;
        List<Catalog.Airing> airings = Catalog.airings(System.currentTimeMillis(), Catalog.upcomingEnd());
        airings.sort((a, b) -> Long.compare(a.start, b.start));
        for (Catalog.Airing airing : airings) {
            if (airing.program.equals(program)) {
                upcoming.computeIfAbsent(airing.channel, c -> new ArrayList<>()).add(airing);
                first = first == null ? airing : first;
            }
        }
        List<JsonObject> channels = new ArrayList<>();
        upcoming.forEach((channel, onChannel) -> channels.add(channel(channel, onChannel)));
        content.add("channel", arr(channels));
        if (first != null) {
            content.add("fac", obj("airTime", Catalog.iso(first.start), "channelLongName", Catalog.str(first.channel, "longName"),
                    "channelShortName", Catalog.str(first.channel, "shortName"), "majorChannelNumber", Catalog.num(first.channel, "major"),
                    "channelId", Catalog.num(first.channel, "id"), "channelLogoId", Catalog.num(first.channel, "logoId"),
                    "description", Catalog.str(program, "description")));
        }
        List<JsonObject> similar = new ArrayList<>();
        List<String> genres = Catalog.strings(program, "subCategory");
        for (JsonObject other : Catalog.programs()) {
            if (!other.equals(program) && similar.size() < 5 && !genres.isEmpty()
                    && Catalog.strings(other, "subCategory").contains(genres.get(0))) {
                String otherId = Catalog.str(other, "tmsId");
                similar.add(obj("tmsId", otherId, "tmsConnectorId", otherId, "title", Catalog.str(other, "title"),
                        "description", Catalog.str(other, "description"), "mainCategory", Catalog.str(other, "mainCategory"),
                        "progType", Catalog.str(other, "progType"), "seriesId", Catalog.str(other, "seriesId"),
                        "seasonNumber", Catalog.num(other, "season"), "episodeNumber", Catalog.num(other, "episode"),
                        "gridViewImageUrl", image("program", otherId), "listViewImageUrl", image("program", otherId),
                        "primaryImageUrl", image("program", otherId)));
            }
        }
        content.add("similarShow", arr(similar));
        return content;
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        if (list != null) {
            for (String id : list.replaceAll("[\\[\\]\\s]", "").split(",")) {
                if (!id.isEmpty()) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    // ---- channels, schedules and content ----

    /** pgws/channel: the asked channels (ids, a number range, or all) with their airings in the time window. */
    private static void channels(Call call) throws IOException {
        List<JsonObject> picked = new ArrayList<>();
        if (call.param("channelid") != null) {
            for (String id : ids(call.param("channelid"))) {
                JsonObject channel = id.matches("\\d+") ? Catalog.channel(Integer.parseInt(id)) : null;
                if (channel != null) {
                    picked.add(channel);
                }
            }
        } else if (call.param("providerid") == null && !"geo".equals(call.param("customizeresults"))) {
            int from = Integer.parseInt(call.param("channelnumber", "0"));
            int count = Integer.parseInt(call.param("numberofsuccessivechannels", "100000"));
            for (JsonObject channel : Catalog.channels()) {
                if (Catalog.num(channel, "major") >= from && picked.size() < count) {
                    picked.add(channel);
                }
            }
        }
        picked.removeIf(channel -> ("true".equals(call.param("hideadult")) && Catalog.flag(channel, "adult"))
                || ("true".equals(call.param("hidehd")) && Catalog.flag(channel, "hd")));
        long start = Catalog.time(call.param("schedulestarttime", call.param("channelstarttime")));
        start = start < 0 ? System.currentTimeMillis() : start;
        long end = Catalog.time(call.param("scheduleendtime", call.param("channelendtime")));
        end = Math.max(end, start + 1);
        List<JsonObject> channels = new ArrayList<>();
        Set<JsonObject> programs = new LinkedHashSet<>();
        for (JsonObject channel : picked) {
            List<Catalog.Airing> airings = Catalog.airings(channel, start, end);
            for (Catalog.Airing airing : airings) {
                programs.add(airing.program);
            }
            channels.add(channel(channel, airings));
        }
        List<JsonObject> contents = new ArrayList<>();
        for (JsonObject program : programs) {
            contents.add(content(program, false));
        }
        call.json(200, obj("channel", channels, "content", contents, "status", true, "userNotInHomeMarket", false));
    }

    /** pgws/content: programs by TMS, content, connector or material id, or by channel and air time. */
    private static void contents(Call call) throws IOException {
        Set<JsonObject> programs = new LinkedHashSet<>();
        List<String> ids = ids(call.param("tmsprogramid"));
        ids.addAll(ids(call.param("contentid")));
        ids.addAll(ids(call.param("tmsconnectorid")));
        for (JsonObject device : Catalog.list(Catalog.load("receivers.json"), "receivers")) {
            for (JsonObject recording : Catalog.list(device, "recordings")) {
                if (Catalog.str(recording, "materialId").equals(call.param("materialid"))) {
                    ids.add(Catalog.str(recording, "tmsId"));
                }
            }
        }
        for (String id : ids) {
            if (Catalog.program(id) != null) {
                programs.add(Catalog.program(id));
            }
        }
        String channelId = call.param("channelid");
        long airTime = Catalog.time(call.param("airtime"));
        if (channelId != null && channelId.matches("\\d+") && Catalog.channel(Integer.parseInt(channelId)) != null) {
            Catalog.Airing airing = Catalog.airingAt(Catalog.channel(Integer.parseInt(channelId)),
                    airTime < 0 ? System.currentTimeMillis() : airTime);
            if (airing != null) {
                programs.add(airing.program);
            }
        }
        List<JsonObject> contents = new ArrayList<>();
        for (JsonObject program : programs) {
            contents.add(content(program, true));
        }
        call.json(200, obj("content", contents, "success", true));
    }

    // ---- search ----

    private static boolean matches(String text, String keyword) {
        return keyword != null && !keyword.isEmpty() && text.toLowerCase().contains(keyword.toLowerCase());
    }

    /** The programs of a keyword (title, episode title or cast), or of a main and sub category. */
    private static List<JsonObject> findPrograms(String keyword, String mainCategory, String subCategory) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject program : Catalog.programs()) {
            boolean hit;
            if (keyword != null) {
                hit = matches(Catalog.str(program, "title"), keyword) || matches(Catalog.str(program, "episodeTitle"), keyword);
                for (JsonObject cast : Catalog.list(program, "cast")) {
                    hit |= matches(Catalog.name(Catalog.person(Catalog.str(cast, "personId"))), keyword);
                }
            } else {
                hit = (mainCategory == null || Catalog.str(program, "mainCategory").equalsIgnoreCase(mainCategory))
                        && (subCategory == null || Catalog.strings(program, "subCategory").stream().anyMatch(subCategory::equalsIgnoreCase));
            }
            if (hit) {
                found.add(program);
            }
        }
        return found;
    }

    /** One search result: the content and the channel of its next airing. */
    private static JsonObject result(JsonObject program) {
        JsonObject content = content(program, false);
        for (Catalog.Airing airing : Catalog.airings(System.currentTimeMillis(), Catalog.upcomingEnd())) {
            if (airing.program.equals(program)) {
                List<Catalog.Airing> next = new ArrayList<>();
                next.add(airing);
                JsonObject channel = channel(airing.channel, next);
                content.add("channel", arr(List.of(channel)));
                content.addProperty("duration", airing.minutes());
                content.addProperty("onNow", String.valueOf(airing.start <= System.currentTimeMillis()));
                return obj("content", content, "channel", channel);
            }
        }
        return obj("content", content);
    }

    private static JsonObject groupData(String rule, String label, List<JsonObject> programs, int from, int to) {
        List<JsonObject> results = new ArrayList<>();
        for (int i = Math.max(0, from); i < programs.size() && i <= to; i++) {
            results.add(result(programs.get(i)));
        }
        List<JsonObject> platforms = new ArrayList<>();
        platforms.add(obj("deviceType", "android", "displayTitle", label));
        return obj("ruleName", rule, "defaultLabel", label, "typeOfRule", "search", "resultSetCount", programs.size(),
                "contentSetCount", programs.size(), "channelSetCount", 0, "celebritySetCount", 0, "actionSetCount", 0,
                "platform", platforms, "results", results);
    }

    /** guidesearchrest/search: by keyword (or channel, with channelsearch) or by category, paged. */
    private static JsonObject search(Call call) {
        String keyword = call.param("keyword");
        List<JsonObject> programs;
        if (keyword != null && "true".equals(call.param("channelsearch"))) {
            Set<JsonObject> onChannel = new LinkedHashSet<>();
            for (Catalog.Airing airing : Catalog.airings(System.currentTimeMillis(), Catalog.upcomingEnd())) {
                if (matches(Catalog.str(airing.channel, "longName"), keyword) || matches(Catalog.str(airing.channel, "shortName"), keyword)
                        || Catalog.str(airing.channel, "major").equals(keyword) || Catalog.str(airing.channel, "id").equals(keyword)) {
                    onChannel.add(airing.program);
                }
            }
            programs = new ArrayList<>(onChannel);
        } else {
            programs = findPrograms(keyword, call.param("maincategory"), call.param("subcategory"));
        }
        return groupData(keyword != null ? keyword : call.param("maincategory", "all"),
                keyword != null ? keyword : call.param("subcategory", call.param("maincategory", "All")), programs,
                Integer.parseInt(call.param("resultsetstart", "0")), Integer.parseInt(call.param("resultsetend", "19")));
    }

    /** guidesearchrest/groupsearch: the group whose name ends with a group suffix of the catalog. */
    private static void groupSearch(Call call) throws IOException {
        String name = call.param("groupname", "");
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject group : Catalog.groups()) {
            if (name.endsWith("_" + Catalog.str(group, "suffix"))) {
                groups.add(groupData(name, Catalog.str(group, "label"), findPrograms(null, Catalog.str(group, "mainCategory"), null),
                        Integer.parseInt(call.param("resultsetstart", "0")), Integer.parseInt(call.param("resultsetend", "20"))));
            }
        }
        call.json(200, obj("response", groups, "success", !groups.isEmpty()));
    }

    /** guidesearchrest/contentsearch: content briefs of a category, as XML. */
    private static void contentSearch(Call call) throws IOException {
        List<JsonObject> programs = findPrograms(null, call.param("maincategory"), call.param("subcategory"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><contentSearchResponse>")
                .append("<returnStatus><status>success</status><statusText>OK</statusText></returnStatus>")
                .append("<searchResultsCount>").append(programs.size()).append("</searchResultsCount>");
        int from = Integer.parseInt(call.param("resultsetstart", "0"));
        int to = Integer.parseInt(call.param("resultsetend", "19"));
        for (int i = Math.max(0, from); i < programs.size() && i <= to; i++) {
            JsonObject program = programs.get(i);
            JsonObject content = result(program);
            JsonObject channel = content.has("channel") ? content.getAsJsonObject("channel") : new JsonObject();
            JsonObject schedule = channel.has("linear") ? channel.getAsJsonArray("linear").get(0).getAsJsonObject()
                    .getAsJsonArray("schedules").get(0).getAsJsonObject() : new JsonObject();
            StringBuilder cast = new StringBuilder();
            for (JsonObject member : Catalog.list(program, "cast")) {
                cast.append(cast.length() > 0 ? ", " : "").append(Catalog.name(Catalog.person(Catalog.str(member, "personId"))));
            }
            xml.append("<contentBrief><tmsProgramID>").append(esc(Catalog.str(program, "tmsId"))).append("</tmsProgramID>")
                    .append("<title>").append(esc(Catalog.str(program, "title"))).append("</title>")
                    .append("<episodeTitle>").append(esc(Catalog.str(program, "episodeTitle"))).append("</episodeTitle>")
                    .append("<episodeNumber>").append(Catalog.num(program, "episode")).append("</episodeNumber>")
                    .append("<episodeSeason>").append(Catalog.num(program, "season")).append("</episodeSeason>")
                    .append("<airTime>").append(Catalog.str(schedule, "startTime")).append("</airTime>")
                    .append("<channelID>").append(Catalog.str(channel, "id")).append("</channelID>")
                    .append("<channelLongName>").append(esc(Catalog.str(channel, "longName"))).append("</channelLongName>")
                    .append("<majorChannelNumber>").append(Catalog.str(channel, "majorChannelNumber")).append("</majorChannelNumber>")
                    .append("<rating>").append(esc(Catalog.str(program, "rating"))).append("</rating>")
                    .append("<starRating>").append(esc(Catalog.str(program, "starRating"))).append("</starRating>")
                    .append("<cast>").append(esc(cast)).append("</cast>")
                    .append("<mainCategory>").append(esc(Catalog.str(program, "mainCategory"))).append("</mainCategory>")
                    .append("<gridViewPrimaryImageURL>").append(image("program", Catalog.str(program, "tmsId")))
                    .append("</gridViewPrimaryImageURL></contentBrief>");
        }
        call.xml(200, xml.append("</contentSearchResponse>").toString());
    }

    /**
     * SmartSearchWS/rest/search15: suggestions for the typed text, kind 1 shows, 2 movies, 3 people,
     * 4 channels (id = channel id, which the channel search asks schedules by), 5 categories; titles that
     * start with the text are top matches.
     * JSON when output=JSON, else XML.
     */
    private static void suggestions(Call call) throws IOException {
        String text = call.param("searchText", "").trim();
        int max = Integer.parseInt(call.param("maxResults", "20"));
        List<Object[]> found = new ArrayList<>();
        for (JsonObject program : Catalog.programs()) {
            if (matches(Catalog.str(program, "title"), text)) {
                found.add(new Object[] {Catalog.str(program, "mainCategory").equals("Movies") ? 2 : 1, Catalog.str(program, "tmsId"),
                        Catalog.str(program, "title"), Catalog.str(program, "mainCategory")});
            }
        }
        for (JsonObject person : Catalog.people()) {
            if (matches(Catalog.name(person), text)) {
                found.add(new Object[] {3, Catalog.str(person, "personId"), Catalog.name(person), Catalog.str(person, "profession")});
            }
        }
        for (JsonObject channel : Catalog.channels()) {
            if (matches(Catalog.str(channel, "longName"), text) || matches(Catalog.str(channel, "shortName"), text)
                    || Catalog.str(channel, "major").startsWith(text) && !text.isEmpty()) {
                found.add(new Object[] {4, Catalog.str(channel, "id"), Catalog.str(channel, "longName"), Catalog.str(channel, "shortName")});
            }
        }
        Set<String> categories = new LinkedHashSet<>();
        for (JsonObject program : Catalog.programs()) {
            for (String category : Catalog.strings(program, "subCategory")) {
                if (matches(category, text)) {
                    categories.add(category);
                }
            }
        }
        for (String category : categories) {
            found.add(new Object[] {5, category, category, "Category"});
        }
        found.sort((a, b) -> Boolean.compare(!top(a, text), !top(b, text)));
        List<JsonObject> results = new ArrayList<>();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><searchResults>");
        for (Object[] hit : found.subList(0, Math.min(max, found.size()))) {
            String content = (String) hit[2];
            List<JsonObject> entity = new ArrayList<>();
            entity.add(obj("id", hit[1], "content", content, "label", hit[3], "relevancy", 100));
            results.add(obj("kind", hit[0], "id", hit[1], "content", content, "topMatch", top(hit, text),
                    "matchStart", content.toLowerCase().indexOf(text.toLowerCase()), "matchLength", text.length(), "entity", entity));
            xml.append("<searchResult").append(attrs("kind", hit[0], "id", hit[1], "content", content, "label", hit[3],
                    "topMatch", top(hit, text))).append("><attributes").append(attrs("adult", false, "strongSexual", false))
                    .append("/></searchResult>");
        }
        if ("JSON".equalsIgnoreCase(call.param("output"))) {
            call.json(200, obj("searchResult", results));
        } else {
            call.xml(200, xml.append("</searchResults>").toString());
        }
    }

    private static boolean top(Object[] hit, String text) {
        return !text.isEmpty() && ((String) hit[2]).toLowerCase().startsWith(text.toLowerCase());
    }

    /** pgrest/celebrity/{id};type;size: the person, awards, productions and upcoming airings. */
    private static void celebrity(Call call) throws IOException {
        String[] matrix = call.path.substring(call.path.lastIndexOf('/') + 1).split(";");
        String id = matrix[0];
        String size = matrix.length > 2 ? matrix[2] : "Medium";
        JsonObject person = Catalog.person(id);
        if (person == null) {
            call.json(404, obj("returnStatus", obj("status", "failure", "statusText", "Unknown person " + id, "errorCode", "404")));
            return;
        }
        List<JsonObject> awards = new ArrayList<>();
        for (JsonObject award : Catalog.list(person, "awards")) {
            JsonObject program = null;
            for (JsonObject candidate : Catalog.programs()) {
                program = Catalog.str(candidate, "title").equals(Catalog.str(award, "title")) ? candidate : program;
            }
            awards.add(obj("name", Catalog.str(award, "name"), "year", Catalog.num(award, "year"), "category", Catalog.str(award, "category"),
                    "personID", Catalog.num(person, "personId"), "celebAwardID", awards.size() + 1, "won", Catalog.flag(award, "won"),
                    "coreID", awards.size() + 1, "title", Catalog.str(award, "title"), "nameID", Catalog.num(person, "personId"),
                    "pgSource", "ICS", "tmsConnectorIds", program == null ? List.of() : List.of(Catalog.str(program, "tmsId"))));
        }
        List<JsonObject> productions = new ArrayList<>();
        List<JsonObject> upcoming = new ArrayList<>();
        int maxUpcoming = Integer.parseInt(call.param("maxupcoming", "20"));
        for (JsonObject program : Catalog.programs()) {
            boolean inCast = false;
            for (JsonObject cast : Catalog.list(program, "cast")) {
                inCast |= Catalog.str(cast, "personId").equals(id);
            }
            if (!inCast) {
                continue;
            }
            boolean airs = false;
            for (Catalog.Airing airing : Catalog.airings(System.currentTimeMillis(), Catalog.upcomingEnd())) {
                if (airing.program.equals(program)) {
                    airs = true;
                    if (upcoming.size() < maxUpcoming) {
                        upcoming.add(obj("airTime", Catalog.isoSeconds(airing.start), "category", Catalog.str(program, "mainCategory"),
                                "channelKey", Catalog.num(airing.channel, "id") + "_" + Catalog.str(airing.channel, "shortName"),
                                "channelLogoId", Catalog.num(airing.channel, "logoId"), "channelShortName", Catalog.str(airing.channel, "shortName"),
                                "contentType", "linear", "description", Catalog.str(program, "description"), "duration", airing.minutes(),
                                "episodeTitle", Catalog.str(program, "episodeTitle"), "mainCategory", Catalog.str(program, "mainCategory"),
                                "majorChannelNumber", Catalog.num(airing.channel, "major"), "programTitle", Catalog.str(program, "title"),
                                "rating", Catalog.str(program, "rating"), "scheduleId", Catalog.num(airing.channel, "id") + "-" + airing.start / Catalog.MINUTE,
                                "tmsId", Catalog.str(program, "tmsId"), "subcategoryList", String.join(",", Catalog.strings(program, "subCategory")),
                                "primaryImageUrl", image("program", Catalog.str(program, "tmsId")),
                                "HD", Catalog.flag(airing.channel, "hd"), "ppv", false, "streaming", false));
                    }
                }
            }
            productions.add(obj("personID", Catalog.num(person, "personId"), "title", Catalog.str(program, "title"),
                    "mainCategory", Catalog.str(program, "mainCategory"), "isTitleUpcoming", airs,
                    "airDate", Catalog.num(program, "year") > 0 ? Catalog.num(program, "year") + "-01-01" : "",
                    "isNonLinear", false, "subcategoryList", Catalog.strings(program, "subCategory"),
                    "tmsIDs", List.of(Catalog.str(program, "tmsId"))));
        }
        JsonObject detail = obj("type", "Person", "upcomingShowsCount", upcoming.size(), "profession", Catalog.str(person, "profession"),
                "personID", Catalog.num(person, "personId"), "pgSource", "ICS", "gender", Catalog.str(person, "gender"),
                "birthPlace", Catalog.str(person, "birthPlace"), "birthDate", Catalog.str(person, "birthDate"),
                "nameDetail", obj("primary", true, "personID", Catalog.num(person, "personId"), "firstName", Catalog.str(person, "firstName"),
                        "lastName", Catalog.str(person, "lastName"), "middleName", "", "nameId", Catalog.num(person, "personId")),
                "numberOfProfessions", 1, "referenceFlag", false, "numberOfReferences", 0, "numberOfNames", 1, "numberOfImages", 1,
                "awardsFlag", !awards.isEmpty(), "awards", awards, "celebProductions", productions, "upcomingShows", upcoming,
                "imageDetail", obj("type", "portrait", "provider", "stand-in", "format", size, "uri", image("person", id, size),
                        "primary", true, "caption", Catalog.name(person), "width", 240, "height", 320, "orientation", "portrait",
                        "captionLanguage", "en", "copyright", "", "creditLine", ""));
        call.json(200, obj("returnStatus", obj("status", "success", "statusText", "OK", "errorCode", ""), "celebDetail", detail));
    }

    // ---- remote booking and pay-per-view ----

    /** A program of the catalog by TMS id, or of a receivers.json recording by material id; null if neither. */
    private static JsonObject recording(String id) {
        for (JsonObject device : Catalog.list(Catalog.load("receivers.json"), "receivers")) {
            for (JsonObject recording : Catalog.list(device, "recordings")) {
                if (Catalog.str(recording, "materialId").equals(id)) {
                    return Catalog.program(Catalog.str(recording, "tmsId"));
                }
            }
        }
        return Catalog.program(id);
    }

    /**
     * nonlinearpgwsrest/remotebooking (recordingId), remotebookingByTmsId (tmsId, the part before
     * an underscore) and ppvorder/{recordingId}: a booking needs a DVR receiver of the user's account
     * (accesscardid) and a known program; an order a known program. The answer is a status XML.
     */
    private void nonLinear(Call call, Accounts.Session session) throws IOException {
        String path = call.path.substring("/nonlinearpgwsrest/".length());
        String refusal;
        if (path.startsWith("ppvorder/")) {
            JsonObject program = recording(path.substring("ppvorder/".length()));
            refusal = program == null ? "The program is not known." : null;
            if (refusal == null) {
                orders.computeIfAbsent(Catalog.str(session.user, "userId"), k -> new ArrayList<>()).add(Catalog.str(program, "tmsId"));
            }
        } else if (path.equals("remotebooking") || path.equals("remotebookingByTmsId")) {
            JsonObject program = path.equals("remotebooking") ? recording(call.param("recordingId", ""))
                    : Catalog.program(call.param("tmsId", "").split("_")[0]);
            JsonObject receiver = null;
            for (JsonObject candidate : Accounts.receivers(session.user)) {
                receiver = Catalog.str(candidate, "accessCardId").equals(call.param("accesscardid")) ? candidate : receiver;
            }
            refusal = receiver == null ? "The access card is not of this account."
                    : !Catalog.flag(receiver, "dvr") ? "The receiver has no DVR."
                    : program == null ? "The program is not known." : null;
            if (refusal == null) {
                bookings.computeIfAbsent(call.param("accesscardid"), k -> new ArrayList<>()).add(Catalog.str(program, "tmsId"));
            }
        } else {
            call.xml(404, "<?xml version=\"1.0\"?><error>Unknown service.</error>");
            return;
        }
        call.xml(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><statusResponse><status>"
                + (refusal == null ? "success" : "failure") + "</status><statusText>" + esc(refusal == null ? "success" : refusal)
                + "</statusText><eToken>" + esc(session.eToken) + "</eToken></statusResponse>");
    }

    // ---- ASWS ----

    /** ASWSHeadend/ws/receivers/ALL: the receivers of the signed-in user's account. */
    private static void receivers(Call call, Accounts.Session session) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><receiversResponse>")
                .append("<returnStatus").append(attrs("status", "success", "statusText", "OK")).append("/><receivers>");
        for (JsonObject receiver : Accounts.receivers(session.user)) {
            xml.append("<receiver").append(attrs("receiverID", Catalog.str(receiver, "receiverId"),
                    "accessCardID", Catalog.str(receiver, "accessCardId"), "model", Catalog.str(receiver, "model"),
                    "location", Catalog.str(receiver, "location"), "dvr", Catalog.flag(receiver, "dvr"), "hd", Catalog.flag(receiver, "hd"),
                    "remoteBook", Catalog.flag(receiver, "dvr"), "remoteBookSeries", Catalog.flag(receiver, "dvr"),
                    "remoteBookExtended", false, "tvApps", true, "onDemand", true, "pushTitle", Catalog.flag(receiver, "dvr"),
                    "networkReady", Catalog.flag(receiver, "networkReady"), "wholeHomeClient", !Catalog.flag(receiver, "hmcServer"),
                    "wholeHomeServer", Catalog.flag(receiver, "hmcServer"), "hmcClient", !Catalog.flag(receiver, "hmcServer"),
                    "hmcServer", Catalog.flag(receiver, "hmcServer"), "nomad", false, "shef", Catalog.flag(receiver, "shef")))
                    .append("/>");
        }
        call.xml(200, xml.append("</receivers></receiversResponse>").toString());
    }

    private static void premiumChannels(Call call) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><premiumChannelsResponse>")
                .append("<returnStatus status=\"success\" statusText=\"OK\"></returnStatus><ruleName>premium</ruleName>");
        for (JsonObject channel : Catalog.channels()) {
            if (Catalog.isPremium(channel)) {
                xml.append("<vodPremiumChannel").append(attrs("providerId", Catalog.num(channel, "id"),
                        "channelId", Catalog.num(channel, "id"), "name", Catalog.str(channel, "longName"))).append("/>");
            }
        }
        call.xml(200, xml.append("</premiumChannelsResponse>").toString());
    }

    /** ASWSHeadend/ws/categories/moviesV2: a rule per movie genre of the catalog. */
    private static void movieCategories(Call call) throws IOException {
        Set<String> genres = new LinkedHashSet<>();
        for (JsonObject program : findPrograms(null, "Movies", null)) {
            genres.addAll(Catalog.strings(program, "subCategory"));
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><contentMenuResponse>")
                .append("<returnStatus status=\"success\" statusText=\"OK\"/><contentMenu>");
        int order = 0;
        for (String genre : genres) {
            xml.append("<item").append(attrs("sortOrder", ++order, "displayName", genre, "entryType", "rule",
                    "value", "Movies|" + genre, "ruleId", "movies-" + genre.toLowerCase())).append("/>");
        }
        call.xml(200, xml.append("</contentMenu></contentMenuResponse>").toString());
    }

    // ---- sports ----

    /** service/sg/events, sports and teams; the URL must be signed (st, sig) and not expired. */
    private static void sports(Call call) throws IOException {
        long expiry = call.param("st", "").matches("\\d+") ? Long.parseLong(call.param("st")) : -1;
        if (call.param("sig", "").isEmpty() || expiry < System.currentTimeMillis() - Catalog.MINUTE) {
            call.xml(403, "<?xml version=\"1.0\"?><error>The URL is not signed or has expired.</error>");
            return;
        }
        JsonObject data = Catalog.sports();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        if (call.path.endsWith("/sports")) {
            xml.append("<sports>");
            for (JsonObject sport : Catalog.list(data, "sports")) {
                xml.append(sport(sport));
            }
            call.xml(200, xml.append("</sports>").toString());
        } else if (call.path.endsWith("/teams")) {
            xml.append("<teams>");
            List<String> sports = ids(call.param("sport"));
            for (JsonObject team : Catalog.list(data, "teams")) {
                if (call.param("sport") == null || sports.contains(Catalog.str(team, "sport"))
                        || sports.contains(Catalog.str(team, "subdivision"))) {
                    xml.append("<team").append(attrs("id", Catalog.str(team, "id"), "name", Catalog.str(team, "name"),
                            "sportid", Catalog.str(team, "sport"), "teamlogoid", Catalog.str(team, "logoId"))).append("/>");
                }
            }
            call.xml(200, xml.append("</teams>").toString());
        } else if (call.path.endsWith("/events")) {
            call.xml(200, xml.append(events(call)).toString());
        } else {
            call.xml(404, "<?xml version=\"1.0\"?><error>Unknown service.</error>");
        }
    }

    /** A sport of the sports list; its subdivisions, sports of their own, nested in a subdivisions element. */
    private static String sport(JsonObject sport) {
        StringBuilder xml = new StringBuilder("<sport").append(attrs("id", Catalog.str(sport, "id"), "name", Catalog.str(sport, "name"),
                "hasteam", Catalog.flag(sport, "hasteam"), "hassubdiv", Catalog.flag(sport, "hassubdiv"))).append('>');
        if (sport.has("subdivisions")) {
            xml.append("<subdivisions>");
            for (JsonObject subdivision : Catalog.list(sport, "subdivisions")) {
                xml.append(sport(subdivision));
            }
            xml.append("</subdivisions>");
        }
        return xml.append("</sport>").toString();
    }

    private static JsonObject byId(String list, String id) {
        for (JsonObject item : Catalog.list(Catalog.sports(), list)) {
            if (Catalog.str(item, "id").equals(id)) {
                return item;
            }
        }
        return new JsonObject();
    }

    /** The airings of sports programs from startdate for numdays, filtered by teams, sports, events and liveonly. */
    private static String events(Call call) {
        long now = System.currentTimeMillis();
        long from = Catalog.time(call.param("startdate"));
        from = from < 0 ? now : from;
        long to = from + Integer.parseInt(call.param("numdays", "1")) * 24 * Catalog.HOUR;
        List<String> teams = ids(call.param("teams"));
        List<String> sports = ids(call.param("sports"));
        List<String> events = ids(call.param("events"));
        StringBuilder xml = new StringBuilder("<events>");
        for (Catalog.Airing airing : Catalog.airings(from, to)) {
            JsonObject program = airing.program;
            String sportId = Catalog.str(program, "sport");
            String eventId = Catalog.str(program, "tmsId") + "-" + airing.start / Catalog.MINUTE;
            boolean live = airing.start <= now && now < airing.end;
            if (sportId.isEmpty() || (!sports.isEmpty() && !sports.contains(sportId)) || (!events.isEmpty() && !events.contains(eventId))
                    || (!teams.isEmpty() && !teams.contains(Catalog.str(program, "homeTeam")) && !teams.contains(Catalog.str(program, "awayTeam")))
                    || ("true".equals(call.param("liveonly")) && !live)) {
                continue;
            }
            JsonObject sport = byId("sports", sportId);
            JsonObject home = byId("teams", Catalog.str(program, "homeTeam"));
            JsonObject away = byId("teams", Catalog.str(program, "awayTeam"));
            boolean over = airing.end <= now;
            int elapsed = (int) Math.max(0, Math.min(airing.end, now) - airing.start) / (int) Catalog.MINUTE;
            xml.append("<event").append(attrs("id", eventId + "," + sportId, "name", Catalog.str(away, "name") + " at " + Catalog.str(home, "name"),
                    "start", Catalog.iso(airing.start), "sportid", sportId, "sportname", Catalog.str(sport, "name"),
                    "sporttype", Catalog.str(sport, "type"), "sportlogoid", Catalog.str(sport, "logoId"), "authorized", true,
                    "onair", live, "isteamevent", true)).append('>')
                    .append("<gamestate>").append(over ? "Final" : live ? "InProgress" : "PreGame").append("</gamestate>")
                    .append("<segment>").append(over ? "Final" : live ? "Q" + Math.min(4, 1 + elapsed * 4 / airing.minutes()) : "")
                    .append("</segment>")
                    .append("<away-team").append(attrs("id", Catalog.str(away, "id"), "name", Catalog.str(away, "name"),
                            "teamlogoid", Catalog.str(away, "logoId"), "score", airing.start > now ? null : String.valueOf(elapsed / 7)))
                    .append("/><home-team").append(attrs("id", Catalog.str(home, "id"), "name", Catalog.str(home, "name"),
                            "teamlogoid", Catalog.str(home, "logoId"), "score", airing.start > now ? null : String.valueOf(elapsed / 6)))
                    .append("/><programs><program").append(attrs("progrefid", Catalog.str(program, "tmsId"),
                            "tmsid", Catalog.str(program, "tmsId"), "title", Catalog.str(program, "title"))).append("><channels><channel")
                    .append(attrs("id", Catalog.num(airing.channel, "id"), "channelnumber", Catalog.num(airing.channel, "major"),
                            "callsign", Catalog.str(airing.channel, "shortName"), "channellogoid", Catalog.num(airing.channel, "logoId"),
                            "contentchannelid", Catalog.num(airing.channel, "id"), "bcstart", Catalog.iso(airing.start),
                            "bcend", Catalog.iso(airing.end), "type", "linear"))
                    .append("/></channels></program></programs></event>");
        }
        return xml.append("</events>").toString();
    }

    // ---- universal profile ----

    private void profile(Call call, Accounts.Session session) throws IOException {
        JsonObject user = session.user;
        String userId = Catalog.str(user, "userId");
        switch (call.path) {
            case "/uprofile/account":
                List<JsonObject> receivers = new ArrayList<>();
                for (JsonObject receiver : Accounts.receivers(user)) {
                    receivers.add(obj("rid", Catalog.str(receiver, "receiverId"), "accountId", Long.parseLong(Catalog.str(user, "accountId")),
                            "model", Catalog.str(receiver, "model"), "location", Catalog.str(receiver, "location"),
                            "accessCardId", Catalog.str(receiver, "accessCardId"), "accessCardStatus", "Active", "mirroredFlag", false,
                            "cardType", "Standard", "manufacturer", Catalog.str(receiver, "model"), "broadbandConnected", Catalog.flag(receiver, "networkReady")));
                }
                JsonObject account = Accounts.account(user);
                call.json(200, obj("Account", obj("id", Long.parseLong(Catalog.str(user, "accountId")),
                        "primaryOwner", Catalog.str(account, "primaryOwner"), "secondaryId", "", "dealerFlag", false,
                        "firstName", Catalog.str(user, "firstName"), "lastName", Catalog.str(user, "lastName"),
                        "homeAreaCode", Catalog.str(user, "areaCode"), "homePhone", Catalog.str(user, "phone"),
                        "workAreaCode", "", "workPhone", "", "emailAddress", Catalog.str(user, "email"),
                        "serviceZipCode", Catalog.str(user, "zipCode"), "type", Catalog.str(account, "type"),
                        "status", Catalog.str(account, "status"), "dtvRegistered", true, "receivers", receivers)));
                return;
            case "/uprofile/profile":
                call.json(200, obj("Profile", obj("profileId", Catalog.str(user, "profileId"),
                        "accountId", Long.parseLong(Catalog.str(user, "accountId")), "type", "Primary", "roleName", "Owner",
                        "firstName", Catalog.str(user, "firstName"), "lastName", Catalog.str(user, "lastName"), "locale", 1033,
                        "email", Catalog.str(user, "email"), "zipCode", Catalog.str(user, "zipCode"), "phoneNumber", Catalog.str(user, "phone"),
                        "login", Catalog.str(user, "email"), "areaCode", Catalog.str(user, "areaCode"), "fipsCountyCode", "",
                        "registrationDate", "2020-01-01", "lastActivityDate", Catalog.iso(System.currentTimeMillis()))));
                return;
            case "/uprofile/profile/device/profile":
                if (call.method.equals("PUT")) {
                    boolean shared = call.json().has("shared") && call.json().get("shared").getAsBoolean();
                    sharedDevices.put(userId, shared);
                    call.empty(204);
                } else {
                    call.json(200, obj("DeviceProfile", obj("accountId", Long.parseLong(Catalog.str(user, "accountId")),
                            "profileId", Catalog.str(user, "profileId"), "deviceId", call.header("siteuserid") == null ? userId
                                    : call.header("siteuserid"), "shared", sharedDevices.getOrDefault(userId, false))));
                }
                return;
            case "/uprofile/profile/playlist/viewinghistory":
                viewingHistory(call, userId);
                return;
            default:
                call.json(404, obj("error", "not_found"));
        }
    }

    /** GET lists, PUT adds or moves, POST deletes (listed entries, or all by the XML payload). */
    private void viewingHistory(Call call, String userId) throws IOException {
        Map<String, Long> entries = history.computeIfAbsent(userId, id -> new LinkedHashMap<>());
        synchronized (entries) {
            if (call.method.equals("GET")) {
                List<JsonObject> list = new ArrayList<>();
                for (Map.Entry<String, Long> entry : entries.entrySet()) {
                    JsonObject program = null;
                    for (JsonObject device : Catalog.list(Catalog.load("receivers.json"), "receivers")) {
                        for (JsonObject recording : Catalog.list(device, "recordings")) {
                            program = Catalog.str(recording, "materialId").equals(entry.getKey())
                                    ? Catalog.program(Catalog.str(recording, "tmsId")) : program;
                        }
                    }
                    program = program == null ? Catalog.program(entry.getKey()) : program;
                    list.add(obj("lastModified", Catalog.iso(System.currentTimeMillis()), "mediaPosition", entry.getValue(),
                            "shared", false, "deviceType", "android", "deviceId", userId, "creationDate", Catalog.iso(System.currentTimeMillis()),
                            "content", program == null ? null : obj("tmsId", Catalog.str(program, "tmsId"), "title", Catalog.str(program, "title"),
                                    "description", Catalog.str(program, "description"), "mainCategory", Catalog.str(program, "mainCategory"),
                                    "progType", Catalog.str(program, "progType"), "rating", Catalog.str(program, "rating")),
                            "mediaIdentifier", obj("mediaIdentifier", obj("materialId", entry.getKey()))));
                }
                call.json(200, obj("ViewingHistory", obj("numberOfEntries", list.size(), "entries", list)));
                return;
            }
            if (call.body.contains("deleteAll")) {
                entries.clear();
                call.empty(204);
                return;
            }
            JsonObject body = call.json();
            if (!body.has("requestEntries")) {
                call.json(400, obj("error", "requestEntries is missing"));
                return;
            }
            for (JsonElement element : body.getAsJsonArray("requestEntries")) {
                JsonObject entry = element.getAsJsonObject();
                String material = Catalog.str(entry.getAsJsonObject("mediaIdentifier").getAsJsonObject("nonlinearMediaId"), "materialId");
                entries.remove(material);
                if (call.method.equals("PUT")) {
                    entries.put(material, entry.has("mediaPosition") ? entry.get("mediaPosition").getAsLong() : 0L);
                }
            }
            call.empty(204);
        }
    }

    // ---- sponsorship, ad consent ----

    private void sponsorship(Call call, Accounts.Session session) throws IOException {
        switch (call.path) {
            case "/pgauth/eligibility":
                List<JsonObject> actions = new ArrayList<>();
                JsonObject body = call.json();
                for (JsonElement element : body.has("actions") ? body.getAsJsonArray("actions") : new com.google.gson.JsonArray()) {
                    String action = Catalog.str(element.getAsJsonObject(), "action");
                    String value = action.equals("nonce") ? Accounts.random("", 8) : action.equals("msp") ? "eligible" : "inprogress";
                    if (action.equals("nonce")) {
                        nonces.put(session.eToken, value);
                    }
                    actions.add(obj("action", action, "response", List.of(obj("name", action.equals("nonce") ? "nonce" : "status", "value", value))));
                }
                call.setHeader("x-tf-status", "1").setHeader("X-tf-access", "yes").setHeader("x-tf-eligibility", "yes")
                        .setHeader("x-tf-sid", "SD-" + session.eToken.substring(2, 12));
                call.json(actions.isEmpty() ? 400 : 200, obj("actions", actions, "nextInterval", 300));
                return;
            case "/pgauth/sponsorship":
                String urls = Accounts.decrypt(call.param("urls", ""), session.signatureKey);
                boolean valid = urls != null && (call.param("type", "").equals("vodads") || call.param("type", "").equals("geniego"));
                call.setHeader("x-tf-status", valid ? "1" : "400").setHeader("X-tf-access", valid ? "yes" : "no");
                call.json(valid ? 200 : 400, obj("status", valid ? "success" : "failure", "sessionId", "SD-" + session.eToken.substring(2, 12)));
                return;
            case "/pgauth/notify/v1":
                JsonObject notice = call.json();
                boolean listed = notice.has("notify") && notice.getAsJsonArray("notify").size() > 0;
                call.json(listed ? 200 : 400, obj("status", listed ? "success" : "failure"));
                return;
            case "/ums":
                JsonObject bag = call.json();
                JsonObject header = bag.has("hdr") ? bag.getAsJsonObject("hdr") : null;
                JsonObject keys = bag.has("payload") ? bag.getAsJsonObject("payload").getAsJsonObject("keys") : null;
                boolean stored = header != null && keys != null && !Catalog.str(header, "deviceid").isEmpty();
                if (stored) {
                    consents.put(Catalog.str(header, "deviceid"), keys);
                }
                call.json(stored ? 200 : 400, obj("status.codes", obj("ums.dispatcher.cpg", stored ? 200 : 400)));
                return;
            default:
                call.json(404, obj("error", "not_found"));
        }
    }

    /** tve/v1/manifest: the nonce must be one the eligibility call issued. */
    private void manifest(Call call) throws IOException {
        boolean known = call.param("nonce") != null && nonces.containsValue(call.param("nonce"));
        String sid = null;
        for (Map.Entry<String, String> entry : nonces.entrySet()) {
            sid = entry.getValue().equals(call.param("nonce")) ? "SD-" + entry.getKey().substring(2, 12) : sid;
        }
        call.setHeader("x-tf-status", known ? "1" : "401").setHeader("X-tf-access", known ? "yes" : "no")
                .setHeader("x-tf-eligibility", known ? "yes" : "no");
        if (sid != null) {
            call.setHeader("x-tf-sid", sid);
        }
        call.json(known ? 200 : 401, obj("sponsor", call.param("sponsor", "")));
    }

    // ---- DRM device registration ----

    private void drmDevices(Call call, Accounts.Session session) throws IOException {
        Map<String, Map<String, String>> registered = devices.computeIfAbsent(Catalog.str(session.user, "accountId"),
                id -> new ConcurrentHashMap<>());
        JsonObject body = call.json();
        String action = call.path.substring(DPS.length());
        if (action.equals("registerDRM")) {
            String deviceId = Catalog.str(body, "drmDeviceId");
            if (deviceId.isEmpty()) {
                call.json(400, obj("status", "failure", "errors", List.of(obj("code", "400", "message", "drmDeviceId is missing"))));
                return;
            }
            Map<String, String> device = registered.computeIfAbsent(deviceId, id -> new ConcurrentHashMap<>());
            device.put("deviceType", Catalog.str(body, "drmDeviceType"));
            device.putIfAbsent("FRIENDLY_NAME", Catalog.str(body, "drmDeviceType"));
            call.json(200, obj("status", "success", "pairing", obj("deviceClassId", Catalog.str(body, "drmDeviceType"), "deviceId", deviceId)));
        } else if (action.equals("device/update")) {
            String deviceId = Catalog.str(body, "deviceId");
            Map<String, String> device = deviceId.isEmpty() ? null : registered.get(deviceId);
            if (device == null && registered.size() == 1) {
                deviceId = registered.keySet().iterator().next();
                device = registered.get(deviceId);
            }
            if (device == null) {
                call.json(404, obj("status", "failure", "deviceId", deviceId, "errors", List.of(obj("code", "404", "message", "unknown device"))));
                return;
            }
            for (JsonElement attribute : body.has("attributes") ? body.getAsJsonArray("attributes") : new com.google.gson.JsonArray()) {
                device.put(Catalog.str(attribute.getAsJsonObject(), "key"), Catalog.str(attribute.getAsJsonObject(), "value"));
            }
            call.json(200, obj("status", "success", "deviceId", deviceId));
        } else if (action.equals("devices")) {
            List<JsonObject> list = new ArrayList<>();
            registered.forEach((id, device) -> {
                List<JsonObject> attributes = new ArrayList<>();
                device.forEach((key, value) -> attributes.add(obj("key", key, "value", value)));
                list.add(obj("deviceId", id, "accountId", Long.parseLong(Catalog.str(session.user, "accountId")),
                        "deviceType", device.get("deviceType"), "deviceClassId", device.get("deviceType"),
                        "friendlyName", device.get("FRIENDLY_NAME"), "attributes", attributes));
            });
            call.json(200, obj("status", "success", "devices", list));
        } else if (action.equals("device/deregistration")) {
            String deviceId = Catalog.str(body, "deviceId");
            boolean removed = registered.remove(deviceId) != null;
            call.json(removed ? 200 : 404, obj("status", removed ? "success" : "failure", "deviceId", deviceId));
        } else {
            call.json(404, obj("error", "not_found"));
        }
    }

    // ---- images ----

    /** A small solid PNG whose colour follows its path and whose side its size (large, small, else 48), for logos, posters and portraits. */
    private static void image(Call call) throws IOException {
        int side = call.path.endsWith("/large.png") ? 96 : call.path.endsWith("/small.png") ? 24 : 48;
        BufferedImage picture = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((call.path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                picture.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        call.send(200, "image/png", png.toByteArray());
    }
}
