package hosts;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helper of the sign-in and services stand-ins (not a host itself): the users and accounts of
 * data/users.json and what the sign-in stand-in issues to them (codes, tokens, sessions with an
 * eToken and a signature key). They live in memory and are shared, so that the services stand-in
 * checks the eToken and the signature a client sends the way they were issued: the signature is
 * the GMT time "yyyy-MM-dd HH:mm:ss.SSS" encrypted with DESede/CBC (zero IV) under the session's
 * base64 signature key, and must lie within an hour of now.
 */
final class Accounts {

    /** A code or token: what it is, whose, extra values and when it ends. */
    static final class Grant {
        final String kind;
        final JsonObject user;
        final Map<String, String> data;
        final long expires;

        Grant(String kind, JsonObject user, Map<String, String> data, long expires) {
            this.kind = kind;
            this.user = user;
            this.data = data;
            this.expires = expires;
        }
    }

    /** A session of the web services: the eToken and the signature key handed out with it. */
    static final class Session {
        final String eToken;
        final String signatureKey;
        final JsonObject user;

        Session(String eToken, String signatureKey, JsonObject user) {
            this.eToken = eToken;
            this.signatureKey = signatureKey;
            this.user = user;
        }
    }

    private static final Map<String, Grant> grants = new ConcurrentHashMap<>();
    private static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final byte[] ZERO_IV = new byte[8];
    private static JsonObject data;

    private Accounts() {
    }

    private static synchronized JsonObject data() {
        if (data == null) {
            data = Catalog.load("users.json");
        }
        return data;
    }

    /** The user whose user id or email is the login (ignoring case and spaces), or null. */
    static JsonObject user(String login) {
        if (login == null) {
            return null;
        }
        for (JsonObject user : Catalog.list(data(), "users")) {
            if (Catalog.str(user, "userId").equalsIgnoreCase(login.trim())
                    || Catalog.str(user, "email").equalsIgnoreCase(login.trim())) {
                return user;
            }
        }
        return null;
    }

    /** The user when the login is known and the password is right, else null. */
    static JsonObject signIn(String login, String password) {
        JsonObject user = user(login);
        return user != null && Catalog.str(user, "password").equals(password) ? user : null;
    }

    static JsonObject account(JsonObject user) {
        for (JsonObject account : Catalog.list(data(), "accounts")) {
            if (Catalog.str(account, "accountId").equals(Catalog.str(user, "accountId"))) {
                return account;
            }
        }
        return new JsonObject();
    }

    static List<JsonObject> receivers(JsonObject user) {
        return Catalog.list(account(user), "receivers");
    }

    static String random(String prefix, int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder text = new StringBuilder(prefix);
        for (byte b : value) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    /** Issues a code or token of a kind to a user, valid for a time, with name/value extras. */
    static String issue(String kind, JsonObject user, long lifetime, String... extras) {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i + 1 < extras.length; i += 2) {
            values.put(extras[i], extras[i + 1]);
        }
        String token = random(kind.substring(0, 2).toUpperCase() + "-", 16);
        grants.put(token, new Grant(kind, user, values, System.currentTimeMillis() + lifetime));
        return token;
    }

    /** The live grant of that kind, or null when unknown, expired, revoked or of another kind. */
    static Grant grant(String token, String kind) {
        Grant grant = token == null ? null : grants.get(token.trim());
        return grant != null && grant.kind.equals(kind) && grant.expires > System.currentTimeMillis() ? grant : null;
    }

    static boolean revoke(String token) {
        return token != null && grants.remove(token.trim()) != null;
    }

    static Session openSession(JsonObject user) {
        byte[] key = new byte[24];
        random.nextBytes(key);
        Session session = new Session(random("ET", 20), Base64.getEncoder().encodeToString(key), user);
        sessions.put(session.eToken, session);
        return session;
    }

    static Session session(String eToken) {
        return eToken == null ? null : sessions.get(eToken.trim());
    }

    /** The session of the eToken when the signature was made with its key within the hour, else null. */
    static Session signed(String eToken, String signature) {
        Session session = session(eToken);
        if (session == null || signature == null) {
            return null;
        }
        try {
            String text = new String(cipher(Cipher.DECRYPT_MODE, session.signatureKey)
                    .doFinal(Base64.getMimeDecoder().decode(signature.replace(' ', '+'))), StandardCharsets.UTF_8);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            long signedAt = format.parse(text).getTime();
            return Math.abs(signedAt - System.currentTimeMillis()) < Catalog.HOUR ? session : null;
        } catch (GeneralSecurityException | ParseException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Undoes the clients' DESede encryption of a value (sponsorship URL lists), or null. */
    static String decrypt(String value, String key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(value)),
                    StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Base64.getMimeDecoder().decode(key), "DESede"), new IvParameterSpec(ZERO_IV));
        return cipher;
    }

    /** The server time as the sign-in answers carry it. */
    static String serverTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(System.currentTimeMillis());
    }
}
