package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helper of the stand-in hosts (not a host itself): reads the data files in stubs/hosts/data (by
 * path relative to the project base dir, or -Dhosts.data) and lays out the schedules. Each
 * channel airs the programs of its rotation one after another, counted from 1970-01-01 UTC, so
 * the airing at any time is always the same; schedules exist from the day before the current
 * hour to the last day of the guide's day picker (14 days), and "upcoming" lists look one day on.
 */
final class Catalog {

    static final long MINUTE = 60000L;
    static final long HOUR = 60 * MINUTE;
    static final String ISO = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /** Days the guide's day header offers, counted from today. */
    static final int GUIDE_DAYS = 14;

    /** One program on one channel from start to end (epoch ms). */
    static final class Airing {
        final JsonObject channel;
        final JsonObject program;
        final long start;
        final long end;

        Airing(JsonObject channel, JsonObject program, long start, long end) {
            this.channel = channel;
            this.program = program;
            this.start = start;
            this.end = end;
        }

        int minutes() {
            return (int) ((end - start) / MINUTE);
        }
    }

    private static JsonObject catalog;
    private static JsonObject sports;

    private Catalog() {
    }

    static synchronized JsonObject load(String file) {
        File dir = new File(System.getProperty("hosts.data", "stubs/hosts/data"));
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, file).toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data " + new File(dir, file).getAbsolutePath(), e);
        }
    }

    static synchronized String text(String file) {
        File dir = new File(System.getProperty("hosts.data", "stubs/hosts/data"));
        try {
            return new String(Files.readAllBytes(new File(dir, file).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data " + new File(dir, file).getAbsolutePath(), e);
        }
    }

    private static synchronized JsonObject catalog() {
        if (catalog == null) {
            catalog = load("catalog.json");
        }
        return catalog;
    }

    static synchronized JsonObject sports() {
        if (sports == null) {
            sports = load("sports.json");
        }
        return sports;
    }

    static List<JsonObject> list(JsonObject owner, String name) {
        List<JsonObject> items = new ArrayList<>();
        JsonArray array = owner.has(name) ? owner.getAsJsonArray(name) : new JsonArray();
        for (JsonElement element : array) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    static List<JsonObject> channels() {
        return list(catalog(), "channels");
    }

    static List<JsonObject> programs() {
        return list(catalog(), "programs");
    }

    static List<JsonObject> people() {
        return list(catalog(), "people");
    }

    static List<JsonObject> groups() {
        return list(catalog(), "groups");
    }

    static boolean isPremium(JsonObject channel) {
        for (JsonElement id : catalog().getAsJsonArray("premiumChannels")) {
            if (id.getAsInt() == num(channel, "id")) {
                return true;
            }
        }
        return false;
    }

    static JsonObject channel(int id) {
        for (JsonObject channel : channels()) {
            if (num(channel, "id") == id) {
                return channel;
            }
        }
        return null;
    }

    static JsonObject channelByNumber(int major) {
        for (JsonObject channel : channels()) {
            if (num(channel, "major") == major) {
                return channel;
            }
        }
        return null;
    }

    static JsonObject program(String tmsId) {
        for (JsonObject program : programs()) {
            if (str(program, "tmsId").equalsIgnoreCase(tmsId)) {
                return program;
            }
        }
        return null;
    }

    static JsonObject person(String personId) {
        for (JsonObject person : people()) {
            if (str(person, "personId").equals(personId)) {
                return person;
            }
        }
        return null;
    }

    static String name(JsonObject person) {
        return str(person, "firstName") + " " + str(person, "lastName");
    }

    /** Start of the schedules: the current hour less a day. */
    static long windowStart() {
        return System.currentTimeMillis() / HOUR * HOUR - 24 * HOUR;
    }

    /** End of the schedules: the current hour plus the guide's days. */
    static long windowEnd() {
        return windowStart() + (1 + GUIDE_DAYS) * 24 * HOUR;
    }

    /** End of what answers list as upcoming (search, celebrity, content details): a day on. */
    static long upcomingEnd() {
        return windowStart() + 48 * HOUR;
    }

    /** The airings of a channel that overlap [from, to), within the schedule window. */
    static List<Airing> airings(JsonObject channel, long from, long to) {
        List<Airing> airings = new ArrayList<>();
        from = Math.max(from, windowStart());
        to = Math.min(to, windowEnd());
        List<JsonObject> rotation = new ArrayList<>();
        long cycle = 0;
        for (JsonElement id : channel.getAsJsonArray("rotation")) {
            JsonObject program = program(id.getAsString());
            rotation.add(program);
            cycle += num(program, "duration") * MINUTE;
        }
        if (cycle == 0 || from >= to) {
            return airings;
        }
        long start = from / cycle * cycle;
        for (int i = 0; start < to; i = (i + 1) % rotation.size()) {
            long end = start + num(rotation.get(i), "duration") * MINUTE;
            if (end > from) {
                airings.add(new Airing(channel, rotation.get(i), start, end));
            }
            start = end;
        }
        return airings;
    }

    /** The airing on at a time, or null outside the schedule window. */
    static Airing airingAt(JsonObject channel, long time) {
        List<Airing> airings = airings(channel, time, time + 1);
        return airings.isEmpty() ? null : airings.get(0);
    }

    /** Every airing of every channel overlapping [from, to), channel by channel. */
    static List<Airing> airings(long from, long to) {
        List<Airing> airings = new ArrayList<>();
        for (JsonObject channel : channels()) {
            airings.addAll(airings(channel, from, to));
        }
        return airings;
    }

    /** The air times of the celebrity's upcoming shows: whole seconds and a numeric zone, as the person page parses them. */
    static String isoSeconds(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(time);
    }

    static String iso(long time) {
        SimpleDateFormat format = new SimpleDateFormat(ISO, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(time);
    }

    /** Reads the time formats the clients send (with or without millis, any zone, or epoch ms); -1 when absent. */
    static long time(String text) {
        if (text == null || text.trim().isEmpty()) {
            return -1;
        }
        text = text.trim().replace(' ', '+');
        if (text.matches("\\d{10,}")) {
            return Long.parseLong(text);
        }
        for (String pattern : new String[] {ISO, "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssZ",
                "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            format.setLenient(false);
            try {
                return format.parse(text).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return -1;
    }

    static String str(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    static int num(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsInt() : 0;
    }

    static boolean flag(JsonObject object, String name) {
        return object != null && object.has(name) && object.get(name).getAsBoolean();
    }

    static List<String> strings(JsonObject object, String name) {
        List<String> items = new ArrayList<>();
        if (object != null && object.has(name)) {
            for (JsonElement element : object.getAsJsonArray(name)) {
                items.add(element.getAsString());
            }
        }
        return items;
    }
}
