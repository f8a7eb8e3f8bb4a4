package com.att.astb.lib.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.att.astb.lib.comm.util.beans.AuthenticationType;
import com.att.astb.lib.comm.util.beans.SDKDeliveryBean;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.comm.util.beans.userLogonInfo;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.ui.BaseActivity;
import com.att.astb.lib.util.ContextCipher;
import com.att.astb.lib.util.ErrorConfigHelper;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.halox.HaloCHotUpdate.utils.EndpointsManager;
import com.att.halox.common.beans.AccessTokenByRTBean;
import com.att.halox.common.beans.AccountTypes;
import com.att.halox.common.beans.AuthsvcResponse;

import java.util.Map;

import org.json.JSONObject;

/**
 * Signs a saved (keep-me-signed-in) user in again with the stored refresh token. The token
 * response goes to RefreshTokenCallback, which fills token and calls back into this object; the
 * result reaches the client through SdkUtils.
 */
public class SavedPasswordLogin {

    /**
     * Package-visible so RefreshTokenCallback and ServiceInfoCallback can fill and finish the
     * same login.
     */
    Token token;
    BaseActivity activity;
    String errorCode = "";
    String errorMessage = "";
    SDKDeliveryBean deliveryBean;
    boolean tokenFetched = false;
    boolean fetchFailed = false;

    private final Context context;
    /**
     * The authentication type reported to the metrics, e.g. "User_SavedPassword" or
     * "User_TouchID".
     */
    private final String from;
    private ProgressDialog progressDialog;

    public SavedPasswordLogin(Context context, String from) {
        this.context = context;
        this.from = from;
    }

    /**
     * Sign-in of a user picked on the saved users screen.
     */
    public void login(String userId, String clientId, String refreshToken, boolean showError,
                      ProgressDialog progressDialog, BaseActivity activity, Map<String, String> headers) {
        loginWithRefreshToken(userId, clientId, refreshToken, showError, progressDialog, activity, headers);
    }

    /**
     * Asks the token endpoint for new tokens with the refresh token. With showError and an
     * activity, a failure is shown there; otherwise it is delivered to the client.
     */
    public void loginWithRefreshToken(String userId, String clientId, String refreshToken, boolean showError,
                                      ProgressDialog progressDialog, BaseActivity activity, Map<String, String> headers) {
        this.progressDialog = progressDialog;
        this.activity = activity;
        LogUtil.LogMe("FetchSessionRefreshToken: loadAccessTokenByRefreshToken for " + userId);

        AccessTokenByRTBean bean = new AccessTokenByRTBean(refreshToken, clientId, null, null, null, null, null);
        bean.setRequestUrl(EndpointsManager.getRequestUrlForToken(context));
        LoginConfigLoader.getOAuthContext().refreshAccessToken(context, bean,
                new RefreshTokenCallback(this, userId, clientId, showError), headers);
    }

    /**
     * Refresh without any screen, for the client's fetchSessionRefreshToken.
     */
    public void refreshToken(String userId, String clientId, String refreshToken, Map<String, String> headers) {
        loginWithRefreshToken(userId, clientId, refreshToken, false, null, null, headers);
    }

    /**
     * Sets errorCode and errorMessage from the token endpoint's error text. The code is the first
     * word of its error_description when that is a code such as "205.4"; an answer naming 202, or
     * none that parses, means the saved sign-in is no longer valid (201.2); "ERROR-->" gives 601.
     */
    void reportError(boolean showError, String errorMsg) {
        fetchFailed = true;
        errorCode = "201.2";
        try {
            if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("ERROR-->")) {
                errorCode = "601";
            } else if (!TextUtils.isEmpty(errorMsg)) {
                String description = new JSONObject(errorMsg).getString("error_description");
                String code = SdkUtils.getFirstWord(description);
                if (code.matches("\\d+(\\.\\d+)*") && !code.contains("202")) {
                    errorCode = code;
                }
            }
        } catch (Exception e) {
            // keep the default error
        }
        errorMessage = ErrorConfigHelper.getLocalizedErrorMessage(errorCode);
        LogUtil.LogMe("FetchSessionRefreshToken: error_code: " + errorCode + " error_message: " + errorMessage
                + " showError: " + showError);
        trackResult(VariableKeeper.userID, errorCode, 0);
    }

    /**
     * Dismisses the waiting dialog, if any.
     */
    void clearPending() {
        if (progressDialog != null) {
            SdkUtils.dismissDialogSafely(activity, progressDialog);
            progressDialog = null;
        }
    }

    /**
     * Ends the login: the dialog goes, and an error prepared in deliveryBean is delivered.
     */
    void finishLogin() {
        clearPending();
        if (deliveryBean != null) {
            SdkUtils.deliverResponse(deliveryBean);
        }
    }

    /**
     * Saves the refreshed token as the last signed-in user and delivers it to the client.
     */
    void proceedWithResponse(String userId, AuthsvcResponse response) {
        clearPending();
        SdkUtils.handleTokenResponse(token);
        trackResult(userId, "0", 1);
    }

    /**
     * A user who signed in on the device (EAP or SNAP) keeps that method on the refreshed token.
     */
    void applyAuthMethod(Token token) {
        userLogonInfo stored = SdkUtils.loadUserLogonInfo(token.getUserId(), new ContextCipher(context));
        if (stored != null && stored.getToken() != null) {
            AuthenticationMethod method = stored.getToken().getAuthNMethod();
            if (method == AuthenticationMethod.EAP_AUTH || method == AuthenticationMethod.SNAP) {
                token.setAuthNType(AuthenticationType.DEVICE);
                token.setAuthNMethod(method);
            }
        }
    }

    private void trackResult(String userId, String statusCode, int successFlag) {
        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            String adobeAccountType = AccountTypes.getAdobeAccountType(AccountTypes.getAccountTypeByUserIdDomain(userId));
            SSAFMetricsProvider.getInstance().eventTracking("IPW", from, "formResponse", "Common_Login_Submit",
                    SSAFMetricsProvider.getInstance().getAuthsvcEndPoint(), "Sign In", "Body", true, statusCode,
                    successFlag, 0, userId, "", "Native", adobeAccountType, 0, 0);
        }
    }

    /**
     * Keeps the refreshed user in the single sign-on store, off the main thread.
     */
    class SaveTokenTask extends AsyncTask<Void, Void, Void> {
        private final Token taskToken;

        SaveTokenTask(Token token) {
            this.taskToken = token;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SdkUtils.saveTokenForSso(taskToken, taskToken.getAuthNType() == AuthenticationType.DEVICE
                    ? UserInfo.AuthType.DEVICE : UserInfo.AuthType.USER);
            return null;
        }
    }
}
