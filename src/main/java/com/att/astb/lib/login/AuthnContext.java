package com.att.astb.lib.login;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.att.astb.lib.authentication.AuthFlow;
import com.att.astb.lib.authentication.AuthListener;
import com.att.astb.lib.authentication.DeviceAuthenticator;
import com.att.astb.lib.comm.util.beans.AuthenticationRequest;
import com.att.astb.lib.comm.util.beans.DeviceUserInfo;
import com.att.astb.lib.comm.util.beans.SDKDeliveryBean;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.comm.util.beans.userLogonInfo;
import com.att.astb.lib.comm.util.handler.AuthenticationResponse;
import com.att.astb.lib.comm.util.handler.ConfigButtonClickListener;
import com.att.astb.lib.comm.util.handler.SDKTokenResponser;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.HaloCSDKInvokerID;
import com.att.astb.lib.constants.IntentConstants;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.exceptions.SDKError;
import com.att.astb.lib.login.biometric.BiometricHelper;
import com.att.astb.lib.login.silentlogin.SilentLoginCredentials;
import com.att.astb.lib.sso.SSOHelper;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.ui.LoginSavedSelectionActivity;
import com.att.astb.lib.ui.ReloginUI;
import com.att.astb.lib.util.ConsumerSdkConfig;
import com.att.astb.lib.util.ContextCipher;
import com.att.astb.lib.util.ErrorConfigHelper;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.Md5Utils;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.halox.common.beans.AccountTypes;
import com.att.halox.common.beans.AuthsvcError;
import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.beans.XEnv;
import com.att.halox.common.utils.XEnvManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * This class is a singleton that hosts the public API. The application obtains it through
 * {@link #getAuthnContext(Context)} with the application context.
 */
public final class AuthnContext {

	/**
	 * Holds the single instance. It is created only inside the synchronized factory, and
	 * DestroySDK sets it back to null so that the next factory call builds a fresh instance.
	 */
	private static volatile AuthnContext authnContext = null;
	private static final String TAG = AuthnContext.class.getSimpleName();

	private ConfigButtonClickListener configButtonClickListener;

	private AuthnContext() {
		setupVars();
	}

	/**
	 * This is a singleton factory method that returns the reference to the <b>AuthnContext</b> 
	 * It needs Application context as argument. If the argument is not the application context, an
	 * IllegalArgumentException will be thrown.
	 * This factory method can be invoked in Application's onCreate method
	 * Override on APPLICATION class
     * <p>
	 * Pseudo code, required AndroidManifest Configuration:
	 * <pre>
	 * &lt;application
	 * android:name=&quot;xxx.xxx.Application&quot;&gt;
     * &lt;/application&gt;
     * </pre>
     * 
     * <pre>
	 * public class Application extends android.app.Application{
	 * 
	 * 	@Override
	 * 	public void onCreate() {
	 * 		super.onCreate();
	 * 		AuthnContext authCntx = AuthnContext.getAuthnContext(this);
	 * 		authCntx.initialize(create SDKConfiguration object);
	 * 	}
     * }
     * </pre>
	 *
	 * 
	 * @param context - application context object
	 * @return - AuthnContext Singleton object
	 */
	public static synchronized AuthnContext getAuthnContext(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("app context is null");
		}

		// Only an Application instance passes this check. Any other Context, such as an Activity,
		// is rejected even though it could reach the application context.
		if (context instanceof Application) {
			// OK, the context is the application context.
		} else {
			throw new IllegalArgumentException(
					"context object must be application context");
		}

		// The context is stored before the instance is created because the constructor's setupVars
		// reads it through LoginConfigLoader.getContext(). It is stored again on every call, even
		// when the instance already exists.
		LoginConfigLoader.setContext(context);

		// The check runs under the class lock of this synchronized method, so concurrent first
		// calls still build only one instance.
		if (authnContext == null) {	
			authnContext = new AuthnContext();
		}
		return authnContext;
	}

	/**
	 * This API initializes the SDK with the client id, environment and language of the
	 * given configuration and migrates previously saved TGuard accounts.
	 * 
	 * @param sdkConfig - SDK Configuration object
	 */
	public void initialize(ConsumerSdkConfig sdkConfig) {

		if (sdkConfig == null) {
			throw new IllegalArgumentException("invalid configuration");
		}
		// The order matters. The client id is saved before initHaloCoreSDK builds the
		// LoginConfigLoader from the same config. The TGuard migration runs last because it
		// compares each saved account with LoginConfigLoader.getSdkConfig().getCurrentClientId().
		setUpAppID(sdkConfig.getCurrentClientId());
		setUpEnv(sdkConfig.getCurrentEnv());
		setUpLanguage(sdkConfig.getCurrentLanguage());
		initHaloCoreSDK(sdkConfig);
		processPreviouslySavedTGuardAccounts(); // Step - processing tguard to
												// halo flow

	}

	/**
	 * This API decides if the welcome screen is shown. The value can only be changed
	 * while the current setting is still true.
	 * 
	 * @param flag - show the welcome screen or not
	 */
	public void showWelcomeScreen(boolean flag) {
		// This is a one-way switch. Once it is set to false, later calls with true are ignored for
		// the rest of the process.
		if (VariableKeeper.showWelcomeScreen) {
			VariableKeeper.showWelcomeScreen = flag;
		}
	}
    /**
     * this api supports the dark mode: when enabled the night mode follows the system setting,
     * otherwise the night mode is turned off
     * @param enable the flag allowed the client to set up the mode
     */
	public void enableDarkModeSupport(boolean enable){
	    if( enable ){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

	/**
	 * This API is used from the application for initiating the SSO. The result is
	 * delivered to the given callback.
	 * @param callback CallBack function to handle the SSO operation
	 * @param isUserRemoved boolean (e.g., true / false), kept for the authentication flow
	 */
	public void acquireUserAuthnContext(final SDKTokenResponser callback, boolean isUserRemoved) {
		acquireUserAuthnContext(callback, isUserRemoved, null);
	}
	
	/**
	 * This API is used from the application for initiating the SSO. The result is
	 * delivered to the given callback.
	 * @param callback CallBack function to handle the SSO operation
	 * @param isUserRemoved boolean (e.g., true / false), kept for the authentication flow
	 * @param dynamicParamsMap additional params to be passed in the request Map<String, String>
	 */
	public void acquireUserAuthnContext(final SDKTokenResponser callback, boolean isUserRemoved, Map<String, String> dynamicParamsMap) {
		// Per-flow state is reset here. A regular login clears the switch-user and force-login
		// markers left by an earlier performSwitchUser call.
		VariableKeeper.sdkTokenResponser = callback;
		VariableKeeper.isSwitchUserAction = false;
		VariableKeeper.isForceLoginUser = false;
		VariableKeeper.isUserRemoved = isUserRemoved;

		// A new set replaces the one left by any earlier flow instead of clearing it in place.
		LoginConfigLoader.secondarySet = new HashSet<>();
		if (LoginConfigLoader.getContext() != null) {
			AuthFlow.authenticate(LoginConfigLoader.getContext(), dynamicParamsMap);
		} else {
			SdkUtils.sendErrorResponse("1001", "Context object is null");
		}
	}

	/**
	 * This API is used from the application to show the re-login UI for the most recently
	 * signed-in user. It needs a call back to handle the output of this operation.
	 * @param shouldReAuth boolean flag passed to the re-login UI
	 * @param shouldDoUpdate boolean flag, currently not used
	 * @param callback    CallBack function to handle the SSO operation
	 *
	 */
	public void authAuthRelogin(final boolean shouldReAuth,
								final boolean shouldDoUpdate, final SDKTokenResponser callback) {
		authAuthRelogin(shouldReAuth, shouldDoUpdate, callback, null);
	}
	
	/**
	 * This API is used from the application to show the re-login UI for the most recently
	 * signed-in user. It needs a call back to handle the output of this operation.
	 * @param shouldReAuth boolean flag passed to the re-login UI
	 * @param shouldDoUpdate boolean flag, currently not used
	 * @param callback    CallBack function to handle the SSO operation
	 * @param dynamicParamsMap  additional params to be passed in the request Map<String, String>
	 *
	 */
	public void authAuthRelogin(final boolean shouldReAuth,
			final boolean shouldDoUpdate, final SDKTokenResponser callback, Map<String, String> dynamicParamsMap) {
		// The callback is stored before any check, so every path below, error paths included, runs
		// with this callback registered.
		VariableKeeper.sdkTokenResponser = callback;

		if (LoginConfigLoader.getContext() != null) {
			GetMostRecentUserInfo(new FetchUserInfoListener() {
				@Override
				public void onSucess(userLogonInfo userInfo) {
					// A stored profile without a token counts as no user and produces error 201.9.
					if (userInfo != null && userInfo.getToken() != null) {
						VariableKeeper.userID = userInfo.getUserid();
						ReloginUI.showReAuthOrDoUpdate(shouldReAuth, dynamicParamsMap);
					} else {
						SdkUtils.sendErrorResponse("201.9",
								ErrorConfigHelper.getLocalizedErrorMessage("201.9"));
					}
				}
			}, dynamicParamsMap);
		} else {
			SdkUtils.sendErrorResponse("1001", "Context object is null");
		}
		
	}

	/**
	 * Looks up the user info of the most recently signed-in user and passes it to the listener.
	 * The refresh token is cleared before it is returned.
	 *
	 * @param listener - receives the user info, or null if none is found
	 */
	public void GetMostRecentUserInfo(FetchUserInfoListener listener) {
		GetMostRecentUserInfo(listener, null);
	}

	/**
	 * Looks up the user info of the most recently signed-in user and passes it to the listener.
	 * A token profile that still needs migration is migrated first.
	 * The refresh token is cleared before it is returned.
	 *
	 * @param listener - receives the user info, or null if none is found
	 * @param dynamicParams additional params to be passed in the request Map<String, String>
	 */
	public void GetMostRecentUserInfo(final FetchUserInfoListener listener, Map<String, String> dynamicParams) {
		// Without a context the listener still gets exactly one call, with null.
		if (LoginConfigLoader.getContext() != null) {
			userLogonInfo lastUserInfo = getInfoForLastLoginId();
			// A profile that holds only an ATS token is migrated first. Afterwards the profile is
			// read again from storage, and the listener receives that re-read object rather than
			// lastUserInfo.
			if (SdkUtils.hasOnlyAtsToken(lastUserInfo)) {
				new TokenMigrator(LoginConfigLoader.getContext())
						.migrate(lastUserInfo, new TokenMigrator.TokenMigrationListener() {
							@Override
							public void tokenMigrationDone(Token tokenObj) {
								userLogonInfo info = getInfoForLastLoginId();
								if (info != null && info.getToken() != null) {
									// The refresh token is blanked on the object handed to the
									// listener, so callers never receive it.
									info.getToken().setRefresh_token("");
								}
								listener.onSucess(info);
							}
						}, dynamicParams);
			} else {
				if (lastUserInfo != null && lastUserInfo.getToken() != null) {
					lastUserInfo.getToken().setRefresh_token("");
				}
				listener.onSucess(lastUserInfo);
			}
		} else {
			listener.onSucess(null);
		}
	}

	/**
	 * This API is used from the application to refresh the token.
	 *
	 * @param callback
	 *            CallBack function to handle the response of the Fetch Refresh
	 *            Token Operation
	 */
	public void fetchSessionRefreshToken(final SDKTokenResponser callback) {
		fetchSessionRefreshToken(callback, null);
	}

	/**
	 * This API is used from the application to refresh the token.
	 *
	 * @param callback
	 *            CallBack function to handle the response of the Fetch Refresh
	 *            Token Operation
	 *            @param dynamicParams
	 *            additional params to be passed in the request Map<String, String>
	 */
	@SuppressWarnings("Duplicates")
	public void fetchSessionRefreshToken(final SDKTokenResponser callback, Map<String, String> dynamicParams) {

		VariableKeeper.sdkTokenResponser = callback;

		// Error order: a missing context gives 1001, then no network gives 600, then no stored
		// user or token gives 201.9. The network check comes before the user check, so 600 wins
		// even when no user is stored.
		if (LoginConfigLoader.getContext() != null) {
			// 1: Check TokenSession token availability
			userLogonInfo userInfo = getInfoForLastLoginId();
			if(!SdkUtils.isNetworkAvailable()) {
				SdkUtils.sendErrorResponse("600", ErrorConfigHelper.getLocalizedErrorMessage("600"));
				LogUtil.LogMe("AuthnContext"+ "error_description: "+(ErrorConfigHelper.getErrorText("600"))+" error_message: "+ErrorConfigHelper.getLocalizedErrorMessage("600")
						+ " error_code: "+("600"));
				return;
			}
			if (userInfo != null && userInfo.getToken() != null) {
				// Step-1: Token profile needs to be migrated
				if (SdkUtils.hasOnlyAtsToken(userInfo)) {
					new TokenMigrator(LoginConfigLoader.getContext())
							.migrate(
									userInfo,
									new TokenMigrator.TokenMigrationListener() {
										@Override
										public void tokenMigrationDone(
												Token tokenObj) {

											//Token Generation Response
											if (!TextUtils.isEmpty(tokenObj.getTokenValue())) {
												// successful retrieval
												tokenObj.setRefresh_token("");
												// On success the refresh token is blanked and the
												// dummy user id domain is stripped before the token
												// reaches the client.
												tokenObj.setUserId(AccountTypes.removeDummyUserIdDomain(tokenObj.getUserId()));

												SdkUtils.deliverResponse(new SDKDeliveryBean(false,
														tokenObj, null));
											} else {
												// In case of failed migration,
												// appropriate failure response
												// is passed

												SdkUtils.sendErrorResponse(
														tokenObj.getError_code(),
														tokenObj.getError_msg());
											}

										}
									}, dynamicParams);
				}
				// Step-2: Token profile is already migrated
				else {
					// The user id is recorded before the refresh request so the rest of the flow
					// knows which user it serves.
					VariableKeeper.userID = userInfo.getUserid();
					// An already migrated profile is refreshed with its stored refresh token. The
					// response is delivered by SavedPasswordLogin, not here.
					new SavedPasswordLogin(LoginConfigLoader.getContext(), "User_SavedPassword")
							.refreshToken(userInfo.getUserid(),
									userInfo.getClientID(),
									userInfo.getToken().getRefresh_token(),
									dynamicParams);
				}
			} else {
				SdkUtils.sendErrorResponse("201.9",
						ErrorConfigHelper.getLocalizedErrorMessage("201.9"));
			}

		} else {
			SdkUtils.sendErrorResponse("1001", "Context object is null");
		}

	}

	/**
	 * This method sets whether the prepaid (GoPhone) redirect is offered on the
	 * welcome screen.
	 * 
	 * @param flag
	 *            - Welcome screen goPhone Option
	 */
	public void allowGoPhoneRedirect(boolean flag) {

		VariableKeeper.showPrepaidRedirect = flag;

	}

	/**
	 * This method sets whether the digital life redirect link is offered in the
	 * welcome screen.
	 * 
	 * @param flag
	 *            - digital life redirect status
	 */
	public void allowDigitalLifeRedirect(boolean flag) {

		VariableKeeper.showDigitalLifeRedirect = flag;

	}

	/**
	 * This method sets whether the client has enabled two factor authentication.
	 * 
	 * @param flag
	 *            - Client 2 factor status
	 */
	public void setClient2FAEnabled(boolean flag) {

		VariableKeeper.hasClientSetTwoFactorToEnabled = flag;
	}

	/**
	 * This method is to set user ID Mask required TRUE, the user ID will display ******
	 * @param isMask
	 *        - user ID Mask requirement
	 */
	public void useridMaskRequired (boolean isMask){
		VariableKeeper.userID_Masking = isMask;

	}

	/**
	 * This method is to set user name editable, allow user select and change id
	 * @param isEditable
	 *        - user name editable requirement
	 */
	public void useridEditable (boolean isEditable){
		VariableKeeper.userID_Editable = isEditable;

	}


	public void setLoginLogo(String logoName){
		if(logoName != null){
			VariableKeeper.logoName = logoName;
		}
	}

	/**
	 * This api destroys the OAuth context and clears the SDK configuration and the
	 * singleton reference.
	 */
	public void DestroySDK() {
		// The OAuth context is destroyed before its reference is dropped. The context stored by
		// getAuthnContext is left in place.
		if (LoginConfigLoader.getOAuthContext() != null) {
			LoginConfigLoader.getOAuthContext().destroyOAuthContext();
			LoginConfigLoader.setOAuthContext(null);
		}
		LoginConfigLoader.setSdkConfig(null);
		authnContext = null;
		
	}

	/**
	 * Looks up the stored userInfo identified by the given user identifier.
	 * The refresh token is cleared before it is returned.
	 * 
	 * @param userId
	 *            - User Identifier string
	 * @return - User information object, or null if none is found
	 */
	public userLogonInfo GetUserInfo(String userId) {

		return GetUserInfo(userId, null);
	}
	
	/**
	 * Looks up the stored userInfo identified by the given user identifier.
	 * A token profile that still needs migration is migrated as well.
	 * The refresh token is cleared before it is returned.
	 * 
	 * @param userId
	 *            - User Identifier string
	 * @param dynamicParams
	 *            additional params to be passed in the request Map<String, String>
	 * @return - User information object, or null if none is found
	 */
	public userLogonInfo GetUserInfo(String userId, Map<String, String> dynamicParams) {
		userLogonInfo info = null;
		
		// An empty id or a missing context returns null without touching storage.
		if (!TextUtils.isEmpty(userId) && LoginConfigLoader.getContext() != null) {
			// The given id is mapped to the form under which it is stored. Only that stored id is
			// used to load the profile.
			String storedUserId = SdkUtils.findStoredUserId(userId);
			if (!TextUtils.isEmpty(storedUserId)) {
				info =SdkUtils.loadUserLogonInfo(storedUserId,
						new ContextCipher(LoginConfigLoader.getContext()));

				// The migration is started without a listener, and this method returns the info it
				// loaded itself.
				if (SdkUtils.hasOnlyAtsToken(info)) {
					new TokenMigrator(LoginConfigLoader.getContext())
							.migrate(info, null, dynamicParams);
				}

				// Only the returned object has its refresh token blanked.
				if (info != null && info.getToken() != null){
					//clear refresh token when returning it to the client
					info.getToken().setRefresh_token("");
				}
			}

		}
		
		return info;

	}
	

	/**
	 * This API is used from the application to show the re-login UI for the given stored user id.
	 * 
	 * @param callback CallBack function to handle the SSO operation
	 */
	public void authAuthRelogin(final boolean shouldReAuth,
								final boolean shouldDoUpdate, final String userId,
								final SDKTokenResponser callback) {
		authAuthRelogin(shouldReAuth, shouldDoUpdate, userId, callback, null);
	}

	/**
	 * This API is used from the application to show the re-login UI for the given stored user id.
	 * 
	 * @param callback CallBack function to handle the SSO operation
	 * @param dynamicParamsMap
	 *            additional params to be passed in the request Map<String, String>
	 */
	public void authAuthRelogin(final boolean shouldReAuth,
			final boolean shouldDoUpdate, final String userId,
			final SDKTokenResponser callback, Map<String, String> dynamicParamsMap) {

		VariableKeeper.sdkTokenResponser = callback;

		if (LoginConfigLoader.getContext() != null) {

			// The user id is not checked for emptiness here. An id that cannot be resolved to a
			// stored one produces error 201.9.
			String storedUserId = SdkUtils.findStoredUserId(userId);
			if (!TextUtils.isEmpty(storedUserId)) {
				// The stored form of the id, not the caller's, becomes the current user for the
				// re-login UI.
				VariableKeeper.userID = storedUserId;
				ReloginUI.showReAuthOrDoUpdate(shouldReAuth, dynamicParamsMap);
			} else {
				SdkUtils.sendErrorResponse("201.9",
						ErrorConfigHelper.getLocalizedErrorMessage("201.9"));
			}

		} else {
			SdkUtils.sendErrorResponse("1001", "Context object is null");
		}
	
	}

	/**
	 * This API is used from the application to refresh the token of the given stored user id.
	 *  
	 * @param callback CallBack function to handle the response of the Fetch Refresh Token Operation
	 */
	public void fetchSessionRefreshToken(final String userId, final SDKTokenResponser callback) {
		fetchSessionRefreshToken(userId, callback, null);
	}

	/**
	 * This API is used from the application to refresh the token of the given stored user id.
	 *  
	 * @param callback CallBack function to handle the response of the Fetch Refresh Token Operation
	 * @param dynamicParams  additional params to be passed in the request Map<String, String>
	 */
	@SuppressWarnings("Duplicates")
	public void fetchSessionRefreshToken(final String userId, final SDKTokenResponser callback, Map<String, String> dynamicParams) {

		VariableKeeper.sdkTokenResponser = callback;

		if (LoginConfigLoader.getContext() != null) {

			String storedUserId = SdkUtils.findStoredUserId(userId);
			if (!TextUtils.isEmpty(storedUserId)) {

				userLogonInfo userInfo = SdkUtils
						.loadUserLogonInfo(storedUserId, new ContextCipher(LoginConfigLoader.getContext()));
				// A profile whose token is missing falls through to the 201.9 error below.
				if (userInfo != null && userInfo.getToken() != null) {
					// Step-1: Token profile needs to be migrated
					if (SdkUtils.hasOnlyAtsToken(userInfo)) {
						new TokenMigrator(LoginConfigLoader.getContext())
								.migrate(userInfo, new TokenMigrator.TokenMigrationListener() {

									@Override
									public void tokenMigrationDone(Token tokenObj) {

										//Token Generation Response
										if (!TextUtils.isEmpty(tokenObj.getTokenValue())) {
											// successful retrieval
											tokenObj.setRefresh_token("");
											tokenObj.setUserId(AccountTypes.removeDummyUserIdDomain(tokenObj.getUserId()));
											SdkUtils.deliverResponse(new SDKDeliveryBean(false,
													tokenObj, null));
										} else {
											// In case of failed migration,
											// appropriate failure response
											// is passed

											SdkUtils.sendErrorResponse(
													tokenObj.getError_code(),
													tokenObj.getError_msg());
										}

									}
								}, dynamicParams);
					}
					// Step-2: Token profile is already migrated
					else {
						VariableKeeper.userID = userInfo.getUserid();
						new SavedPasswordLogin(LoginConfigLoader.getContext(),
								"User_SavedPassword").refreshToken(
								userInfo.getUserid(),
								userInfo.getClientID(),
								userInfo.getToken().getRefresh_token(),
								dynamicParams);
					}
					// Returning here ensures error 201.9 is sent only when no stored user or token
					// was found.
					return;
				}
			}
			SdkUtils.sendErrorResponse("201.9",
					ErrorConfigHelper.getLocalizedErrorMessage("201.9"));

		} else {
			SdkUtils.sendErrorResponse("1001", "Context object is null");
		}
	}

	/**
	 * This API allows client to set the domain for registration. Empty values are ignored.
	 *
	 * @param domain
	 */
	public void setRegistrationDomain(String domain) {
		LogUtil.LogMe("setRegistrationDomain value : " + domain);
		if (!TextUtils.isEmpty(domain)) {
			VariableKeeper.registrationDomain = domain;
		}
	}

	/**
	 * This API allows client to set the domain for forgot user ID. Empty values are ignored.
	 *
	 * @param domain
	 */
	public void setForgotUserDomain(String domain) {
		LogUtil.LogMe("setForgotUserDomain value : " + domain);
		if (!TextUtils.isEmpty(domain)) {
			VariableKeeper.forgotUserDomain = domain;
		}
	}

	/**
	 * This API allows client to set the domain for forgot password. Empty values are ignored.
	 *
	 * @param domain
	 */
	public void setForgotPWDomain(String domain) {
		LogUtil.LogMe("setForgotPWDomain value : " + domain);
		if (!TextUtils.isEmpty(domain)) {
			VariableKeeper.forgotPWDDomain = domain;
		}
	}

	/**
	 * This API allows client to set the domain for forgot password during re-authentication.
	 * Empty values are ignored.
	 *
	 * @param domain
	 */
	public void setForgotPWReAuthDomain(String domain) {
		LogUtil.LogMe("setForgotPWReAuthDomain value : " + domain);
		if (!TextUtils.isEmpty(domain)) {
			VariableKeeper.forgotPWDReAuthDomain = domain;
		}
	}

	/**
	 * This API allows the customer of SDK to set the origination point identifier.
	 * Empty values are ignored.
	 *
	 * @param identifier case sensitive
	 */
	public void setOriginationPoint(String identifier) {
		LogUtil.LogMe("setOriginationPoint value : " + identifier);
		if (!TextUtils.isEmpty(identifier)) {
			VariableKeeper.originationPoint = identifier;
		}
	}

	/**
	 * This api should be invoked by the customer by providing the clientId associated with the app.
	 * The value is kept in memory and saved in the shared preferences.
	 * @param appID -  registered appid
	 */
	public void setUpAppID(String appID) {

		// An empty id, or a call before a context is set, leaves both the in-memory value and the
		// saved preference unchanged.
		if (LoginConfigLoader.getContext() != null && !TextUtils.isEmpty(appID)) {
			VariableKeeper.currentClientID = appID;

			// Mode 0 is Context.MODE_PRIVATE.
			LoginConfigLoader.getContext().getSharedPreferences("ParameterConfig", Context.MODE_PRIVATE)
					.edit().putString("current_clientID", appID).apply();
		}

	}

	/**
	 * Before you initiate SDK calls, make sure to choose the correct server by specifying the environment through this SDK API.
	 * A null, NONE or PROD environment selects "prod".
	 * @param xEnv - environment object
	 */
	public void setUpEnv(XEnv xEnv){
		// The environment is saved before it is mapped. An unrecognised value is still saved, but
		// the early return below leaves VariableKeeper.environment unchanged.
		XEnvManager.SaveUpdateCurrentXEnv(LoginConfigLoader.getContext(), xEnv);

        String currentEnv;
		if (xEnv != null) {
            // NONE and PROD both map to "prod", and so does null.
            if (xEnv.equals(XEnv.NONE) || xEnv.equals(XEnv.PROD)) {
                  currentEnv = "prod";
            } else if (xEnv.equals(XEnv.ST)) {
                  currentEnv = "ST";
            } else if (xEnv.equals(XEnv.CT)) {
                  currentEnv = "CT";
            } else if (xEnv.equals(XEnv.IT)) {
                  currentEnv = "IT";
            } else if (xEnv.equals(XEnv.DEV)) {
                  currentEnv = "DEV";
            } else if (xEnv.equals(XEnv.PREPROD)) {
                  currentEnv = "PREPROD";
            } else {
                  return;
            }
		} else {
            currentEnv = "prod";
		}
        VariableKeeper.environment = currentEnv;
	}

	/**
	 * Saves the language used by the SDK screens.
	 * @param language - SDK language
	 */
	public void setUpLanguage(SDKLIB_LANGUAGE language) {
		if (LoginConfigLoader.getContext() != null) {
			SharedPreferences preferences = LoginConfigLoader.getContext()
					.getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);
			LogUtil.LogMe("the language is :" + language.name());
			preferences.edit().putString("sdkliblanguage", language.name()).apply();
		}
	}

	/**
	 * This API sets the user id pre-filled in the login UI. Null or blank values clear it.
	 * @param userID             - User Identifier
	 */
	public void useridPreFill(String userID) {
		// Null, empty and whitespace-only ids all clear the pre-fill. Any other id is stored
		// trimmed, so "  abc " becomes "abc".
		if("".equals(userID) || userID == null || "".equals(userID.trim())){
			VariableKeeper.userID_preFill = "";
		} else {
			VariableKeeper.userID_preFill = userID.trim();
		}

	}

	/**
	 * @param isBiometricEnabled - whether biometric login is enabled
	 */
	public void setBiometricEnable(boolean isBiometricEnabled) {
		BiometricHelper.saveBiometricEnabled(isBiometricEnabled, LoginConfigLoader.getContext());
	}

	/**
	 * @return isBiometricEnabled
	 */
	public Boolean isBiometricEnabled() {
		return BiometricHelper.isBiometricEnabled(LoginConfigLoader.getContext());
	}

	/**
	 * Clients can call this API to enable/disable fallback to device password.
	 *
	 * @param enable
	 */
	public void shouldFallbackToDevicePassword(boolean enable) {
		BiometricHelper.saveFallbackEnabled(enable, LoginConfigLoader.getContext());
	}

	/**
	 * Clients can retrieve if device password fallback is enabled
	 * @return - true if fallback is enabled, false otherwise
	 */
	public Boolean isFallbackToDevicePasswordEnabled() {
		return BiometricHelper.isFallbackEnabled(LoginConfigLoader.getContext());
	}

	/**
	 * This API starts the saved user selection screen to switch the user.
	 * @param isRemoved             - User remove status
	 * @param isForceLogin          - force login flag
	 * @param handler               - The call back function to deal with the login status
	 */

	public void performSwitchUser(boolean isRemoved, boolean isForceLogin, final SDKTokenResponser handler) {

		VariableKeeper.isForceLoginUser = false;
		// Marks this flow as a user switch, unlike acquireUserAuthnContext, which clears the
		// marker.
		VariableKeeper.isSwitchUserAction = true;

		VariableKeeper.isForceLoginUser = isForceLogin;
		VariableKeeper.sdkTokenResponser = handler;
		VariableKeeper.isUserRemoved = isRemoved;

		// The set is replaced, as in acquireUserAuthnContext, so that each flow starts with an
		// empty one.
		LoginConfigLoader.secondarySet = new HashSet<>();

		if(LoginConfigLoader.getContext()!= null) {
			// The selection screen is started from the application context rather than from an
			// Activity.
			LoginSavedSelectionActivity.startFromAppContext(LoginConfigLoader.getContext());
		} else{
			SdkUtils.sendErrorResponse("1001", "Context object is null");
		}
	}

	/**
	 * This API is the initiate point for LogOut. In addition, the first native SSO user
	 * of the current client is marked as removed on a background thread.
	 */
	public void initiateUserLogout(){
        // The logout of all users is started on the calling thread. The SSO bookkeeping below runs
        // afterwards on a separate thread, and its result is not reported to the caller.
        SdkUtils.logoutAllUsers(null);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					SSOHelper ssoHelper = new SSOHelper(LoginConfigLoader.getContext());

					String currentClientID = VariableKeeper.currentClientID;
					UserInfo.AuthMethod authMethod = UserInfo.AuthMethod.SSONATIVEAPP;
					ArrayList<UserInfo> newUserInfoSet = ssoHelper.fetchNativeSsoUsers(currentClientID, false, authMethod);

					LogUtil.LogMe("new user set : " + newUserInfoSet.toString());

					// Only the first native SSO user returned for the current client is marked as
					// removed. The second fetch is used only for logging.
					if (newUserInfoSet.size() > 0) {
						UserInfo toUpdate = newUserInfoSet.get(0);
						toUpdate.setUserRemoved(true);
						ssoHelper.saveUser(toUpdate);
					}

					newUserInfoSet = ssoHelper.fetchNativeSsoUsers(currentClientID, false, authMethod);
					LogUtil.LogMe("new user set updated: " + newUserInfoSet.toString());
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.LogMe("Error while logout : " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * This API is the initiate point for LogOut with additional request params. In addition, the
	 * first native SSO user of the current client is marked as removed on a background thread.
	 * @param dynamicParams additional params to be passed in the request Map<String, String>
	 */
	public void initiateUserLogout(Map<String, String> dynamicParams){
        SdkUtils.logoutAllUsers(dynamicParams);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					SSOHelper ssoHelper = new SSOHelper(LoginConfigLoader.getContext());

					String currentClientID = VariableKeeper.currentClientID;
					UserInfo.AuthMethod authMethod = UserInfo.AuthMethod.SSONATIVEAPP;
					ArrayList<UserInfo> newUserInfoSet = ssoHelper.fetchNativeSsoUsers(currentClientID, false, authMethod);

					LogUtil.LogMe("new user set : " + newUserInfoSet.toString());

					// Same rule as the overload without parameters: only the first user returned
					// is marked removed.
					if (newUserInfoSet.size() > 0) {
						UserInfo toUpdate = newUserInfoSet.get(0);
						toUpdate.setUserRemoved(true);
						ssoHelper.saveUser(toUpdate);
					}

					newUserInfoSet = ssoHelper.fetchNativeSsoUsers(currentClientID, false, authMethod);
					LogUtil.LogMe("new user set updated: " + newUserInfoSet.toString());
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.LogMe("Error while logout : " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * This API initiates the user logout for a specific logged-in id.
	 * @param userid - The user id the client wants to logout.
	 */
	public void initiateUserLogout(final String userid) {
		// This overload calls SdkUtils.logoutUser, while the overload with parameters calls
		// revokeTokensAndLogout.
		SdkUtils.logoutUser(userid);
	}

	/**
	 * @param userid - The user id the client wants to logout.
	 * @param dynamicParams additional params to be passed in the request Map<String, String>
	 */
	public void initiateUserLogout(final String userid, Map<String, String> dynamicParams) {
		SdkUtils.revokeTokensAndLogout(userid, dynamicParams);
	}

	@SuppressWarnings("Duplicates")
	public void thirdPartyDeviceAuthentication(AuthenticationRequest request,
			AuthenticationResponse authResponse) {
		thirdPartyDeviceAuthentication(request, authResponse, null);
	}

	/**
	 * Authenticates the device through EAP-AUTH or SNAP and reports the result to authResponse.
	 * The client id and redirect URI of the request, when set, replace the configured ones.
	 * @param request - the authentication request details, may be null
	 * @param authResponse - callback handler
	 * @param dynamicParams additional params to be passed in the request Map<String, String>
	 */
	@SuppressWarnings("Duplicates")
	public void thirdPartyDeviceAuthentication(AuthenticationRequest request,
											   final AuthenticationResponse authResponse, Map<String, String> dynamicParams) {
		String currentClientID = VariableKeeper.currentClientID;
		String redirectURI = IntentConstants.redirectUri;

		if (request != null) {
			// Non-empty values in the request replace the configured client id and redirect URI.
			// Empty fields keep the defaults.
			if (!(TextUtils.isEmpty(request.clientID))) {
				currentClientID = request.clientID;
			}
			if (!(TextUtils.isEmpty(request.redirectURI))) {
				redirectURI = request.redirectURI;
			}
		}

		// Device authentication is attempted only when SdkUtils.isAttCarrier() holds. Otherwise
		// error 3002 is reported at once, without any request.
		if (SdkUtils.isAttCarrier()) {
			Set<AuthenticationMethod> authMethods = new HashSet<AuthenticationMethod>();

			// Both EAP-AUTH and SNAP are offered to the authenticator.
			authMethods.add(AuthenticationMethod.EAP_AUTH);
			authMethods.add(AuthenticationMethod.SNAP);

			new DeviceAuthenticator(new AuthListener() {
				@Override
				public void onSuccess(AuthsvcResponse authsvcResponse,
						JSONObject jsonObject, DeviceAuthenticator.DeviceAuthType authType) {
					String ctnID = SdkUtils.getCtnId(jsonObject);
					String accessToken = authsvcResponse.getAccess_token();
					DeviceUserInfo deviceUserInfo = new DeviceUserInfo(ctnID, accessToken);

					authResponse.onSuccess(deviceUserInfo);
				}

				@Override
				public void onFailed(AuthsvcError authsvcError, JSONObject authAuthResponse,
									 String errorCode, DeviceAuthenticator.DeviceAuthType authType) {

					// 3002 is the fallback error. A non-empty error code from the authenticator
					// replaces it with that code's localized message and text.
					SDKError sdkError = new SDKError("3002",
							"Unable to perform device authentication",
							"DEVICE_AUTH_FAILED");

					if (!TextUtils.isEmpty(errorCode)) {
						sdkError = new SDKError(errorCode, ErrorConfigHelper.getLocalizedErrorMessage(errorCode), ErrorConfigHelper.getErrorText(errorCode));
					}

					authResponse.onFailure(sdkError);
				}
			}, authMethods, currentClientID, redirectURI,
					dynamicParams).authenticate();
		} else {
			SDKError sdkError = new SDKError("3002",
					"Unable to perform device authentication",
					"DEVICE_AUTH_FAILED");
			authResponse.onFailure(sdkError);
		}
	}
	
	/**
	 * This api keeps in increasing set of user Ids. When there are multiple
	 * ID's associated with a single client, then the method will have to be
	 * invoked every time there is a multiple ID login.
	 * @param userID             - User Identifier
	 */
	private void addNewUserID(String userID){

		if( LoginConfigLoader.getContext() != null) {

			ContextCipher cipherRef = new ContextCipher(LoginConfigLoader.getContext());
			Set<String> userIDSet;
			SharedPreferences preferences = LoginConfigLoader.getContext()
					.getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);

			// The ids are kept encrypted in the preference. The set is decrypted, updated, then
			// encrypted and written back as a whole.
			Set<String> cipheredUserIDSet = preferences.getStringSet("attsdk_userIDset", null);

			userIDSet = cipherRef.decryptAll(cipheredUserIDSet);
			// A duplicate id leaves the preference untouched and is only logged.
			if (!userIDSet.contains(userID)) {
				userIDSet.add(userID);
				// re ciphering
				preferences.edit()
						.putStringSet("attsdk_userIDset", cipherRef.encryptAll(userIDSet))
						.apply();
				LogUtil.LogMe("add new user :" + userID + " into user id set successfully....");
			} else {

				LogUtil.LogMe(" user :" + userID + " is already there int the sharedpreferences file....");
			}
		}
	}

	/**
	 * Adds the new user id to the stored user id set when the client runs in multiple id mode
	 * and the old user id passes the check.
	 * @param oldUserID - previous user identifier
	 * @param newUserID - new user identifier
	 * @param ignored   - not used
	 */
	public void userIDUpdateHandler(String oldUserID, String newUserID, String ignored) {
		// Only a MULTIPLE_ID_CLIENT invoker whose old id passes SdkUtils.isValidUserIdFormat adds the
		// new id. Both ids are trimmed before use.
		if (VariableKeeper.currentInvoker != null
				&& HaloCSDKInvokerID.MULTIPLE_ID_CLIENT.equals(VariableKeeper.currentInvoker)
				&& SdkUtils.isValidUserIdFormat(oldUserID.trim())) {
			addNewUserID(newUserID.trim());
		}
	}

	/**
	 * Callers must check LoginConfigLoader.getContext() first, because this method uses the
	 * context without a null check.
	 */
	private userLogonInfo getInfoForLastLoginId() {
		ContextCipher cipherRef = new ContextCipher(LoginConfigLoader.getContext());
		SharedPreferences sharedPreferencesDefault = LoginConfigLoader.getContext()
				.getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);
		// The last login id is stored encrypted. It is decrypted, then mapped to its stored form
		// before the profile is loaded. An empty result at any step returns null.
		String toFindID = sharedPreferencesDefault.getString("thelastloginuserid", null);
		String userid = "";
		userLogonInfo info = null;

		if(!TextUtils.isEmpty(toFindID)) {
			toFindID = cipherRef.decrypt2(toFindID);
			if (!TextUtils.isEmpty(toFindID)) {
				userid = SdkUtils.findStoredUserId(toFindID);
				if (!TextUtils.isEmpty(userid)) {
					info = SdkUtils.loadUserLogonInfo(userid, cipherRef);
				}
			}
		}

		return info;
	}

	/**
	 * Looks up the list of signed-in users. Returns null unless the SDK runs in
	 * multiple id client mode.
	 * @return - signed-in users, or null
	 */
	public List<userLogonInfo> acquireAllUsers() {
		// Only a MULTIPLE_ID_CLIENT configuration lists users. Any other invoker, a missing config
		// or a missing context gives null, not an empty list.
		return LoginConfigLoader.getContext() != null && LoginConfigLoader.getSdkConfig() != null
				&& LoginConfigLoader.getSdkConfig().getCurrentInvokerID() != null
				&& LoginConfigLoader.getSdkConfig().getCurrentInvokerID() == HaloCSDKInvokerID.MULTIPLE_ID_CLIENT
				? SdkUtils.getSignedInUsers() : null;
	}

	/**
	 * Returns the user info if exactly one saved user has "keep me signed in" set, otherwise null.
	 */
	public userLogonInfo checkIfSingleSavedUser(){
		userLogonInfo singleUserInfo = null;
		
		int savedUserCount=0;
		String sigleUserID ="";
		if((LoginConfigLoader.getContext() != null)){
			ContextCipher cipherRef = new ContextCipher(LoginConfigLoader.getContext());
			
			SharedPreferences sharedPreferencesDefault = LoginConfigLoader.getContext()
					.getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);

			Set<String> cipheredUserIDSet = sharedPreferencesDefault.getStringSet("attsdk_userIDset", null);
			
			
			Set<String> userIDSet = cipherRef.decryptAll(cipheredUserIDSet);

			if((userIDSet != null) && userIDSet.size() > 0){

			Iterator<String> useridIterator = userIDSet.iterator();

			while(useridIterator.hasNext()){

				String userid = useridIterator.next();
				// Each user's profile lives in its own preferences file, named by the MD5 hash of
				// the user id.
				String userInfoPrefName = Md5Utils.md5(userid);
				SharedPreferences prefUserLogonInfo = LoginConfigLoader.getContext().getSharedPreferences(userInfoPrefName, Context.MODE_PRIVATE);
				if(prefUserLogonInfo != null){
					boolean signedInStatus = prefUserLogonInfo.getBoolean("KeepMeSignedIn", false);

					// Only users with KeepMeSignedIn set are counted. The last such id seen is
					// kept.
					if(signedInStatus == true) {
						savedUserCount++;
						sigleUserID = userid;
					}
				}

			
				}
			}
			
		
		
			
			
		// Zero or more than one kept-signed-in user returns null. For example, two flagged ids
		// give a count of 2 and a null result.
		if(savedUserCount==1){
			
			singleUserInfo= SdkUtils.loadUserLogonInfo(sigleUserID, cipherRef);
			
		}
			
	}
		return singleUserInfo;
	}

	public ConfigButtonClickListener getConfigButtonClickListener() {
		return configButtonClickListener;
	}

	public void setConfigButtonClickListener(ConfigButtonClickListener configButtonClickListener) {
		this.configButtonClickListener = configButtonClickListener;
	}
	
	
	/**
	 * Returns the current SDK configuration.
	 * 
	 * @param applicationContext - not used
	 * @return - the SDK configuration
	 */
	public ConsumerSdkConfig getSDKConfig(Context applicationContext) {
		return LoginConfigLoader.getSdkConfig();

	}

	private String getJson(String jwt) {

		String base64UrlEncodedPayload = jwt;
		// The segment is decoded as URL-safe Base64, as used in JWT segments.
		byte[] decodedData = Base64.decode(base64UrlEncodedPayload,
				Base64.URL_SAFE);

		return new String(decodedData, StandardCharsets.UTF_8);

	}

	/**
	 * Retrieve the "sub" user id from the id token.
	 * @param idToken
	 * @return              - userid string, empty if the token cannot be decoded
	 */
	public String getUserId(String idToken) {
		String userId = "";
		try {
			// The dot is escaped because split takes a regex. For "h.p.s" the payload is "p". A
			// token without a dot makes units[1] throw, which is caught, and an empty id is
			// returned.
			String[] units = idToken.split("\\.");
			String payload = getJson(units[1]);
			JSONObject jsonObject = new JSONObject(payload);
			// A payload without a "sub" claim also yields an empty string.
			userId = jsonObject.optString("sub", "");
		} catch (Exception error) {
			LogUtil.LogMe("AuthnContext: XID_PassWordAuthentication :" + " id_token decode exception - " + error.toString());
		}
		return userId;
	}

	//internal methods
	private void initHaloCoreSDK(ConsumerSdkConfig config) {

		LogUtil.LogMe("Initialize HaloCoreSDK.."+VariableKeeper.environment);

		// A previous OAuth context is destroyed before the new loader is built, so a repeated
		// initialize does not leave two contexts alive.
		if(LoginConfigLoader.getOAuthContext() != null){
			LoginConfigLoader.getOAuthContext().destroyOAuthContext();
			LoginConfigLoader.setOAuthContext(null);
		}

		new LoginConfigLoader(config);
	}
	
	
	private void processPreviouslySavedTGuardAccounts() {
		// Process The Previous Account

		if (LoginConfigLoader.getContext() != null) {

			SharedPreferences sharedPrefs2FA = LoginConfigLoader.getContext()
					.getSharedPreferences("TGUARD_SHARED_PREF_AUTHINFO", Context.MODE_PRIVATE);

			if(sharedPrefs2FA != null) {

			Set<String> tguardData = sharedPrefs2FA.getStringSet("TGUARD_KEY_AUTH_INFOS", null);

				// This marker makes the TGuard copy run at most once per install.
				Boolean migrateFlag = sharedPrefs2FA.getBoolean("IS_2FA_TGUARD_COPY_COMPLETED", false);

				if (tguardData != null ) {
					if(!migrateFlag) {
						// The marker is written before any entry is copied. An entry that fails
						// below is not retried on a later initialize.
						sharedPrefs2FA.edit().putBoolean("IS_2FA_TGUARD_COPY_COMPLETED", true).apply();

						SharedPreferences sharedPref = null;
						String GMI_SHARED_PREFERENCES_NAME_DEF = "saveLoginDetails";

						Map<String, Boolean> map = new HashMap<>();
						Boolean savePassword;
						// Slots saveLoginDetails0 through saveLoginDetails19 are scanned. Each one
						// with a non-empty wireless number contributes its savePassword flag,
						// keyed by that number. A later slot with the same number overwrites an
						// earlier one.
						for(int i=0;i<20;i++){
							sharedPref = LoginConfigLoader.getContext().getSharedPreferences(GMI_SHARED_PREFERENCES_NAME_DEF+i, Context.MODE_PRIVATE);
							String savedWirelessNum = sharedPref.getString("savedWirelessNum", "");
							savePassword = sharedPref.getBoolean("savePassword", false);
							if (!TextUtils.isEmpty(savedWirelessNum)) {
								map.put(savedWirelessNum,savePassword);
							}
						}

						Iterator authInfoIterator = tguardData.iterator();
						// Each entry is handled inside its own try, so one bad entry is logged and
						// skipped while the rest continue.
						while (authInfoIterator.hasNext()) {
							try {

								String authInfoStrData = (String) authInfoIterator.next();
								JSONObject authInfoJsonData = new JSONObject(authInfoStrData);

								SilentLoginCredentials credentials = new SilentLoginCredentials(authInfoJsonData);

								String userId = credentials.getUserId();
								String token = credentials.getToken();
								String accountType = credentials.getAccountType();
								String appId = credentials.getAppId();
								boolean kmsi = credentials.isKmsi();

								// Only entries with a user id and token that belong to the current
								// client id are copied. The client id match ignores case.
								if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && LoginConfigLoader.getSdkConfig() != null && appId.equalsIgnoreCase(LoginConfigLoader.getSdkConfig().getCurrentClientId())) {

									userLogonInfo dataFromKeystore = SdkUtils.loadUserLogonInfo(userId, new ContextCipher(LoginConfigLoader.getContext()));

									// A profile that already holds a token value or an ATS token
									// is never overwritten. Only missing or empty profiles are
									// filled.
									if (dataFromKeystore == null || dataFromKeystore.getToken() == null || (TextUtils.isEmpty(dataFromKeystore.getToken().getTokenValue()) && TextUtils.isEmpty(dataFromKeystore.getToken().getAtsToken()))) {
										// The saved-password flag from the slot scan overrides the
										// entry's own kmsi value when the user id matches a
										// wireless number.
										if(map.get(userId)!= null) {
											kmsi = map.get(userId);
										}
										// The copied token sets only the ATS token field. No token
										// value is given, and the client id comes from the current
										// configuration.
										Token tokenObj = new Token(null, userId);

										tokenObj.setAtsToken(token);
										tokenObj.setKms(kmsi);
										tokenObj.setAccountType(accountType);

										tokenObj.setClientID(LoginConfigLoader.getSdkConfig().getCurrentClientId());

										SdkUtils.saveUserToken(LoginConfigLoader.getContext(), tokenObj);
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Without a context nothing is measured, and the screen values keep whatever they held before.
	 */
	private void setupVars(){
		if( LoginConfigLoader.getContext() != null) {
			try {
				WindowManager windowManager = (WindowManager) LoginConfigLoader.getContext().getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics displaymetrics = new DisplayMetrics();
				windowManager.getDefaultDisplay().getMetrics(displaymetrics);
				VariableKeeper.density = displaymetrics.density;
				int widthPixel = displaymetrics.widthPixels;
				int heightPixel = displaymetrics.heightPixels;
				// Worked example: 1080 x 1920 gives a resolution of 2,073,600.
				VariableKeeper.screenResolution = widthPixel * heightPixel;

				// The sizes are stored in portrait order, with width as the shorter side. A
				// landscape 1920 x 1080 display is kept as width 1080, height 1920.
				if (widthPixel > heightPixel) {
					VariableKeeper.screenWidthPixel = heightPixel;
					VariableKeeper.screenHeightPixel = widthPixel;
				} else {
					VariableKeeper.screenWidthPixel = widthPixel;
					VariableKeeper.screenHeightPixel = heightPixel;
				}

				VariableKeeper.screenWidthDip = SdkUtils.pxToDp(LoginConfigLoader.getContext(), VariableKeeper.screenWidthPixel);
				VariableKeeper.screenHeightDip = SdkUtils.pxToDp(LoginConfigLoader.getContext(), VariableKeeper.screenHeightPixel);

				LogUtil.LogMe("screenResolution:" + VariableKeeper.screenResolution +
						",density:" + VariableKeeper.density +
						",screenWidthPixel:" + VariableKeeper.screenWidthPixel +
						",screenHeightPixel:" + VariableKeeper.screenHeightPixel +
						",screenWidthDip:" + VariableKeeper.screenWidthDip +
						",screenHeightDip:" + VariableKeeper.screenHeightDip +
						",xdpi:" + displaymetrics.xdpi +
						",ydpi:" + displaymetrics.ydpi);
			} catch (Exception error) {
				// display metrics unavailable, keep the previous values
			}
		}
		
		

	}

	/**
	 * This api is used to set SSAF metrics info, set Adobe_MCID, and the android id.
	 * @param visistorID : the Adobe marketing cloud visitor id
	 */

	public void setAdobeVisitorID (String visistorID) {

		// A null visitor id skips the whole update, including the Android id.
		if (visistorID != null) {
			SSAFMetricsProvider.getInstance().setAdobe_MCID(visistorID);

            SSAFMetricsProvider.getInstance().getAdvertisingID();
            String androidId = Settings.Secure.getString(
                    LoginConfigLoader.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            SSAFMetricsProvider.getInstance().setAndroid_id(androidId);
		}
	}

	/**
	 * This api is used to set SSAF metrics info, set app version ("x.x.x")
	 * @param version : the client app version
	 */
	public void setAppVersion (String version) {
		if (version != null) {
			SSAFMetricsProvider.getInstance().setAppVersion(version);
		}
	}
}
