/*
 * Handles the reply to a refresh-token request for a saved login and writes the outcome into the
 * shared SavedPasswordLogin state. On failure it marks the fetch done, clears pending work and
 * reports the error. It then shows a relogin screen or an error dialog, or hands back a delivery
 * bean carrying the error and ends the login. On success it builds a Token, may move the user to
 * the CTN found in the id token, applies EAP or SNAP auth when configured and saves the token in
 * the background. It then either requests service info through ServiceInfoCallback or finishes the
 * login directly.
 */
package com.att.astb.lib.login;

import android.text.TextUtils;

import com.att.astb.lib.comm.util.beans.AuthenticationType;
import com.att.astb.lib.comm.util.beans.SDKDeliveryBean;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.exceptions.SDKError;
import com.att.astb.lib.ui.ReloginUI;
import com.att.astb.lib.util.ErrorConfigHelper;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.halox.HaloCHotUpdate.utils.HttpResourceProvider;
import com.att.halox.common.beans.AccountTypes;
import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.oauth.AccessTokenResponse;
import com.att.halox.common.utils.MyError;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

/**
 * A callback wrapper to receive RefreshToken API responses.
 */
class RefreshTokenCallback implements AccessTokenResponse {
    final SavedPasswordLogin savedPasswordLogin;
    final String userId;
    final String clientId;
    /**
     * Together with a non-null activity, this selects on-screen error handling over returning the
     * error in the delivery bean.
     */
    final boolean showError;

    RefreshTokenCallback(SavedPasswordLogin savedPasswordLogin, String userId, String clientId, boolean showError) {
        this.savedPasswordLogin = savedPasswordLogin;
        this.userId = userId;
        this.clientId = clientId;
        this.showError = showError;
    }

    @Override
    public void onTokenFailed(MyError error) {

        LogUtil.LogMe("FetchSessionRefreshToken: loadAccessTokenByRefreshToken, onTokenFailed");

        savedPasswordLogin.tokenFetched = true;

        savedPasswordLogin.clearPending();

        // The branches below read savedPasswordLogin.errorCode and errorMessage after this call.
        savedPasswordLogin.reportError(showError, error.getErrorMsg());

        if (showError && savedPasswordLogin.activity != null) {
            // Code 201.2 opens the relogin screen for this user instead of an error dialog.
            if (savedPasswordLogin.errorCode.equalsIgnoreCase("201.2")) {
                ReloginUI.showReLoginScreenAfterIdSelection(userId, LoginConfigLoader.getContext(), true);
            } else if (savedPasswordLogin.errorCode.equals("601")) {
                savedPasswordLogin.activity.showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("601"));
                String errorDescription = ErrorConfigHelper.getErrorText("601");
                String errorMsg = ErrorConfigHelper.getLocalizedErrorMessage("601");
                LogUtil.LogMe("FetchSessionRefreshToken: error_description: " + errorDescription +
                        " error_message: " + errorMsg + " error_code: 601");
            } else {
                savedPasswordLogin.activity.showErrorDialog(savedPasswordLogin.errorMessage);
            }
        } else {
            // Without on-screen handling, the error goes back to the caller as a bean built with
            // true, a null token and an SDKError holding the saved code and message; finishLogin
            // then ends the flow.
            savedPasswordLogin.deliveryBean = new SDKDeliveryBean(true, null,
                    new SDKError(savedPasswordLogin.errorCode, savedPasswordLogin.errorMessage));
            savedPasswordLogin.finishLogin();
        }
    }

    @Override
    public void onTokenSuccess(AuthsvcResponse authsvcResponse) {
        try {
            savedPasswordLogin.tokenFetched = true;
            LogUtil.LogMe("FetchSessionRefreshToken: loadAccessTokenByRefreshToken, onTokenSuccess");
            String accessToken = authsvcResponse.getAccess_token();
            // A new Token replaces any earlier one on savedPasswordLogin; below, the ATS token is
            // set to empty and kms is set to true.
            savedPasswordLogin.token = new Token(accessToken, userId);
            savedPasswordLogin.token.setId_token(authsvcResponse.getId_token());
            savedPasswordLogin.token.setState(authsvcResponse.getState());
            savedPasswordLogin.token.setAtsToken("");
            savedPasswordLogin.token.setScope(authsvcResponse.getScope());
            savedPasswordLogin.token.setToken_type(authsvcResponse.getToken_type());
            savedPasswordLogin.token.setExpires_in(authsvcResponse.getExpires_in());
            savedPasswordLogin.token.setClientID(clientId);
            savedPasswordLogin.token.setKms(true);
            savedPasswordLogin.token.setAccountType(AccountTypes.getAccountTypeByUserIdDomain(userId));

            savedPasswordLogin.token.setAuthNType(AuthenticationType.USER);
            savedPasswordLogin.token.setAuthNMethod(AuthenticationMethod.ID_PWD);

            String refreshToken = authsvcResponse.getRefresh_token();
            savedPasswordLogin.token.setRefresh_token(refreshToken);
            // The CTN is read from the decoded id token payload and may be empty, which the
            // migration check below allows for.
            String ctnCode = SdkUtils.getCtnId(SdkUtils.decodeJwtPayload(authsvcResponse.getId_token()));
            savedPasswordLogin.token.setCTN(ctnCode);

            // Exactly ten digits: "1234567890" matches, while "123-456-7890" or an email address
            // does not. ServiceInfoCallback also receives this flag.
            boolean isTenDigitUserId = userId.matches("^\\d{10}$");
            // Only a ten-digit id whose CTN is not part of it is moved. For example, user
            // 1234567890 with CTN 1234567899 has the data for 1234567890 removed and continues as
            // 1234567899. Because the check uses contains, a CTN such as 4567890 that appears
            // inside the id counts as the same user.
            if (isTenDigitUserId && !TextUtils.isEmpty(ctnCode) && !userId.contains(ctnCode)) {
                //old and new ctn value both are not empty and different. so migration stuff here

                //cleanup existing stale data
                SdkUtils.removeUser(userId);

                //set the new CTN as the user id for saving new data in all places
                savedPasswordLogin.token.setUserId(ctnCode);
            }

            // this code checks if EAP Auth or SNAP Auth needs to be invoked.
            if (LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.EAP_AUTH) ||
                    LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.SNAP)) {
                // applyAuthMethod receives the token before the save below starts, so anything it
                // sets on the token is saved too.
                savedPasswordLogin.applyAuthMethod(savedPasswordLogin.token);
            }

            // Started once the token has its refresh token, CTN, user id and auth method.
            AsyncTaskInstrumentation.execute(savedPasswordLogin.new SaveTokenTask(savedPasswordLogin.token));

            // Service info is requested only outside the ID-collision flow and only when a refresh
            // token exists; otherwise login completes here with the original userId.
            if (!VariableKeeper.isFromIDCollision && !
                    TextUtils.isEmpty(savedPasswordLogin.token.getRefresh_token())) {
                // ServiceInfoCallback calls proceedWithResponse and finishLogin on both success
                // and failure, so this branch does not call them itself.
                HttpResourceProvider.fetchServicesData(LoginConfigLoader.getContext(),
                        savedPasswordLogin.token.getRefresh_token(),
                        new ServiceInfoCallback(this, isTenDigitUserId, authsvcResponse));
            } else {
                savedPasswordLogin.proceedWithResponse(userId, authsvcResponse);
                savedPasswordLogin.finishLogin();
            }
        } catch (Exception e) {
            // Any exception in this method sets fetchFailed and sends error 500 through SdkUtils;
            // finishLogin is not called on this path.
            LogUtil.LogMe("FetchSessionRefreshToken: loadAccessTokenByRefreshToken, Exception e");
            savedPasswordLogin.fetchFailed = true;
            SdkUtils.sendErrorResponse("500", ErrorConfigHelper.getLocalizedErrorMessage("500"));
        }
    }
}
