/*
 * Drives the OAuth context's sign-in calls against the local sign-in host started in setUp and
 * against short-lived loopback HttpServers. Every listener pushes its callback into one blocking
 * queue, which answer() drains. Password sign-in yields a code that is exchanged once for tokens,
 * and several tests reuse those tokens for code-from-token, services, user info and logout. Other
 * tests check failure paths and how SNAP URLs and certificate bodies are built. Most tests read
 * answers in the order they issue calls, because all callbacks share the one queue.
 */
package com.att.halox.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.att.halox.HaloCHotUpdate.utils.HttpResourceProvider;
import com.att.halox.HaloCHotUpdate.utils.ServiceInfoListener;
import com.att.halox.common.X509CertUtils.WebResponseCallBack;
import com.att.halox.common.X509CertUtils.WebServiceTask;
import com.att.halox.common.beans.APIVersion;
import com.att.halox.common.beans.AaidPwdAuthsvcRequestBean;
import com.att.halox.common.beans.AuthsvcError;
import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.beans.CertPasswordAuthBean;
import com.att.halox.common.beans.ClientAppInforBean;
import com.att.halox.common.beans.DeviceAuthsvcRequestBean;
import com.att.halox.common.beans.EapAkaError;
import com.att.halox.common.beans.EapAkaToken;
import com.att.halox.common.beans.ChangePwdBean;
import com.att.halox.common.beans.FNChangePasswordErrorResponseBean;
import com.att.halox.common.beans.FNForgotPwdErrorResponseBean;
import com.att.halox.common.beans.ForgotPasswordBean;
import com.att.halox.common.beans.HaloAppInfor;
import com.att.halox.common.beans.LogoutRequestBean;
import com.att.halox.common.beans.ProjectId;
import com.att.halox.common.beans.RegisterationPolicyException;
import com.att.halox.common.beans.SendOTPBean;
import com.att.halox.common.beans.SnapApiRequestBean;
import com.att.halox.common.beans.UpdatePinRequestBean;
import com.att.halox.common.beans.UserInfor;
import com.att.halox.common.beans.XEnv;
import com.att.halox.common.conf.CCLanguage;
import com.att.halox.common.conf.EapAkaSIM;
import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.ScopeItem;
import com.att.halox.common.conf.XConfig;
import com.att.halox.common.core.AuthsvcRequestListener;
import com.att.halox.common.core.EapAkaTokenListener;
import com.att.halox.common.core.FNChangePasswordListener;
import com.att.halox.common.core.FNOTPListener;
import com.att.halox.common.core.ForgotPasswordListener;
import com.att.halox.common.core.UpdatePinMKListener;
import com.att.halox.common.core.XLogger;
import com.att.halox.common.oauth.AccessTokenResponse;
import com.att.halox.common.oauth.AuthorizeResponse;
import com.att.halox.common.oauth.OAuthContext;
import com.att.halox.common.oauth.UserInforResponse;
import com.mycomm.YesHttp.core.RequestError;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import hosts.SignInHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The sign-in jobs of the OAuth context against the sign-in stand-in: authsvc password sign-in,
 * code exchange, code from an access token, services, revoke, and the SNAP, SIM and certificate
 * failure paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OAuthContextTest {

    /**
     * Client id written to the stored client-id preference and carried by the request beans and
     * app information, so the host sees the same client throughout.
     */
    private static final String CLIENT = "copilot-test";
    /**
     * Redirect URI carried by the sign-in, code-exchange, device, certificate and SNAP beans.
     */
    private static final String REDIRECT = "com.callevo.copilotcommercial.test://code";

    private Context context;
    private OAuthContext oauth;
    /**
     * Callbacks can arrive on other threads, so a blocking queue hands them to the test thread.
     * Answers are of mixed types and tests cast to the type they expect, so an unexpected answer
     * fails the test with a ClassCastException.
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<Object>();

    @Before
    public void setUp() throws Exception {
        // Starts the sign-in host before any request is built, so it is listening when the calls
        // go out.
        SignInHost.start();
        context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the client id is stored before the OAuth context is
        // created below.
        context.getSharedPreferences(HttpResourceProvider.ParameterConfig, 0).edit()
                .putString(HttpResourceProvider.current_clientID, CLIENT).commit();
        // The config gives the test application context, production environment, no logger and app
        // information that holds only the client id.
        oauth = HaloXCommonPlatform.getOAuthContextInstance(new XConfig() {
            public Context ConfigContext() {
                return context;
            }

            public ProjectId ConfigProjectId() {
                return ProjectId.MK_HALOC;
            }

            public XEnv ConfigXEnv() {
                return XEnv.PROD;
            }

            public XLogger ConfigXLogger() {
                return null;
            }

            public void RcvHaloXCommonAPIVersion(APIVersion apiVersion) {
            }

            public HaloAppInfor appInformation() {
                return new HaloAppInfor(CLIENT, null, null);
            }
        });
    }

    /**
     * Waits up to 20 seconds; a null poll means no callback arrived, and the test fails with a
     * message instead of hanging.
     */
    private Object answer() throws InterruptedException {
        Object answer = answers.poll(20, TimeUnit.SECONDS);
        assertNotNull("no answer in time", answer);
        return answer;
    }

    /**
     * Forwards both the success and the failure of authsvc calls into the shared queue.
     */
    private final AuthsvcRequestListener authsvcListener = new AuthsvcRequestListener() {
        public void onSuccess(AuthsvcResponse response) {
            answers.add(response);
        }

        public void onFailed(AuthsvcError error) {
            answers.add(error);
        }
    };

    /**
     * Does the same for code exchange, whose failure type differs from the authsvc one.
     */
    private final AccessTokenResponse tokenListener = new AccessTokenResponse() {
        public void onTokenSuccess(AuthsvcResponse response) {
            answers.add(response);
        }

        public void onTokenFailed(MyError error) {
            answers.add(error);
        }
    };

    /**
     * Password sign-in request for response type code and the openid scope, with the fixed state
     * "state1" that signIn later checks comes back unchanged.
     */
    private static AaidPwdAuthsvcRequestBean signInBean(String user, String password) {
        return new AaidPwdAuthsvcRequestBean(user, password, new ResponseType[]{ResponseType.ResponseType_CODE}, CLIENT,
                REDIRECT, new ScopeItem[]{ScopeItem.ScopeItem_openid}, "state1", "nonce1", "fragment", "", "",
                "maker", "model", "mobile_device", "device1", "Android", "15", "en", "uuid", "1.0", "1.0",
                CCLanguage.EN, "", "", null, null);
    }

    /**
     * Client, redirect, state, response type and scope used for code exchange and for
     * code-from-token.
     */
    private ClientAppInforBean appBean() {
        return new ClientAppInforBean(CLIENT, "", REDIRECT, "state1", "", "",
                new ResponseType[]{ResponseType.ResponseType_CODE}, new ScopeItem[]{ScopeItem.ScopeItem_openid}, "");
    }

    /** J2 then J1: the password gives a code in the redirect, the code gives tokens once. */
    private AuthsvcResponse signIn() throws Exception {
        // First step: the password sign-in answers through onSuccess with an authorization code
        // and the echoed state.
        oauth.XID_PassWordAuthentication(context, signInBean("demo@example.com", "demo1234"), authsvcListener, null);
        AuthsvcResponse authsvc = (AuthsvcResponse) answer();
        assertEquals("state1", authsvc.getState());
        // Exchanges that code; the reply must hold an id token whose subject is demo and must keep
        // the HTTP response headers.
        oauth.loadAccessTokenByCode(context, authsvc.getCode(), appBean(), tokenListener, null);
        AuthsvcResponse tokens = (AuthsvcResponse) answer();
        assertEquals("demo", tokens.loadIdToken().getSub());
        assertFalse(tokens.getHttpResponseHeader().isEmpty());
        // A second exchange with the same code must come back through onTokenFailed, which shows a
        // code works only once.
        oauth.loadAccessTokenByCode(context, authsvc.getCode(), appBean(), tokenListener, null);
        assertTrue("a used code is refused", answer() instanceof MyError);
        return tokens;
    }

    @Test
    public void passwordSignInAndCodeExchange() throws Exception {
        // The code exchange must also return a refresh token, which the services test relies on.
        assertNotNull(signIn().getRefresh_token());

        // A wrong password fails through onFailed; the error code is compared as the string "401",
        // not as a number.
        oauth.XID_PassWordAuthentication(context, signInBean("demo@example.com", "wrong"), authsvcListener, null);
        AuthsvcError refused = (AuthsvcError) answer();
        assertEquals("access_denied", refused.getError());
        assertEquals("401", refused.getError_code());
    }

    @Test
    public void accessTokenGivesCodesAndServices() throws Exception {
        AuthsvcResponse tokens = signIn();
        // Asks for a fresh authorization code using only the access token from signIn; success
        // delivers a bare String.
        oauth.loadAuthorizationCodeByAccessToken(tokens.getAccess_token(), new AuthorizeResponse() {
            public void onAuthorizeSuccess(String code) {
                answers.add(code);
            }

            public void onAuthorizeFailed(MyError error) {
                answers.add(error);
            }
        }, appBean(), null);
        assertFalse(((String) answer()).isEmpty());

        // The token authenticator gets the access token, an empty second argument and a bean with
        // an empty password, so the code must come from the token alone.
        oauth.loadCodebyTokenauthenticator(context, tokens.getAccess_token(), "", signInBean("demo", ""), authsvcListener, null);
        assertFalse(((AuthsvcResponse) answer()).getCode().isEmpty());

        // Services are fetched with the refresh token; a failure pushes Boolean.FALSE, which then
        // fails the String cast below.
        HttpResourceProvider.fetchServicesData(context, tokens.getRefresh_token(), new ServiceInfoListener() {
            public void onResponse(String serviceInfo) {
                answers.add(serviceInfo);
            }

            public void onFailure() {
                answers.add(Boolean.FALSE);
            }
        });
        // The reply must contain the service list value exactly as the host serializes it.
        assertTrue(((String) answer()).contains("\"titanSvcList\":\"TV,INTERNET\""));
    }

    @Test
    public void logoutRevokesTheToken() throws Exception {
        AuthsvcResponse tokens = signIn();
        UserInforResponse userInfo = new UserInforResponse() {
            public void onUserInforSuccess(UserInfor userInfor) {
                answers.add(userInfor);
            }

            public void onUserInforFailed(MyError error) {
                answers.add(error);
            }
        };
        // User info must succeed before logout, so a later failure can only come from revocation.
        oauth.getUserInfo(tokens.getAccess_token(), userInfo);
        assertEquals("demo", ((UserInfor) answer()).getSub());

        // Logout takes no listener, so the test watches for revocation by calling user info every
        // 100 ms until it fails or 20 seconds pass; each round waits for its own answer, so the
        // queue never holds stale results.
        oauth.LogOut4HaloC(context, new LogoutRequestBean(tokens.getAccess_token(), CLIENT, "access_token", ""), null);
        long end = System.currentTimeMillis() + 20000;
        Object last;
        do {
            Thread.sleep(100);
            oauth.getUserInfo(tokens.getAccess_token(), userInfo);
            last = answer();
        } while (!(last instanceof MyError) && System.currentTimeMillis() < end);
        assertTrue("the revoked token still works", last instanceof MyError);
    }

    @Test
    public void certificateSignInBodyKeepsThePasswordAsTyped() throws Exception {
        // The password holds a quote and a backslash, characters that JSON must escape.
        CertPasswordAuthBean cert = new CertPasswordAuthBean("alias", "demo", "pa\"ss\\1", null, null,
                null, null, null, null, null, null, null, null, null, null, null, "P1", "code", CLIENT, REDIRECT, "openid",
                "state1", "fragment", "nonce1", null, null, null, null, WebServiceTask.AUTH_TYPE.LOGIN, "test");
        // Parsing the post body as JSON and reading the password back checks that the escaping
        // round-trips to exactly the typed text.
        assertEquals("pa\"ss\\1", new JSONObject(cert.getPostData()).getString("password"));
    }

    @Test
    public void deviceSignInWaitsForApprovalAndFailsWithoutSimOrCertificate() throws Exception {
        DeviceAuthsvcRequestBean device = new DeviceAuthsvcRequestBean("fragment", null, null, "maker", "model",
                "mobile_device", "device1", "Android", "15", "en", "uuid", "1.0", "1.0", CCLanguage.EN,
                new ResponseType[]{ResponseType.ResponseType_CODE}, CLIENT, REDIRECT,
                new ScopeItem[]{ScopeItem.ScopeItem_openid}, "state1", "nonce1", "", "");
        // getSnapToken obtains the SNAP token and then signs the device in with it; the final
        // answer is the failure checked below.
        oauth.getSnapToken(context, device, new SnapApiRequestBean("identity", 1, "app", REDIRECT, "nonce1"), authsvcListener, null);
        // the SNAP token is issued; device sign-in with it waits for the push approval (205.51)
        AuthsvcError pending = (AuthsvcError) answer();
        assertEquals("access_denied", pending.getError());
        assertTrue(pending.getError_description().contains("205.51"));

        // Asks for a SIM token with null arguments and 0; the test runtime has no SIM, so the
        // listener must get an EapAkaError.
        oauth.loadEapAkaToken(context, new EapAkaTokenListener() {
            public void onSuccess(EapAkaToken token) {
                answers.add(token);
            }

            public void onFailed(EapAkaError error) {
                answers.add(error);
            }
        }, EapAkaSIM.SIM_PROD, null, null, null, 0);
        assertTrue(answer() instanceof EapAkaError);

        // loginWithCertPassword needs a created Activity; the alias below is absent from the key
        // store, so onFailure fires and pushes Boolean.FALSE.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        oauth.loginWithCertPassword(activity, new CertPasswordAuthBean("no-such-alias", "demo", "demo1234", null, null,
                null, null, null, null, null, null, null, null, null, null, null, "P1", "code", CLIENT, REDIRECT, "openid",
                "state1", "fragment", "nonce1", null, null, null, null, WebServiceTask.AUTH_TYPE.LOGIN, "test"), new WebResponseCallBack() {
            public void onSuccess(String response) {
                answers.add(response);
            }

            public void onFailure(Object error) {
                answers.add(Boolean.FALSE);
            }
        });
        assertEquals(Boolean.FALSE, answer());
    }

    /** A SNAP reply that is not JSON fails the device sign-in instead of leaving it waiting. */
    @Test
    public void snapReplyThatIsNotJsonFails() throws Exception {
        // Binds to loopback on port 0, so the system picks a free port; every path answers 200
        // with an HTML body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            DeviceAuthsvcRequestBean device = new DeviceAuthsvcRequestBean("fragment", null, null, "maker", "model",
                    "mobile_device", "device1", "Android", "15", "en", "uuid", "1.0", "1.0", CCLanguage.EN,
                    new ResponseType[]{ResponseType.ResponseType_CODE}, CLIENT, REDIRECT,
                    new ScopeItem[]{ScopeItem.ScopeItem_openid}, "state1", "nonce1", "", "");
            SnapApiRequestBean snap = new SnapApiRequestBean("identity", 1, "app", REDIRECT, "nonce1");
            // Points the SNAP request at the local server, so its reply cannot be parsed as JSON.
            snap.setRequestUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/snap");
            oauth.getSnapToken(context, device, snap, authsvcListener, null);
            // The non-JSON reply must end as an error named "snapError" instead of leaving the
            // listener without an answer.
            assertEquals("snapError", ((AuthsvcError) answer()).getError());
        } finally {
            // Stopping in finally closes the server even when an assertion above fails.
            server.stop(0);
        }
    }

    @Test
    public void snapUrlKeepsAReturnUrlWithItsOwnQuery() {
        // The return URL has its own query with an ampersand, which would split into separate
        // parameters if it were not encoded.
        SnapApiRequestBean snap = new SnapApiRequestBean("identity", 1, "app", "https://app.example/cb?x=1&y=2", "nonce1");
        Uri snapUrl = Uri.parse(snap.buildURLbyHost("https://signin.example/snap"));
        // getQueryParameter decodes the value, so an exact match shows the whole return URL was
        // encoded into one returnURL parameter.
        assertEquals("https://app.example/cb?x=1&y=2", snapUrl.getQueryParameter("returnURL"));
        assertEquals("nonce1", snapUrl.getQueryParameter("nonce"));
    }

    /** A 201 to the OTP and password calls, and a 200 "SUCCESS" to the PIN update, each succeed once. */
    @Test
    public void passwordResetAndPinSucceedOnce() throws Exception {
        // Path /pin gets 200 with status SUCCESS; every other path gets 201 with an empty JSON
        // object.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean pin = exchange.getRequestURI().getPath().equals("/pin");
            byte[] body = (pin ? "{\"status\":\"SUCCESS\"}" : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(pin ? 200 : 201, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // One local class implements all four listener types; onSuccess pushes the call's name, so
        // answers can be matched whatever order they arrive in.
        class Answer implements ForgotPasswordListener, FNOTPListener, UpdatePinMKListener, FNChangePasswordListener {
            final String name;

            Answer(String name) {
                this.name = name;
            }

            public void onSuccess() {
                answers.add(name);
            }

            public void onFailed(FNForgotPwdErrorResponseBean error) {
                answers.add(error);
            }

            public void onFailed(RegisterationPolicyException error) {
                answers.add(error);
            }

            public void onFailed(FNChangePasswordErrorResponseBean error) {
                answers.add(error);
            }
        }
        try {
            String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
            SendOTPBean otp = new SendOTPBean("demo", "User");
            otp.setRequestUrl(url + "otp");
            oauth.sendOtp(otp, new Answer("otp"));
            ForgotPasswordBean forgot = new ForgotPasswordBean("demo", "123456", "demo5678");
            forgot.setRequestUrl(url + "forgot");
            oauth.forgotPassword(forgot, new Answer("forgot"));
            UpdatePinRequestBean pin = new UpdatePinRequestBean("AC-1", "1234", "demo");
            pin.setRequestUrl(url + "pin");
            oauth.updatePinMK(pin, new Answer("pin"));
            ChangePwdBean change = new ChangePwdBean("token", "guid", "group", "demo1234", "demo5678");
            change.setRequestUrl(url + "change");
            oauth.changePassword(change, new Answer("change"));
            List<Object> got = new ArrayList<Object>();
            // Polls up to 20 seconds while fewer than four answers have arrived, then 2 seconds
            // more to catch any extra answer; the loop ends on the first empty poll.
            for (Object answer; (answer = answers.poll(got.size() < 4 ? 20 : 2, TimeUnit.SECONDS)) != null; ) {
                got.add(answer);
            }
            // Exactly four answers with all four names shows each call succeeded once, with no
            // duplicate or failure callback.
            assertEquals(4, got.size());
            assertTrue(got.containsAll(Arrays.asList("otp", "forgot", "pin", "change")));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void transportErrorWithoutTextStillFails() {
        // Feeds the error handler of a sign-in task a transport error whose text is empty.
        new AuthsvcErrorHandler(new AuthsvcRequestTask(signInBean("demo", ""), null, authsvcListener, null, null))
                .onRequestError(new RequestError(""));
        // poll without a timeout: the handler must have reported the AuthsvcError synchronously
        // within onRequestError.
        assertTrue(answers.poll() instanceof AuthsvcError);
    }
}
