package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the sign-in services, on http://127.0.0.1:18081/. Users come from
 * data/users.json; a wrong password is refused. It answers
 * <ul>
 * <li>the authentication server (authenticationServer/rest/setup/user/key/v3, lookup/service/v3,
 * authn/account, authn/user/token/v2): sessions with an eToken, a signature key and the server
 * time, which the services stand-in then checks;</li>
 * <li>CIAM (authn-tokengo/v3/loginRedirect and its login form, authn-tokengo/v3/tokens with the PKCE
 * code, or a login and password in place of code and device class, authn-token/v2,
 * authn-refreshgo/v3/refresh, authn-refresh/v2);</li>
 * <li>the sign-in library's OAuth services: /mga/sps/authsvc (password, or bearer token, to a code
 * in the redirect_uri fragment), /mga/sps/oauth/oauth20/authorize, token (authorization_code with
 * PKCE, refresh_token, password), revoke and userinfo, /hclm/v1/GetClientConfig
 * (data/client-config.json), /IAMAPI/V1/UserServiceInfo, /IAMAPI/V1/getAuthorizedUsers, the device
 * info updates and the analytics sink.</li>
 * </ul>
 */
public final class SignInHost extends Http {

    public static final String ADDRESS = "127.0.0.1";
    public static final int PORT = 18081;
    public static final String URL = "http://" + ADDRESS + ":" + PORT + "/";

    private static final long CODE_LIFETIME = 10 * Catalog.MINUTE;
    private static final long ACCESS_LIFETIME = Catalog.HOUR;
    private static final long REFRESH_LIFETIME = 30 * 24 * Catalog.HOUR;
    private static final String AUTH = "/authenticationServer/rest/";
    private static final byte[] ID_TOKEN_KEY = Accounts.random("", 32).getBytes(StandardCharsets.US_ASCII);

    private static final SignInHost host = new SignInHost();

    private SignInHost() {
    }

    public static void start() throws IOException {
        host.open(ADDRESS, PORT);
    }

    public static void stop() {
        host.close();
    }

    @Override
    void handle(Call call) throws IOException {
        switch (call.path) {
            case AUTH + "setup/user/key/v3":
                JsonObject user = Accounts.signIn(call.param("userName"), call.param("password"));
                call.xml(200, setupKey(user == null ? null : Accounts.openSession(user), call,
                        "The user name or password is not correct."));
                return;
            case AUTH + "lookup/service/v3":
                Accounts.Session known = Accounts.session(call.param("etoken"));
                boolean same = known != null && (call.param("siteUserID", "").isEmpty()
                        || known.user.equals(Accounts.user(call.param("siteUserID"))));
                call.xml(200, setupKey(same ? known : null, call, "The session is not valid."));
                return;
            case AUTH + "authn/account":
                Accounts.Session signed = Accounts.signed(call.param("etoken"), call.param("signature"));
                call.json(200, authResult(signed, call, "The eToken or signature is not valid."));
                return;
            case AUTH + "authn/user/token/v2":
                call.json(200, authResult(userToken(call), call, "The user could not be authenticated."));
                return;
            case "/authn-tokengo/v3/loginRedirect":
                call.send(200, "text/html;charset=UTF-8", loginPage(call, ""));
                return;
            case "/authn-tokengo/v3/login":
                ciamLogin(call);
                return;
            case "/authn-tokengo/v3/tokens":
                ciamTokens(call, ciamCode(call));
                return;
            case "/authn-token/v2":
                Accounts.Grant halo = Accounts.grant(call.param("tToken"), "access");
                ciamTokens(call, halo == null ? null : halo.user);
                return;
            case "/authn-refreshgo/v3/refresh":
            case "/authn-refresh/v2":
                Accounts.Grant refresh = Accounts.grant(call.param("refresh_token"), "ciamrefresh");
                if (refresh != null) {
                    Accounts.revoke(call.param("refresh_token"));
                }
                ciamTokens(call, refresh == null ? null : refresh.user);
                return;
            case "/mga/sps/authsvc":
                authsvc(call);
                return;
            case "/mga/sps/oauth/oauth20/authorize":
                authorize(call);
                return;
            case "/mga/sps/oauth/oauth20/token":
                token(call);
                return;
            case "/mga/sps/oauth/oauth20/revoke":
                boolean revoked = Accounts.revoke(call.param("token")) | Accounts.revoke(call.bearer());
                call.json(200, obj("revoked", revoked));
                return;
            case "/mga/sps/oauth/oauth20/userinfo":
                Accounts.Grant access = Accounts.grant(call.bearer(), "access");
                call.json(access == null ? 401 : 200, access == null ? obj("error", "invalid_token")
                        : claims(access.user, access.data.get("client_id"), null));
                return;
            case "/hclm/v1/GetClientConfig":
                JsonObject config = Catalog.load("client-config.json");
                config.remove("comment");
                boolean hasClient = !Catalog.str(call.json(), "clientID").isEmpty();
                call.json(hasClient ? 200 : 400, hasClient ? config : obj("error", "clientID is missing"));
                return;
            case "/IAMAPI/V1/UserServiceInfo":
                userServiceInfo(call);
                return;
            case "/IAMAPI/V1/getAuthorizedUsers":
                authorizedUsers(call);
                return;
            case "/IAMAPI/V1/UpdateDeviceInfo":
            case "/cAMAPI/ldapmkdevice/v1/updateDeviceInfo":
                boolean allowed = Accounts.grant(call.bearer(), "access") != null;
                call.json(allowed ? 200 : 401, obj("status", allowed ? "success" : "failure"));
                return;
            case "/ssaf/ssafc/v1/controllerdata":
                call.json(call.json().size() > 0 ? 200 : 400, obj("status", call.json().size() > 0 ? "success" : "failure"));
                return;
            default:
                call.json(404, obj("error", "not_found", "error_description", call.path));
        }
    }

    /** The XML answer of setup/user/key/v3 and lookup/service/v3. */
    private static String setupKey(Accounts.Session session, Call call, String refusal) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SetupKeyV3ResponseEntity>");
        if (session == null) {
            return xml.append("<status>failure</status><errorCode>401</errorCode><errorText>").append(esc(refusal))
                    .append("</errorText></SetupKeyV3ResponseEntity>").toString();
        }
        xml.append("<status>success</status><eToken>").append(session.eToken).append("</eToken><signatureKey>")
                .append(session.signatureKey).append("</signatureKey><serverTime>").append(Accounts.serverTime())
                .append("</serverTime><valuePairs>");
        xml.append("<valuePair><name>ACCOUNT_ID</name><value>").append(esc(Catalog.str(session.user, "accountId")))
                .append("</value></valuePair><valuePair><name>PROFILE_ID</name><value>")
                .append(esc(Catalog.str(session.user, "profileId"))).append("</value></valuePair>");
        return xml.append("</valuePairs></SetupKeyV3ResponseEntity>").toString();
    }

    /** authn/user/token/v2: a password, when sent, must be the user's; else the secure token must be live. */
    private static Accounts.Session userToken(Call call) {
        Accounts.Grant grant = Accounts.grant(call.param("secureToken"), "access");
        if (grant == null) {
            grant = Accounts.grant(call.param("secureToken"), "ciamaccess");
        }
        String password = call.param("Password", "");
        JsonObject user = Accounts.user(call.param("siteUserId"));
        if (!password.isEmpty()) {
            user = user == null && grant != null ? grant.user : user;
            user = user == null ? null : Accounts.signIn(Catalog.str(user, "userId"), password);
        } else {
            user = grant != null && (user == null || user.equals(grant.user)) ? grant.user : null;
        }
        return user == null ? null : Accounts.openSession(user);
    }

    /** The JSON answer of authn/account and authn/user/token/v2. */
    private static JsonObject authResult(Accounts.Session session, Call call, String refusal) {
        if (session == null) {
            return obj("responseStatus", obj("status", "failure", "errorCode", "401", "errorText", refusal));
        }
        JsonObject account = Accounts.account(session.user);
        List<JsonObject> pairs = new ArrayList<>();
        pairs.add(obj("name", "ACCOUNT_ID", "value", Catalog.str(session.user, "accountId")));
        pairs.add(obj("name", "PROFILE_ID", "value", Catalog.str(session.user, "profileId")));
        pairs.add(obj("name", "ACCOUNT_TYPE", "value", Catalog.str(account, "type")));
        pairs.add(obj("name", "accountStatus", "value", Catalog.str(account, "status")));
        pairs.add(obj("name", "accountBroadbandConnectedFlag", "value", "Y"));
        return obj("responseStatus", obj("status", "success"), "etoken", session.eToken,
                "signatureKey", session.signatureKey, "serverTime", Accounts.serverTime(),
                "accountNumber", Catalog.str(session.user, "accountId"), "profileID", Catalog.str(session.user, "profileId"),
                "deviceID", call.param("deviceClassId", ""), "zipCode", Catalog.str(session.user, "zipCode"),
                "valuePairs", obj("valuePair", pairs));
    }

    private static String loginPage(Call call, String message) {
        StringBuilder hidden = new StringBuilder();
        for (String name : new String[] {"clientID", "codeChallenge", "codeChallengeMethod", "returnURL", "deviceProfileInfo"}) {
            hidden.append("<input type=\"hidden\"").append(attrs("name", name, "value", call.param(name, ""))).append("/>");
        }
        return "<!DOCTYPE html><html><head><title>Sign in</title></head><body><p>" + esc(message) + "</p>"
                + "<form method=\"post\" action=\"login\">" + hidden
                + "<input name=\"username\" type=\"email\"/><input name=\"password\" type=\"password\"/>"
                + "<button type=\"submit\">Sign in</button></form></body></html>";
    }

    /** The login form: a known user goes back to returnURL with a code bound to the PKCE challenge. */
    private static void ciamLogin(Call call) throws IOException {
        JsonObject user = Accounts.signIn(call.param("username"), call.param("password"));
        String returnUrl = call.param("returnURL", "");
        if (user == null || returnUrl.isEmpty()) {
            call.send(401, "text/html;charset=UTF-8", loginPage(call, "The email or password is not correct."));
            return;
        }
        String code = Accounts.issue("ciamcode", user, CODE_LIFETIME, "client_id", call.param("clientID", ""),
                "code_challenge", call.param("codeChallenge", ""), "code_challenge_method", call.param("codeChallengeMethod", "S256"));
        call.redirect(returnUrl + (returnUrl.contains("?") ? "&" : "?") + "code=" + encode(code));
    }

    /** The user of authn-tokengo/v3/tokens: a live code whose challenge the verifier meets, or a login and password. */
    private static JsonObject ciamCode(Call call) {
        String code = call.param("authCode");
        Accounts.Grant grant = Accounts.grant(code, "ciamcode");
        if (grant != null) {
            Accounts.revoke(code);
            return pkce(grant, call.param("codeVerifier")) ? grant.user : null;
        }
        return Accounts.signIn(code, call.param("deviceClassID"));
    }

    private static void ciamTokens(Call call, JsonObject user) throws IOException {
        if (user == null) {
            call.json(401, obj("errorCode", "401", "errorDescription", "The sign-in could not be verified.",
                    "responseStatus", obj("status", "failure", "errorCode", "401",
                            "errorText", "The sign-in could not be verified.")));
            return;
        }
        call.json(200, obj("access_token", Accounts.issue("ciamaccess", user, ACCESS_LIFETIME),
                "refresh_token", Accounts.issue("ciamrefresh", user, REFRESH_LIFETIME),
                "token_type", "Bearer", "expires_in", ACCESS_LIFETIME / 1000,
                "valuePairs", obj("accessId", Catalog.str(user, "userId"), "accountId", Catalog.str(user, "accountId"),
                        "profileId", Catalog.str(user, "profileId"), "email", Catalog.str(user, "email"),
                        "firstName", Catalog.str(user, "firstName"), "lastName", Catalog.str(user, "lastName"),
                        "zipCode", Catalog.str(user, "zipCode")),
                "responseStatus", obj("status", "success")));
    }

    /** A value of the authsvc body (JSON or form) or query under any of the names. */
    private static String field(Call call, JsonObject body, String... names) {
        for (String name : names) {
            if (!Catalog.str(body, name).isEmpty()) {
                return Catalog.str(body, name);
            }
            if (call.param(name) != null && !call.param(name).isEmpty()) {
                return call.param(name);
            }
        }
        return "";
    }

    /** /mga/sps/authsvc: a password (or a bearer token) becomes a code in the redirect_uri fragment. */
    private static void authsvc(Call call) throws IOException {
        JsonObject body = call.json();
        String redirect = field(call, body, "redirect_uri", "redirectUri", "redirectURI");
        String state = field(call, body, "state");
        if (redirect.isEmpty()) {
            call.json(400, obj("error", "invalid_request", "error_description", "redirect_uri is missing"));
            return;
        }
        String login = field(call, body, "userID", "userId", "user_id", "username", "login_hint", "loginHint", "uid");
        String password = field(call, body, "password", "pwd");
        Accounts.Grant bearer = Accounts.grant(call.bearer() != null ? call.bearer() : field(call, body, "access_token"), "access");
        JsonObject user = !password.isEmpty() ? Accounts.signIn(login, password) : bearer == null ? null : bearer.user;
        if (user == null) {
            boolean unknown = !password.isEmpty() && Accounts.user(login) == null;
            call.redirect(redirect + "#error=access_denied&error_description="
                    + encode(password.isEmpty() ? "No credentials were sent." : unknown ? "The user ID is not known."
                    : "The password is not correct.") + "&errorCode=" + (password.isEmpty() ? "400" : "401")
                    + "&state=" + encode(state));
            return;
        }
        String client = field(call, body, "client_id", "clientId", "clientID");
        String code = Accounts.issue("code", user, CODE_LIFETIME, "client_id", client, "redirect_uri", redirect,
                "nonce", field(call, body, "nonce"), "code_challenge", field(call, body, "code_challenge", "codeChallenge"),
                "code_challenge_method", field(call, body, "code_challenge_method", "codeChallengeMethod"));
        call.redirect(redirect + "#code=" + encode(code) + "&state=" + encode(state) + "&scope="
                + encode(field(call, body, "scope").isEmpty() ? "openid" : field(call, body, "scope")));
    }

    /** /mga/sps/oauth/oauth20/authorize with a bearer token: a new code in the redirect_uri query. */
    private static void authorize(Call call) throws IOException {
        String redirect = call.param("redirect_uri", "");
        Accounts.Grant access = Accounts.grant(call.bearer(), "access");
        if (redirect.isEmpty()) {
            call.json(400, obj("error", "invalid_request", "error_description", "redirect_uri is missing"));
        } else if (access == null) {
            call.redirect(redirect + "?error=login_required&state=" + encode(call.param("state", "")));
        } else {
            String code = Accounts.issue("code", access.user, CODE_LIFETIME, "client_id", call.param("client_id", ""),
                    "redirect_uri", redirect, "code_challenge", call.param("code_challenge", ""),
                    "code_challenge_method", call.param("code_challenge_method", ""));
            call.redirect(redirect + "?code=" + encode(code) + "&state=" + encode(call.param("state", "")));
        }
    }

    /** /mga/sps/oauth/oauth20/token for the authorization_code, refresh_token and password grants. */
    private static void token(Call call) throws IOException {
        String type = call.param("grant_type", "");
        JsonObject user = null;
        String client = call.param("client_id", "");
        String nonce = null;
        if (type.equals("authorization_code")) {
            Accounts.Grant code = Accounts.grant(call.param("code"), "code");
            Accounts.revoke(call.param("code"));
            if (code != null && pkce(code, call.param("code_verifier"))) {
                user = code.user;
                nonce = code.data.get("nonce");
                client = client.isEmpty() ? code.data.get("client_id") : client;
            }
        } else if (type.equals("refresh_token")) {
            Accounts.Grant refresh = Accounts.grant(call.param("refresh_token"), "refresh");
            Accounts.revoke(call.param("refresh_token"));
            user = refresh == null ? null : refresh.user;
        } else if (type.equals("password")) {
            user = Accounts.signIn(call.param("username"), call.param("password"));
        } else {
            call.json(400, obj("error", "unsupported_grant_type", "error_description", type));
            return;
        }
        if (user == null) {
            call.json(400, obj("error", "invalid_grant", "error_description", "The grant is not valid."));
            return;
        }
        call.json(200, obj("access_token", Accounts.issue("access", user, ACCESS_LIFETIME, "client_id", client),
                "refresh_token", Accounts.issue("refresh", user, REFRESH_LIFETIME, "client_id", client),
                "id_token", idToken(user, client, nonce), "token_type", "Bearer",
                "expires_in", ACCESS_LIFETIME / 1000, "scope", "openid profile email"));
    }

    /** A code with a challenge needs the verifier that hashes to it (S256) or equals it (plain). */
    private static boolean pkce(Accounts.Grant code, String verifier) {
        String challenge = code.data.getOrDefault("code_challenge", "");
        if (challenge.isEmpty()) {
            return true;
        }
        if (verifier == null) {
            return false;
        }
        if ("plain".equalsIgnoreCase(code.data.get("code_challenge_method"))) {
            return challenge.equals(verifier);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest).equals(challenge);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject claims(JsonObject user, String client, String nonce) {
        long now = System.currentTimeMillis() / 1000;
        return obj("iss", URL.substring(0, URL.length() - 1), "sub", Catalog.str(user, "userId"),
                "aud", client == null ? "" : client, "iat", now, "exp", now + ACCESS_LIFETIME / 1000, "nonce", nonce,
                "userid", Catalog.str(user, "userId"), "r_user", Catalog.str(user, "userId"),
                "email", Catalog.str(user, "email"), "given_name", Catalog.str(user, "firstName"),
                "family_name", Catalog.str(user, "lastName"), "ctn_id", "", "zkEligible", "N", "zkLinked", "N",
                "mkidStatus", "", "titanSvcLst", Catalog.str(user, "services"), "usergroups", Catalog.str(user, "groups"));
    }

    /** An HS256 JWT of the user's claims, signed with a key of this run. */
    private static String idToken(JsonObject user, String client, String nonce) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String head = encoder.encodeToString(obj("alg", "HS256", "typ", "JWT").toString().getBytes(StandardCharsets.UTF_8));
        String body = encoder.encodeToString(claims(user, client, nonce).toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(ID_TOKEN_KEY, "HmacSHA256"));
            return head + "." + body + "." + encoder.encodeToString(mac.doFinal((head + "." + body).getBytes(StandardCharsets.US_ASCII)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each "client:refresh token" of the request that is live, keyed by the refresh token. */
    private static void userServiceInfo(Call call) throws IOException {
        JsonObject answer = new JsonObject();
        JsonArray tokens = call.json().has("refreshTokenList") ? call.json().getAsJsonArray("refreshTokenList") : new JsonArray();
        for (JsonElement entry : tokens) {
            String token = entry.getAsString().substring(entry.getAsString().indexOf(':') + 1);
            Accounts.Grant refresh = Accounts.grant(token, "refresh");
            if (refresh != null) {
                answer.add(token, obj("nUid", Catalog.str(refresh.user, "userId"), "oUid", Catalog.str(refresh.user, "userId"),
                        "titanSvcList", Catalog.str(refresh.user, "services"), "userGroups", Catalog.str(refresh.user, "groups")));
            }
        }
        call.json(tokens.size() == 0 ? 400 : 200, answer);
    }

    /** The users whose refresh or access tokens in the request are live. */
    private static void authorizedUsers(Call call) throws IOException {
        JsonObject body = call.json();
        List<JsonObject> byRefresh = new ArrayList<>();
        List<JsonObject> byAccess = new ArrayList<>();
        for (JsonElement entry : body.has("refreshTokenList") ? body.getAsJsonArray("refreshTokenList") : new JsonArray()) {
            String token = entry.getAsString().substring(entry.getAsString().indexOf(':') + 1);
            Accounts.Grant refresh = Accounts.grant(token, "refresh");
            if (refresh != null) {
                byRefresh.add(obj(token, Catalog.str(refresh.user, "userId")));
            }
        }
        for (JsonElement entry : body.has("atsTokenList") ? body.getAsJsonArray("atsTokenList") : new JsonArray()) {
            Accounts.Grant access = Accounts.grant(entry.getAsString(), "access");
            if (access != null) {
                byAccess.add(obj(entry.getAsString(), Catalog.str(access.user, "userId")));
            }
        }
        call.json(200, obj("refreshTokenAuthorizedUser", byRefresh, "atsTokenAuthorizedUser", byAccess,
                "REAUTH_REQUIRED", byRefresh.isEmpty() && byAccess.isEmpty()));
    }
}
