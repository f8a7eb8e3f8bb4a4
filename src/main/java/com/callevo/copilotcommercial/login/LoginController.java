package com.callevo.copilotcommercial.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.WsSignature;
import com.callevo.commercialcommon.lib.net.asws.domain.AssetInfo;
import com.callevo.commercialcommon.lib.net.auth.domain.AuthResult;
import com.callevo.commercialcommon.lib.net.ciam.domain.AuthnTokensResponse;
import com.callevo.commercialcommon.lib.tguard.PkceManager;
import com.callevo.commercialcommon.lib.util.ciam.model.CIAMAuthCodeParameters;
import com.callevo.commercialcommon.lib.util.ciam.model.CIAMWebViewParameters;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.loader.AswsLoader;
import com.callevo.copilotcommercial.loader.AuthLoader;
import com.callevo.copilotcommercial.loader.ChainedResult;
import com.callevo.copilotcommercial.loader.CiamLoader;
import com.callevo.copilotcommercial.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the work of the login screen on the screen's loaders: loads the navigator config and
 * stores the hosts it names, checks a stored session, signs in by email and password or by a
 * CIAM authorization code, and stores the new session. Progress and results reach every
 * registered {@link LoginListener} on the main thread.
 */
public class LoginController implements LoaderManager.LoaderCallbacks<ChainedResult> {

    /**
     * Sent by AppConfigChangeDialogFragment once another application config is picked. The
     * controller then loads the navigator config again.
     */
    public static final String ACTION_APP_CONFIG_CHANGED = "com.callevo.copilotcommercial.login.ACTION_APP_CONFIG_CHANGED";

    private static final String ARG_EMAIL = "email";
    private static final String ARG_PASSWORD = "password";
    private static final String ARG_TOKEN = "token";
    private static final String ARG_SITE_USER_ID = "siteUserId";
    private static final String ARG_REFRESH_TOKEN = "refreshToken";

    /**
     * Listeners live between the login screen's onStart and onStop.
     */
    private static final List<LoginListener> sListeners = new ArrayList<LoginListener>();

    private final Activity mActivity;
    private AlertDialog mDialog;

    /**
     * From the navigator config: where the login web page sends the user back to, and whether
     * login goes through that page.
     */
    private String mAuthReturnUrl;
    private boolean mCiamEnabled;

    /**
     * The email and the site user id of the login in progress.
     */
    private String mEmail;
    private String mSiteUserId;

    private final BroadcastReceiver mConfigChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadNavigatorConfig();
        }
    };

    public LoginController(Activity activity) {
        mActivity = activity;
        IntentFilter filter = new IntentFilter(ACTION_APP_CONFIG_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(mConfigChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(mConfigChangeReceiver, filter);
        }
    }

    public static void addListener(LoginListener listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(LoginListener listener) {
        sListeners.remove(listener);
    }

    /**
     * Loads the navigator config from the URL of the selected application config.
     */
    public void loadNavigatorConfig() {
        for (LoginListener listener : listeners()) {
            listener.onGetNavigatorConfig();
            listener.onLoadingConfig();
        }
        mActivity.getLoaderManager().restartLoader(R.id.loader_navigator_config, null, this);
    }

    /**
     * Signs in with the email and password typed on the login screen. An empty field is refused
     * before anything is sent.
     */
    public void loginWithPassword(AppPreferences prefs, String email, String password) {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            showLoginError(null, mActivity.getString(R.string.login_empty_fields));
            return;
        }
        for (LoginListener listener : listeners()) {
            listener.onAuthValidatingFromGui();
        }
        mEmail = email.trim();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, mEmail);
        args.putString(ARG_PASSWORD, password);
        mActivity.getLoaderManager().restartLoader(R.id.loader_auth_login, args, this);
    }

    /**
     * Exchanges the authorization code the login web page sent back for CIAM tokens, then for a
     * session.
     */
    public void verifyAuthCode(String code) {
        for (LoginListener listener : listeners()) {
            listener.onAuthValidatingFromGui();
        }
        Bundle args = new Bundle();
        args.putString(ARG_TOKEN, code);
        mActivity.getLoaderManager().restartLoader(R.id.loader_ciam_tokens, args, this);
    }

    /**
     * Shows a login error. Once it is closed the login form is shown again.
     */
    public void showLoginError(String code, String message) {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.Theme_DirecTV_Dialog);
        builder.setTitle(code == null ? mActivity.getString(R.string.login_error_title)
                : mActivity.getString(R.string.login_error_title_code, code));
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                for (LoginListener listener : listeners()) {
                    listener.onAuthFail();
                }
            }
        });
        mDialog = builder.show();
    }

    /**
     * The email and password don't match an account. OK clears the password; closing the dialog
     * otherwise keeps it.
     */
    private void showMismatchError(String message) {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.Theme_DirecTV_Dialog);
        builder.setTitle(R.string.login_error_title);
        builder.setMessage(TextUtils.isEmpty(message) ? mActivity.getString(R.string.login_mismatch_message) : message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (LoginListener listener : listeners()) {
                    listener.onMismatchButtonPositive();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                for (LoginListener listener : listeners()) {
                    listener.onMismatchFail();
                }
            }
        });
        mDialog = builder.show();
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    /**
     * Stops listening for application config changes. Called when the login screen is destroyed.
     */
    public void unregisterReceiver() {
        mActivity.unregisterReceiver(mConfigChangeReceiver);
    }

    @Override
    public Loader<ChainedResult> onCreateLoader(int id, Bundle args) {
        AppPreferences prefs = getPrefs();
        switch (id) {
            case R.id.loader_navigator_config:
                return AswsLoader.newConfigLoader(mActivity);
            case R.id.loader_auth_login:
                // requestSetupKey(userName, password, siteId, deviceClassId)
                return AuthLoader.newSetupKeyLoader(mActivity, prefs.getAuthUrl(),
                        args.getString(ARG_EMAIL), args.getString(ARG_PASSWORD), prefs.getSiteIdCustomer());
            case R.id.loader_auth_session:
                // lookupService(siteUserId, etoken, siteId, deviceClassId)
                return AuthLoader.newLookupServiceLoader(mActivity, prefs.getAuthUrl(),
                        args.getString(ARG_SITE_USER_ID), args.getString(ARG_TOKEN), prefs.getSiteIdCustomer());
            case R.id.loader_ciam_tokens: {
                if (args.containsKey(ARG_REFRESH_TOKEN)) {
                    // refreshToken(clientID, refreshToken)
                    return CiamLoader.newRefreshLoader(mActivity, prefs.getCiamConfig().clientId,
                            args.getString(ARG_REFRESH_TOKEN));
                }
                // getAuthnToken(clientID, authCode, deviceClassID, codeVerifier)
                CIAMAuthCodeParameters code = getPkceManager().createAuthCodeParameters(args.getString(ARG_TOKEN));
                return CiamLoader.newAuthnLoader(mActivity, prefs.getCiamConfig().clientId,
                        code.getAuthCode(), code.getDeviceClassId(), code.getCodeVerifier());
            }
            case R.id.loader_auth_user_token: {
                // authenticateUserToken(secureToken, password, siteUserId, siteId, deviceClassId, reqParams)
                ArrayList<String> reqParams = new ArrayList<String>();
                reqParams.add("ACCOUNT_ID_REQ");
                reqParams.add("PROFILE_ID_REQ");
                return AuthLoader.newAuthnLoader(mActivity, prefs.getAuthUrl(), args.getString(ARG_TOKEN),
                        args.getString(ARG_SITE_USER_ID), "", prefs.getSiteIdCustomer(), reqParams);
            }
            default:
                throw new IllegalArgumentException("Unknown loader " + id);
        }
    }

    @Override
    public void onLoadFinished(Loader<ChainedResult> loader, ChainedResult result) {
        int id = loader.getId();
        // Each result is handled once; the next action starts a fresh loader.
        mActivity.getLoaderManager().destroyLoader(id);
        switch (id) {
            case R.id.loader_navigator_config:
                onConfigLoaded(result);
                break;
            case R.id.loader_auth_login: {
                AuthResult auth = result.isSuccess() ? (AuthResult) result.getValue() : null;
                if (auth == null) {
                    showLoginError(null, mActivity.getString(R.string.login_failed_connection));
                } else if (isSuccess(auth)) {
                    getPrefs().setEmail(mEmail);
                    storeSession(auth, mEmail, false);
                } else {
                    showMismatchError(auth.getErrorText());
                }
                break;
            }
            case R.id.loader_auth_session: {
                AuthResult auth = result.isSuccess() ? (AuthResult) result.getValue() : null;
                if (auth != null && isSuccess(auth)) {
                    notifyLoginSuccess();
                } else {
                    // The stored session is no longer accepted: a CIAM sign-in refreshes its tokens
                    // for a new one, else a new login is needed.
                    AppPreferences prefs = getPrefs();
                    prefs.openSessionEditor().clearSession().commitSession();
                    if (prefs.isLoggedWithCiam() && !TextUtils.isEmpty(prefs.getCiamRefreshToken())) {
                        Bundle args = new Bundle();
                        args.putString(ARG_REFRESH_TOKEN, prefs.getCiamRefreshToken());
                        mActivity.getLoaderManager().restartLoader(R.id.loader_ciam_tokens, args, this);
                    } else {
                        showLogin();
                    }
                }
                break;
            }
            case R.id.loader_ciam_tokens: {
                AuthnTokensResponse tokens = result.isSuccess() ? (AuthnTokensResponse) result.getValue() : null;
                if (tokens == null) {
                    showLoginError(null, mActivity.getString(R.string.login_failed_connection));
                } else if (tokens.getError() != null) {
                    showLoginError(tokens.getError().getErrorCode(), tokens.getError().getErrorDescription());
                } else {
                    AppPreferences prefs = getPrefs();
                    prefs.setCiamRefreshToken(tokens.getRefreshToken());
                    prefs.setSecureToken(tokens.getAccessToken());
                    mSiteUserId = tokens.getAccessId();
                    Bundle args = new Bundle();
                    args.putString(ARG_TOKEN, tokens.getAccessToken());
                    args.putString(ARG_SITE_USER_ID, mSiteUserId);
                    mActivity.getLoaderManager().restartLoader(R.id.loader_auth_user_token, args, this);
                }
                break;
            }
            case R.id.loader_auth_user_token: {
                AuthResult auth = result.isSuccess() ? (AuthResult) result.getValue() : null;
                if (auth == null) {
                    showLoginError(null, mActivity.getString(R.string.login_failed_connection));
                } else if (isSuccess(auth)) {
                    storeSession(auth, mSiteUserId, true);
                } else {
                    showLoginError(auth.getErrorCode(), auth.getErrorText());
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<ChainedResult> loader) {
    }

    private void onConfigLoaded(ChainedResult result) {
        if (!result.isSuccess()) {
            showLoginError(null, mActivity.getString(R.string.login_config_error));
            return;
        }
        for (LoginListener listener : listeners()) {
            listener.onRetrieveConfig();
        }
        AssetInfo config = (AssetInfo) result.getValue();
        applyConfig(config);

        AppPreferences prefs = getPrefs();
        if (prefs.hasValidCredentials()) {
            // A stored session is checked with the auth server before it is used again.
            for (LoginListener listener : listeners()) {
                listener.onAuthValidating();
            }
            WSCredentials credentials = prefs.getCredentials();
            Bundle args = new Bundle();
            args.putString(ARG_SITE_USER_ID, credentials.siteUserId);
            args.putString(ARG_TOKEN, credentials.eToken);
            mActivity.getLoaderManager().restartLoader(R.id.loader_auth_session, args, this);
        } else {
            showLogin();
        }
    }

    /**
     * Copies the hosts and settings of the navigator config to the preferences the services read.
     */
    private void applyConfig(AssetInfo config) {
        AppPreferences prefs = getPrefs();
        mAuthReturnUrl = config.getAuthReturnUrl();
        mCiamEnabled = config.isForgeRockEnabled();
        prefs.setFrEnabled(mCiamEnabled);
        prefs.setAuthUrl(config.getHostAuth());
        prefs.setAswsUrl(config.getHostAsws());
        prefs.setPgwsUrl(config.getHostPgws());
        prefs.setPgws3Url(config.getHostPgws3());
        prefs.setHostEdm3(config.getHostEdm3());
        prefs.setHostSearch(config.getHostSearch());
        prefs.setEdm(config.getEdm());
        prefs.setUpdsUrl(config.getHostUpds());
        prefs.setSiteIdCustomer(config.getSiteIdCustomer());
        prefs.setTguardMode(config.getTGuardMode());
        prefs.setChannelsNews(config.getChannelsNews());
        prefs.setChannelsKids(config.getChannelsKids());
        CiamLoader.initClient(prefs.getCiamConfig().url);
    }

    /**
     * With no session, the CIAM login web page opens when the config enables it; otherwise the
     * login form is shown.
     */
    private void showLogin() {
        if (mCiamEnabled) {
            final CIAMWebViewParameters parameters = getPkceManager().createWebViewParameters();
            // The page opens in a fragment, which can't be committed inside onLoadFinished: it
            // opens once that returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (LoginListener listener : listeners()) {
                        listener.onStartLoginCIAM(parameters);
                    }
                }
            });
        } else {
            for (LoginListener listener : listeners()) {
                listener.onAuthFail();
            }
        }
    }

    private static boolean isSuccess(AuthResult auth) {
        return "success".equalsIgnoreCase(auth.getStatus());
    }

    /**
     * Stores the session the auth server returned, then reports the login.
     */
    private void storeSession(AuthResult auth, String siteUserId, boolean ciam) {
        AppPreferences prefs = getPrefs();
        prefs.setSiteUserId(siteUserId);
        prefs.setLoggedWithCiam(ciam);
        prefs.setServerTime(auth.getServerTime());
        prefs.setProfileId(auth.getProfileId());
        prefs.setUserAccountNumber(auth.getAccountNumber());
        prefs.setZipcode(auth.getZipCode());
        Long offset = WsSignature.computeTimeOffset(auth.getServerTime());
        // The site id goes first: setting another one clears the token in the same edit.
        prefs.openSessionEditor()
                .setSessionSiteId(prefs.getSiteIdCustomer())
                .setEtoken(auth.getEtoken())
                .setSignatureKey(auth.getSignatureKey())
                .setAuthServerTime(auth.getServerTime())
                .setServerTimeOffset(offset != null ? offset : 0)
                .commitSession();
        notifyLoginSuccess();
    }

    private void notifyLoginSuccess() {
        for (LoginListener listener : listeners()) {
            listener.onLoginSuccess();
        }
    }

    private List<LoginListener> listeners() {
        // A copy, so a listener may unregister from inside a callback.
        return new ArrayList<LoginListener>(sListeners);
    }

    private AppPreferences getPrefs() {
        return DirectvApplication.getInstance2().getPrefs();
    }

    /**
     * One PKCE source serves the login web page and the code exchange that follows it.
     */
    private PkceManager getPkceManager() {
        return PkceManager.getInstance(getPrefs().getCiamConfig().url, mAuthReturnUrl,
                AuthLoader.getDeviceId(mActivity));
    }

    /**
     * Receives the navigator config's callbacks.
     */
    public interface LoginListener {

        /** The login failed or an error was closed: the form is shown again. */
        void onAuthFail();

        /** A stored session is being checked. */
        void onAuthValidating();

        /** The credentials typed on the form, or sent back by the login page, are being checked. */
        void onAuthValidatingFromGui();

        /** The navigator config is about to be loaded. */
        void onGetNavigatorConfig();

        void onLoadingConfig();

        void onLoginSuccess();

        /** OK on the email and password mismatch error. */
        void onMismatchButtonPositive();

        /** The email and password mismatch error was closed without OK. */
        void onMismatchFail();

        /** The navigator config arrived and is being applied. */
        void onRetrieveConfig();

        /** The config asks for the CIAM login web page. */
        void onStartLoginCIAM(CIAMWebViewParameters parameters);
    }
}
