/*
 * Answers sign-in requests over HTTP on a fixed local address: handle routes each call by its path
 * to a method for that endpoint. Each token and code is issued and checked through Accounts grants
 * of a named kind, such as "access", "refresh", "code", "snap" or "halo". Device sign-in runs in
 * order: a SNAP token from the root, then authsvc turns that token into a push request, then the
 * allow or deny link answers it, then authsvc is called again with the issued haloAuthNToken. Push
 * requests live in the static pushes map, which pushRequest reads.
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
 * <li>the sign-in library's OAuth services: /mga/sps/authsvc (password, bearer token, a legacy ATS
 * or refresh token to migrate, or a device token, to a code and the asked tokens in the redirect_uri
 * fragment; a refusal's error_description is a JSON object whose error_description is the error
 * code the sign-in screens look up), /mga/sps/oauth/oauth20/authorize, token (authorization_code with
 * PKCE, refresh_token, password), revoke and userinfo, /hclm/v1/GetClientConfig
 * (data/client-config.json), /IAMAPI/V1/UserServiceInfo, /IAMAPI/V1/getAuthorizedUsers, the device
 * info updates and the analytics sink;</li>
 * <li>device sign-in: the SNAP service at the root (a gzip JSON POST from a device, answered with
 * a SNAP token); authsvc takes that token as haloAuthNToken and answers 205.51 while it asks the
 * account holder by push (the payload is kept for {@link #pushRequest(String)}); the push's allow
 * (POST, bearer access token) and deny (GET) links at /mga/sps/push/allow and deny; an allowed
 * request gives the device an approved haloAuthNToken, which signs it in.</li>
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

    private static final String PUSH = "/mga/sps/push/";
    private static final long PUSH_LIFETIME = 5 * Catalog.MINUTE;
    /** Push sign-in requests by auth_req_id: the payload sent to the account holder, and what came of it. */
    private static final Map<String, Map<String, String>> pushes = new ConcurrentHashMap<>();

    private static final SignInHost host = new SignInHost();

    private SignInHost() {
    }

    public static void start() throws IOException {
        host.open(ADDRESS, PORT);
    }

    public static void stop() {
        host.close();
    }

    /**
     * The latest push sign-in request of a device (the notification data: auth_req_id,
     * verification_uri_complete, deny_uri, ...; once allowed also haloAuthNToken, once denied
     * "denied"), or null; for the tests and the push stand-in that deliver it.
     */
    public static Map<String, String> pushRequest(String deviceId) {
        Map<String, String> latest = null;
        for (Map<String, String> push : pushes.values()) {
            if (push.get("device").equals(deviceId)
                    && (latest == null || Long.parseLong(push.get("created")) >= Long.parseLong(latest.get("created")))) {
                latest = push;
            }
        }
        return latest == null ? null : new HashMap<>(latest);
    }

    @Override
    void handle(Call call) throws IOException {
        switch (call.path) {
            case "/":
                snap(call);
                return;
            case PUSH + "allow":
                pushAnswer(call, true);
                return;
            case PUSH + "deny":
                pushAnswer(call, false);
                return;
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

    /**
     * /mga/sps/authsvc: a device token, a password, a bearer token or a legacy ATS / refresh token
     * becomes a code (and the asked id and access tokens) in the redirect_uri fragment.
     */
    private static void authsvc(Call call) throws IOException {
        JsonObject body = call.json();
        String redirect = field(call, body, "redirect_uri", "redirectUri", "redirectURI");
        String state = field(call, body, "state");
        if (redirect.isEmpty()) {
            call.json(400, obj("error", "invalid_request", "error_description", "redirect_uri is missing"));
            return;
        }
        if (!field(call, body, "haloAuthNToken", "eapToken").isEmpty()) {
            deviceSignIn(call, body, redirect, state);
            return;
        }
        String login = field(call, body, "userID", "userId", "user_id", "username", "login_hint", "loginHint", "uid");
        String password = field(call, body, "password", "pwd");
        String legacy = field(call, body, "atsToken", "access_token");
        String migrated = field(call, body, "refreshToken", "refresh_token");
        JsonObject user;
        if (!password.isEmpty()) {
            user = Accounts.signIn(login, password);
        } else if (call.bearer() == null && (!legacy.isEmpty() || !migrated.isEmpty())) {
            user = migrate(legacy, migrated, login);
            if (user == null) {
                refuse(call, redirect, state, "401", "201.2", "The saved sign-in is no longer valid.", null);
                return;
            }
        } else {
            Accounts.Grant bearer = Accounts.grant(call.bearer() != null ? call.bearer() : legacy, "access");
            user = bearer == null ? null : bearer.user;
        }
        if (user == null) {
            refuse(call, redirect, state, password.isEmpty() ? "400" : "401", "201",
                    password.isEmpty() ? "No credentials were sent." : "The user ID or password is not correct.", null);
            return;
        }
        signedIn(call, body, user, redirect, state);
    }

    /**
     * The user of a legacy sign-in: a live ATS (access) token, else a live refresh token sent as
     * "client:token"; a user ID sent with them must be theirs. The refresh token is used up.
     */
    private static JsonObject migrate(String atsToken, String refreshToken, String login) {
        Accounts.Grant grant = Accounts.grant(atsToken, "access");
        String refresh = refreshToken.substring(refreshToken.indexOf(':') + 1);
        if (grant == null) {
            grant = Accounts.grant(refresh, "refresh");
            if (grant != null) {
                Accounts.revoke(refresh);
            }
        }
        return grant != null && (login.isEmpty() || grant.user.equals(Accounts.user(login))) ? grant.user : null;
    }

    /**
     * Device sign-in. An approved SNAP token (haloAuthNToken) or an EAP-AKA token of this device signs
     * it in; a fresh SNAP token is used up asking the account holder by push (205.51); any other is
     * refused.
     */
    private static void deviceSignIn(Call call, JsonObject body, String redirect, String state) throws IOException {
        String eap = field(call, body, "eapToken");
        String halo = field(call, body, "haloAuthNToken");
        String device = field(call, body, "deviceIdentifier");
        Accounts.Grant grant = !eap.isEmpty() ? Accounts.grant(eap, "eap") : Accounts.grant(halo, "halo");
        if (grant != null && (device.isEmpty() || device.equals(grant.data.get("device")))) {
            signedIn(call, body, grant.user, redirect, state);
            return;
        }
        Accounts.Grant snap = eap.isEmpty() ? Accounts.grant(halo, "snap") : null;
        if (snap == null || !device.isEmpty() && !device.equals(snap.data.get("device"))) {
            refuse(call, redirect, state, "401", "201", "The device token is not valid.", null);
            return;
        }
        Accounts.revoke(halo);
        String id = Accounts.random("", 16);
        Map<String, String> push = new ConcurrentHashMap<>();
        push.put("auth_req_id", id);
        push.put("device", snap.data.get("device"));
        push.put("created", String.valueOf(System.currentTimeMillis()));
        push.put("push_exp", String.valueOf((System.currentTimeMillis() + PUSH_LIFETIME) / 1000));
        push.put("title", "Sign-in request");
        push.put("alert", "Allow a device to sign in to your account?");
        push.put("sound", "default");
        push.put("flow_type", "snap");
        push.put("context", field(call, body, "deviceMake") + " " + field(call, body, "deviceModel"));
        push.put("state", state);
        push.put("lang", field(call, body, "mkLanguage").isEmpty() ? "en" : field(call, body, "mkLanguage"));
        push.put("client_id", field(call, body, "client_id", "clientId", "clientID"));
        push.put("client_redirect_uri", redirect);
        push.put("verification_uri_complete", URL + PUSH.substring(1) + "allow?auth_req_id=" + id);
        push.put("deny_uri", URL + PUSH.substring(1) + "deny?auth_req_id=" + id);
        pushes.put(id, push);
        refuse(call, redirect, state, "401", "205.51", "A push notification was sent to approve the sign-in.", id);
    }

    /** A refusal in the redirect fragment; its error_description is a JSON object with the error code. */
    private static void refuse(Call call, String redirect, String state, String httpCode, String code, String text,
                               String progress) throws IOException {
        JsonObject description = obj("error", "access_denied", "error_description", code, "error_message", text,
                "auth_progress_token", progress);
        call.redirect(redirect + "#error=access_denied&error_description=" + encode(description.toString())
                + "&errorCode=" + httpCode + "&state=" + encode(state));
    }

    /** A code, and the id and access tokens when response_type asks for them, in the redirect fragment. */
    private static void signedIn(Call call, JsonObject body, JsonObject user, String redirect, String state)
            throws IOException {
        String client = field(call, body, "client_id", "clientId", "clientID");
        String nonce = field(call, body, "nonce");
        List<String> types = Arrays.asList(field(call, body, "response_type").split("[ +,]"));
        String code = Accounts.issue("code", user, CODE_LIFETIME, "client_id", client, "redirect_uri", redirect,
                "nonce", nonce, "code_challenge", field(call, body, "code_challenge", "codeChallenge"),
                "code_challenge_method", field(call, body, "code_challenge_method", "codeChallengeMethod"));
        StringBuilder fragment = new StringBuilder("#code=").append(encode(code));
        if (types.contains("id_token")) {
            fragment.append("&id_token=").append(idToken(user, client, nonce.isEmpty() ? null : nonce));
        }
        if (types.contains("token")) {
            fragment.append("&access_token=").append(encode(Accounts.issue("access", user, ACCESS_LIFETIME, "client_id", client)))
                    .append("&token_type=Bearer&expires_in=").append(ACCESS_LIFETIME / 1000);
        }
        call.redirect(redirect + fragment + "&state=" + encode(state) + "&scope="
                + encode(field(call, body, "scope").isEmpty() ? "openid" : field(call, body, "scope")));
    }

    /**
     * The SNAP service: a device's request (a JSON object, or an array holding it) gets a SNAP token
     * bound to its device-id, with the nonce echoed; the answer has the request's shape.
     */
    private static void snap(Call call) throws IOException {
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(call.body);
        } catch (RuntimeException e) {
            parsed = new JsonObject();
        }
        boolean array = parsed.isJsonArray() && parsed.getAsJsonArray().size() > 0;
        JsonObject request = array && parsed.getAsJsonArray().get(0).isJsonObject() ? parsed.getAsJsonArray().get(0).getAsJsonObject()
                : parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        String nonce = call.param("nonce", Catalog.str(request, "nonce"));
        String device = Catalog.str(request, "device-id");
        JsonObject answer = device.isEmpty() || !call.method.equals("POST")
                ? obj("status", "failure", "nonce", nonce, "error", "device-id is missing")
                : obj("status", "success", "nonce", nonce, "data", Accounts.issue("snap", null, CODE_LIFETIME,
                        "device", device, "application_id", Catalog.str(request, "application-id")));
        JsonArray wrapped = new JsonArray();
        wrapped.add(answer);
        call.json(answer.has("data") ? 200 : 400, array ? wrapped : answer);
    }

    /**
     * The push's allow (POST with the account holder's bearer access token) and deny (GET) links:
     * an allowed request gives its device an approved haloAuthNToken of that user.
     */
    private static void pushAnswer(Call call, boolean allow) throws IOException {
        Map<String, String> push = pushes.get(call.param("auth_req_id", ""));
        Accounts.Grant holder = Accounts.grant(call.bearer(), "access");
        String refusal = push == null || push.containsKey("haloAuthNToken") || push.containsKey("denied")
                ? "The sign-in request is not known or was answered."
                : Long.parseLong(push.get("push_exp")) * 1000 < System.currentTimeMillis() ? "The sign-in request has expired."
                : allow && holder == null ? "The access token is not valid." : null;
        if (refusal != null) {
            call.json(200, obj("status", "failure", "error", "invalid_request", "error_description", refusal));
            return;
        }
        if (allow) {
            push.put("haloAuthNToken", Accounts.issue("halo", holder.user, PUSH_LIFETIME, "device", push.get("device")));
        } else {
            push.put("denied", "true");
        }
        call.json(200, obj("status", "success", "auth_req_id", push.get("auth_req_id")));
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
        // This stub takes any client_id for the authorization_code grant, and it never compares
        // the request's redirect_uri with the one stored on the code. OAuth 2.0 requires the
        // server to refuse a code that was issued to another client, or whose redirect_uri differs
        // from the one sent when the code was issued.
        if (type.equals("authorization_code")) {
            Accounts.Grant code = Accounts.grant(call.param("code"), "code");
            Accounts.revoke(call.param("code"));
            if (code != null && pkce(code, call.param("code_verifier"))) {
                user = code.user;
                nonce = code.data.get("nonce");
                client = client.isEmpty() ? code.data.get("client_id") : client;
            }
        } else if (type.equals("refresh_token")) {
            // The refresh token's client_id is not checked against the request here, while OAuth
            // 2.0 binds a refresh token to the client it was issued to. A token issued to one
            // client is therefore accepted for any other.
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
        // No client secret or other client authentication is asked for on any grant, unlike OAuth
        // 2.0, which requires confidential clients to authenticate at the token endpoint.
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
