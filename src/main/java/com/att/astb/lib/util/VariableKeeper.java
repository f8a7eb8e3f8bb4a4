/*
 * Process-wide settings and sign-in flow state, held as public static fields that any class can
 * read or overwrite without synchronization. Values persist across flows until something assigns
 * them again.
 */
package com.att.astb.lib.util;

import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.comm.util.handler.SDKTokenResponser;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.HaloCSDKInvokerID;
import com.att.astb.lib.sso.model.UserInfo;

import java.util.ArrayList;
import java.util.Properties;

public class VariableKeeper {
    /**
     * Used as the input encoding when parsing bundled XML, for example in
     * ZenKeyWelcomeActivity.initBuildInXml.
     */
    public static String charset = "UTF-8";

    /**
     * Set by ConsumerSdkConfig.buildClientId.
     */
    public static String currentClientID;
    public static String environment = "prod";
    public static String registrationDomain = null;
    public static String originationPoint = null;
    public static String logoName = null;
    public static String eapAuthsvcCode = "";
    public static String forgotPWDDomain = null;
    public static String forgotPWDReAuthDomain = null;
    public static String forgotUserDomain = null;
    public static String userID_preFill = null;
    public static boolean userID_Editable = true;
    public static boolean userID_Masking = false;
    public static boolean savePassword = false;
    public static String userID = null;
    public static String userPwd = null;
    public static boolean isForceLoginUser = true;
    public static AuthenticationMethod authenticationMethod = AuthenticationMethod.NATIVE_SSO;
    /**
     * Replaced by ConsumerSdkConfig.buildInvokerId.
     */
    public static HaloCSDKInvokerID currentInvoker = HaloCSDKInvokerID.DEFAULT_CLIENT;
    public static int DTV_DEVICE_TYPE = 0;
    public static String loginTitle = "";
    /**
     * Inserted into the ZenKey welcome label between the user ID and the suffix text.
     */
    public static String loginLabel = "";
    public static boolean isBackKeyEnabledOnLoginPage = true;
    public static boolean isBackKeyEnabledOnSavedPage = true;
    public static boolean isRegistrationLinkEnabled = true;
    public static boolean isForgotPasswordLinkEnabled = true;
    public static boolean isForgotUserIdLinkEnabled = true;
    public static boolean isShowSavePasswordEnabled = true;
    public static boolean isSavePasswordCheckedAsDefault = false;
    public static boolean isSavePasswordModalEnabled = false;
    public static boolean showErrorDialog = false;
    public static boolean showDigitalLifeRedirect = false;
    public static boolean showPrepaidRedirect = false;
    public static boolean showWelcomeScreen = true;
    public static Properties mProperties;
    public static boolean hasClientSetTwoFactorToEnabled;
    public static float density;
    public static String ctnFromDeviceAuthResponse = "";
    public static int screenWidthPixel;
    public static int screenHeightPixel;
    public static int screenHeightDip;
    public static int screenWidthDip;
    public static int screenResolution;
    public static boolean isFromIDCollision = false;
    /**
     * Passed to LoginActivity.startMe when the user leaves the ZenKey welcome screen to use a
     * different ID.
     */
    public static boolean isZenkeyTabletReg = false;
    public static boolean isSwitchUserAction = false;
    public static Token deviceAuthTokenForZK = null;
    public static ArrayList<UserInfo> userIDsForZK = null;
    public static String eapIdTokenInPushAuth = "";
    public static String authProgressToken = "";
    public static String savedIdAccessTokenInPushAuth = "";
    public static Object tokenAndPushListener = null;
    public static boolean isZKIdCollision = false;
    public static String tgip;
    /**
     * Used by the activities that start the ZenKey flow both to start it and to recognise its
     * result; it must differ from other request codes each of them uses.
     */
    public static final int ZENKEY_REQUEST_CODE = 1103;
    /**
     * Starts empty. ZenKeyWelcomeActivity reads it for its label and captures it as the user ID
     * for Continue, so it must be set before that activity is created.
     */
    public static String ZKeligibleUserId = "";
    public static SDKTokenResponser sdkTokenResponser;
    public static boolean is_idcollision = false;
    public static boolean isUserRemoved = false;
}
