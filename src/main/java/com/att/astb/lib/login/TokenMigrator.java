/*
 * Turns a stored login's ATS or refresh token into a new token through the OAuth context, saves it
 * and reports to a single TokenMigrationListener. migrate or migrateWithProgress stores the
 * listener, can show a non-cancelable progress dialog and calls convertAtsToken, which requests an
 * authorization code. If the login keeps the user signed in, that code is exchanged for access and
 * refresh tokens; otherwise the first response is saved as it is. Each success and failure
 * callback ends in notifyMigrationDone, which dismisses the dialog, hands the listener the saved
 * token or an error-carrying token, and clears the listener.
 */
package com.att.astb.lib.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.comm.util.beans.AuthenticationType;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.comm.util.beans.userLogonInfo;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.IntentConstants;
import com.att.astb.lib.sso.SSOHelper;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.astb.lib.ui.LoginSavedSelectionActivity;
import com.att.astb.lib.util.DeviceInfo;
import com.att.astb.lib.util.ErrorConfigHelper;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.halox.HaloCHotUpdate.utils.EndpointsManager;
import com.att.halox.common.beans.AaidPwdAuthsvcRequestBean;
import com.att.halox.common.beans.AccountTypes;
import com.att.halox.common.beans.AuthsvcError;
import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.beans.ClientAppInforBean;
import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.ScopeItem;
import com.att.halox.common.core.AuthsvcRequestListener;
import com.att.halox.common.oauth.AccessTokenResponse;
import com.att.halox.common.utils.MyError;

import java.util.Map;

import org.json.JSONObject;

/**
 * This class will be used to convert a given ATS token into ASTB token.
 */

public class TokenMigrator {

    /**
     * Set only by migrateWithProgress; together with progressDialog it is needed to dismiss the
     * dialog on completion.
     */
    private LoginSavedSelectionActivity activity = null;
    private ProgressDialog progressDialog = null;
    private Context context;
    /**
     * Used once: it is cleared after the first notification, so any later callbacks reach no one.
     */
    private TokenMigrationListener listener = null;

    public TokenMigrator(Context context) {
        this.context = context;
    }

    /**
     * Only a token with both a user id and a token value is stored; any other, such as an error
     * token, is just passed to the listener.
     */
    private void saveMigratedToken(Token token) {

        // removeUser gets the id before it is lowercased, so for "User1" the stored data for
        // "User1" is removed and the token is saved under "user1".
        if (token != null && !TextUtils.isEmpty(token.getUserId()) &&
                !TextUtils.isEmpty(token.getTokenValue())) {

            //cleanup existing stale data
            SdkUtils.removeUser(token.getUserId());

            //get the user id in lower case
            token.setUserId(token.getUserId().toLowerCase());
            //keep this user id as last logged in id
            SdkUtils.saveLastLoginUserId(token.getUserId());
            //now store them against the userId
            SdkUtils.saveUserToPrefs(token, false);

            // After the prefs save, the token is also stored for SSO as a DEVICE login.
            SSOHelper ssoHelper = new SSOHelper(context);
            ssoHelper.saveForSso(UserInfo.AuthType.DEVICE, token);
            LogUtil.LogMe("atsToken present after migration : " + !TextUtils.isEmpty(token.getAtsToken()));
        }
        // Runs whether or not the token was stored.
        notifyMigrationDone(token);
    }

    private void convertAtsToken(userLogonInfo uerLogin, final Map<String, String> clientMap) {

        // Requests a code, an id token and an access token together; the same arrays are reused
        // for the code exchange below.
        ResponseType[] responseTypes = {ResponseType.ResponseType_CODE,
                ResponseType.ResponseType_ID_TOKEN, ResponseType.ResponseType_TOKEN};

        ScopeItem[] scopes = {ScopeItem.ScopeItem_openid, ScopeItem.ScopeItem_profile,
                ScopeItem.ScopeItem_email, ScopeItem.ScopeItem_address};

        // Read once and captured by both callbacks, so later changes to currentClientID do not
        // affect this migration.
        final String clientID = VariableKeeper.currentClientID;

        LogUtil.LogMe("ATS Token Conversion: XID_PassWordAuthentication : clientID - " + clientID);

        // The request carries the user id, client id, redirect URI, scopes, device id and push
        // token; most other fields are null or empty.
        AaidPwdAuthsvcRequestBean aaidPwdAuthsvcRequestBean = new AaidPwdAuthsvcRequestBean(
                uerLogin.getUserid(),
                "",
                responseTypes,
                clientID,
                IntentConstants.redirectUri,
                scopes,
                "QJT8RbymFk",
                "QJT8RbymFk",
                "fragment",
                null,
                null,
                null,
                null,
                null,
                DeviceInfo.getDeviceId(),
                null,
                null,
                DeviceInfo.getPushToken(),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
        );

        aaidPwdAuthsvcRequestBean.setRequestUrl(EndpointsManager.getRequestUrlForAuthorize(LoginConfigLoader.getContext()));

        String atsToken = "";
        // A stored ATS token is sent only when it is non-empty and does not contain "RT:";
        // otherwise an empty string is sent.
        if (uerLogin.getToken().getAtsToken() != null && !uerLogin.getToken().getAtsToken().equals("") && !uerLogin.getToken().getAtsToken().contains("RT:")) {
            atsToken = uerLogin.getToken().getAtsToken();
        }
        String refreshToken = "";
        if (uerLogin.getToken().getRefresh_token() != null && !uerLogin.getToken().getRefresh_token().equals("")) {
            // The refresh token is sent with the login's own client id in front, for example
            // client abc and token xyz give "abc:xyz". This uses uerLogin.getClientID rather than
            // the clientID above.
            refreshToken = uerLogin.getClientID() + ":" + uerLogin.getToken().getRefresh_token();
        }

        LogUtil.LogMe("ATS Token Conversion: atsToken present: " + !TextUtils.isEmpty(atsToken));
        LogUtil.LogMe("ATS Token Conversion: refreshToken present: " + !TextUtils.isEmpty(refreshToken));
        // An effectively final copy, so the anonymous callbacks can reuse the chosen ATS value.
        final String atsTokenForCallback = atsToken;

        LoginConfigLoader.getOAuthContext().loadCodebyTokenauthenticator(context,
                atsToken,
                refreshToken,
                aaidPwdAuthsvcRequestBean,
                new AuthsvcRequestListener() {
                    @Override
                    public void onFailed(AuthsvcError error) {
                        // The error code defaults to 201.2 and keeps that value when the
                        // description is empty or cannot be parsed.
                        Token token = new Token();
                        token.setError_code("201.2");
                        token.setError_msg(ErrorConfigHelper.getLocalizedErrorMessage("201.2"));
                        try {
                            if (!TextUtils.isEmpty(error.getError_description())) {
                                String codeToSet = "201.2";
                                // A description containing 202 maps to 201.2. Otherwise the
                                // description must be JSON whose error_description field becomes
                                // the code, so {"error_description":"205.5"} gives 205.5 with its
                                // localized message.
                                if (error.getError_description().contains("202")) {
                                    codeToSet = "201.2";
                                } else {
                                    JSONObject obj = new JSONObject(error.getError_description());
                                    String errorCode = obj.getString("error_description");
                                    codeToSet = errorCode;
                                }
                                token.setError_code(codeToSet);
                                token.setError_msg(ErrorConfigHelper.getLocalizedErrorMessage(codeToSet));
                            }
                        } catch (Exception e) {
                            // keep the default error
                        }
                        notifyMigrationDone(token);
                        LogUtil.LogMe("Error while converting ats token, err : " + error.getError_description());
                    }

                    @Override
                    public void onSuccess(AuthsvcResponse response) {

                        String accessToken = response.getAccess_token();
                        String code = response.getCode();
                        // The token is built from the first response as a DEVICE login with the
                        // NATIVE_SSO method; it is final so the code-exchange callback can fill it
                        // in place.
                        final Token token = new Token(accessToken, uerLogin.getUserid());
                        token.setId_token(response.getId_token());
                        token.setState(response.getState());
                        token.setAtsToken(atsTokenForCallback);
                        token.setToken_type(response.getToken_type());
                        token.setExpires_in(response.getExpires_in());
                        // kms copies the login's keep-me-signed-in flag, and that flag also
                        // decides below whether the code is exchanged.
                        token.setKms(uerLogin.isKeepMeSignedIn());
                        token.setAuthNType(AuthenticationType.DEVICE);
                        token.setAuthNMethod(AuthenticationMethod.NATIVE_SSO);
                        token.setClientID(clientID);
                        token.setAccountType(AccountTypes.getAccountTypeByUserIdDomain(uerLogin.getUserid()));
                        token.setCTN(SdkUtils.getCtnId(SdkUtils.decodeJwtPayload(response.getId_token())));
                        // With keep-me-signed-in, the code is exchanged for tokens before saving;
                        // without it, the token from the first response is saved with no exchange.
                        if (uerLogin.isKeepMeSignedIn()) {

                            ClientAppInforBean appInfo = new ClientAppInforBean(
                                    clientID, "", IntentConstants.redirectUri, "QJT8RbymFk", "", "", responseTypes, scopes, "");

                            // The exchange goes to the token endpoint, whereas the first request
                            // used the authorize endpoint.
                            appInfo.setRequestUrl(EndpointsManager.getRequestUrlForToken(LoginConfigLoader.getContext()));

                            LoginConfigLoader.getOAuthContext().loadAccessTokenByCode(context, code, appInfo, new AccessTokenResponse() {
                                @Override
                                public void onTokenFailed(MyError error) {

                                    // Uses the same 201.2 default as the first failure path; a new
                                    // Token is sent, so nothing from the first response reaches
                                    // the listener.
                                    Token token = new Token();
                                    token.setError_code("201.2");
                                    token.setError_msg(ErrorConfigHelper.getLocalizedErrorMessage("201.2"));

                                    try {
                                        if (!TextUtils.isEmpty(error.getErrorMsg())) {
                                            JSONObject obj = new JSONObject(error.getErrorMsg());

                                            String errorCode = obj.getString("error_description");

                                            // The code is taken from error_description after
                                            // SdkUtils.getFirstWord and is used unless a 202 check
                                            // below maps it to 201.2.
                                            errorCode = SdkUtils.getFirstWord(errorCode);

                                            String codeToSet = "201.2";

                                            if (errorCode.contains("202")) {
                                                codeToSet = "201.2";
                                            } else {
                                                // The full description is checked again for 202, so
                                                // a 202 that getFirstWord dropped still maps to
                                                // 201.2.
                                                String errMsgParsed = obj.getString("error_description");
                                                if (errMsgParsed.contains("202")) {
                                                    codeToSet = "201.2";
                                                } else {
                                                    codeToSet = errorCode;
                                                }
                                            }
                                            token.setError_code(codeToSet);
                                            token.setError_msg(ErrorConfigHelper.getLocalizedErrorMessage(codeToSet));
                                        }
                                    } catch (Exception e) {
                                        // keep the default error
                                    }
                                    notifyMigrationDone(token);
                                }

                                @Override
                                public void onTokenSuccess(AuthsvcResponse response) {

                                    String accessToken = response.getAccess_token();
                                    String refreshToken = response.getRefresh_token();

                                    // Fills the token from the first response in place,
                                    // overwriting its access token and adding the refresh token
                                    // and scope.
                                    token.setTokenValue(accessToken);
                                    token.setRefresh_token(refreshToken);
                                    token.setAtsToken(atsTokenForCallback);
                                    token.setId_token(response.getId_token());
                                    token.setState(response.getState());
                                    token.setScope(response.getScope());
                                    token.setToken_type(response.getToken_type());
                                    token.setExpires_in(response.getExpires_in());

                                    token.setAccountType(AccountTypes.getAccountTypeByUserIdDomain(uerLogin.getUserid()));

                                    // The CTN, user id, auth type, auth method and client id set
                                    // from the first response are kept.
                                    saveMigratedToken(token);
                                }

                            }, clientMap);
                        } else {
                            saveMigratedToken(token);
                        }
                    }
                }, clientMap);
    }

    /**
     * Conversion done, notify the listener.
     *
     * @param token Converted token, or a token carrying the error.
     */
    private void notifyMigrationDone(Token token) {

        // Dismisses only when migrateWithProgress supplied an activity and its UI runnable has
        // already created the dialog.
        if (progressDialog != null && activity != null) {
            SdkUtils.dismissDialogSafely(activity, progressDialog);
        }

        if (listener != null) {
            listener.tokenMigrationDone(token);
        }

        // set the listener as null, so that we cannot use it again
        listener = null;
    }

    /**
     * Entry point to this migrator.
     *
     * @param userLoginInfo            User info which needs to be migrated
     * @param tokenMigrationListener   Listener which will be notified on completion.
     * @param mapForAdditionalHeaders  Additional headers passed with the requests.
     */
    public void migrate(userLogonInfo userLoginInfo, TokenMigrationListener
            tokenMigrationListener, Map<String, String> mapForAdditionalHeaders) {
        // Stored before the request starts so the completion callbacks can reach it; this path
        // shows no progress dialog.
        listener = tokenMigrationListener;
        convertAtsToken(userLoginInfo, mapForAdditionalHeaders);
    }

    /**
     * Entry point to this migrator, showing a progress dialog meanwhile.
     *
     * @param activity                 Activity showing the progress dialog.
     * @param uerLogin                 User info which needs to be migrated
     * @param tokenMigrationListener   Listener which will be notified on completion.
     * @param mapForAdditionalHeaders  Additional headers passed with the requests.
     */
    public void migrateWithProgress(LoginSavedSelectionActivity activity, final userLogonInfo uerLogin,
                                    TokenMigrationListener tokenMigrationListener,
                                    final Map<String, String> mapForAdditionalHeaders) {
        this.listener = tokenMigrationListener;
        this.activity = activity;
        if (this.activity != null) {
            // The dialog is built and shown on the UI thread, while conversion starts right away
            // without waiting for it.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog = new ProgressDialog(TokenMigrator.this.activity);
                    // Non-cancelable, so it stays on screen until notifyMigrationDone dismisses
                    // it.
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage(TokenMigrator.this.activity.getString(ResourceIds.progressMessage));
                    progressDialog.show();
                }
            });
        }
        convertAtsToken(uerLogin, mapForAdditionalHeaders);
    }

    /**
     * Listener meant to notify whenever the ATS to ASTB conversion is done.
     */
    public interface TokenMigrationListener {
        /**
         * Receives either the saved token or a Token whose error code and localized message
         * describe the failure.
         */
        void tokenMigrationDone(Token token);
    }
}
