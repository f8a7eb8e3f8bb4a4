/*
 * Lazily builds one configured authentication context and caches it, rebuilding it only when a
 * caller asks for a different server environment. getAuthnContext is the entry point, and
 * configure runs on the first call or when the requested CT flag differs from the cached one.
 * Configuration builds the SDK settings first: server environment, invoker, client id, English
 * language and ID/password as the only method. It then initializes the context and sets its
 * welcome-screen, dark-mode, biometric and registration options.
 */
package com.callevo.commercialcommon.lib.tguard;

import android.content.Context;

import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.HaloCSDKInvokerID;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.login.AuthnContext;
import com.att.astb.lib.util.ConsumerSdkConfig;
import com.att.halox.common.beans.XEnv;

import java.util.HashSet;
import java.util.Set;

public class AuthnContextProvider {

    private static AuthnContextProvider instance;
    private AuthnContext authnContext;
    private boolean useCtEnvironment;

    private AuthnContextProvider() {}

    /**
     * The first call creates the single instance, and every later call returns that same object.
     */
    public static AuthnContextProvider getInstance() {
        if (instance == null) {
            instance = new AuthnContextProvider();
        }
        return instance;
    }

    /**
     * Records the flag together with the context so that getAuthnContext can notice a later
     * environment switch; true selects XEnv.CT and false selects XEnv.PROD.
     */
    private void configure(Context context, boolean useCtEnvironment) {
        authnContext = AuthnContext.getAuthnContext(context);
        this.useCtEnvironment = useCtEnvironment;
        ConsumerSdkConfig authConfig = new ConsumerSdkConfig();
        Set<AuthenticationMethod> autMethodArray = new HashSet<>();
        // ID/password is the only authentication method offered to the SDK.
        autMethodArray.add(AuthenticationMethod.ID_PWD);
        authConfig.buildServerEnvironment(context, useCtEnvironment ? XEnv.CT : XEnv.PROD);
        authConfig.buildInvokerId(HaloCSDKInvokerID.DEFAULT_CLIENT).buildClientId(context.getString(com.callevo.commercialcommon.CommercialResources.clientId))
                .buildHaloCLanguage(context, SDKLIB_LANGUAGE.EN).buildAutMethod(autMethodArray, context);
        // Initialization takes the fully built config, so every build call must come before it;
        // the display and biometric setters follow on the initialized context.
        authnContext.initialize(authConfig);
        authnContext.showWelcomeScreen(false);
        authnContext.enableDarkModeSupport(true);
        authnContext.setBiometricEnable(false);
        authnContext.setRegistrationDomain("https://www.provider.example/APP/register/register.jsp?mode=register&referrer=https://support.provider.example/account-management/3179");
    }

    public AuthnContext getAuthnContext(Context context, boolean useCtEnvironment) {
        // Example: a first call with false configures PROD, a second call with false returns the
        // cached context, and a call with true rebuilds it for CT.
        if (authnContext == null || this.useCtEnvironment != useCtEnvironment) {
            configure(context, useCtEnvironment);
        }
        return authnContext;
    }
}
