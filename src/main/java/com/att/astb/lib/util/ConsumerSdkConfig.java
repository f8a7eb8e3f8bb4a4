/*
 * Holds the SDK's client ID, invoker, authentication methods, language and server environment.
 * Each build method returns this for chaining and throws IllegalArgumentException on invalid
 * input. Some builders also write global state at call time: buildClientId and buildInvokerId copy
 * into VariableKeeper, and buildServerEnvironment saves through XEnvManager.
 */
package com.att.astb.lib.util;

import android.content.Context;

import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.HaloCSDKInvokerID;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.halox.common.beans.XEnv;
import com.att.halox.common.utils.XEnvManager;
import com.mycomm.itool.StringUtil;

import java.util.Set;

public class ConsumerSdkConfig {
    private String currentClientId;
    private HaloCSDKInvokerID currentInvokerID;
    private Set<AuthenticationMethod> authenticationMethod;
    private SDKLIB_LANGUAGE currentLanguage;
    private XEnv currentEnv;
    private static final String TAG = com.att.astb.lib.util.ConsumerSdkConfig.class.getName();
    /**
     * False unless setReturnCTNWithToken changes it.
     */
    private boolean returnCTNwithToken = false;

    public ConsumerSdkConfig() {
    }


    /**
     * A null or empty set keeps the previous value instead of clearing it.
     */
    public ConsumerSdkConfig buildAutMethod(Set<AuthenticationMethod> authenticationMethod, Context context) {
        if(authenticationMethod != null && !authenticationMethod.isEmpty()){
            this.authenticationMethod = authenticationMethod;
        }

        return this;
    }

    /**
     * Validates before assigning anything, so a rejected ID changes neither this object nor
     * VariableKeeper.currentClientID.
     */
    public ConsumerSdkConfig buildClientId(String clientId) {
        if (StringUtil.isEmpty(clientId)) {
            throw new IllegalArgumentException("In valide clientId");
        }
        this.currentClientId = clientId;
        VariableKeeper.currentClientID = clientId;
        return this;

    }

    /**
     * Unlike the client ID and invoker builders, stores the language only on this object.
     */
    public ConsumerSdkConfig buildHaloCLanguage(Context context, SDKLIB_LANGUAGE language) {
        if (language == null) {
            throw new IllegalArgumentException("In valid language!");
        }
        this.currentLanguage = language;
        return this;
    }

    public ConsumerSdkConfig buildInvokerId(HaloCSDKInvokerID invokerID) {
        if (invokerID == null) {
            throw new IllegalArgumentException("In valide invokerID");
        }
        this.currentInvokerID = invokerID;
        VariableKeeper.currentInvoker = invokerID;

        return this;
    }

    /**
     * Persists the environment through XEnvManager with the given context as well as keeping it
     * here.
     */
    public ConsumerSdkConfig buildServerEnvironment(Context context, XEnv env) {
        if (env == null) {
            throw new IllegalArgumentException("In valid server Environment!");
        }
        this.currentEnv = env;
        XEnvManager.SaveUpdateCurrentXEnv(context, env);
        return this;
    }

    public Set<AuthenticationMethod> getAuthenticationMethod() {
        return authenticationMethod;
    }

    public String getCurrentClientId() {
        return currentClientId;
    }

    public XEnv getCurrentEnv() {
        return currentEnv;
    }

    public HaloCSDKInvokerID getCurrentInvokerID() {
        return currentInvokerID;
    }

    public SDKLIB_LANGUAGE getCurrentLanguage() {
        return currentLanguage;
    }

    public boolean getReturnCTNWithToken() {
        return returnCTNwithToken;
    }

    public void setReturnCTNWithToken(boolean value) {
        returnCTNwithToken = value;
    }

}
