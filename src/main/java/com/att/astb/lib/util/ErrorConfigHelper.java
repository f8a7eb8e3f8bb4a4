/*
 * Turns an error code into display values by looking it up through RemoteConfigLoader: its style,
 * its plain error text, or a message in English or Spanish. When the remote lookup has no entry,
 * getLocalizedErrorMessage falls back to a string resource and then to the text it was given.
 */
package com.att.astb.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.halox.HaloCHotUpdate.utils.RemoteConfigLoader;
import com.att.halox.HaloCHotUpdate.utils.RemoteJsonErrorConfig;

public abstract class ErrorConfigHelper
{

    /**
     * Uses the caller's context rather than LoginConfigLoader's; returns "" when the code has no
     * remote entry.
     */
    public static String loadErrorStyle(Context context,String errorCode) {
        String errorStyle="";
        RemoteJsonErrorConfig mErrorConfiguration = new RemoteConfigLoader().LoadValueFromNumber(errorCode,context);
        if(mErrorConfiguration!=null)
        {
            errorStyle =mErrorConfiguration.getErrorStyle();
        }
        return errorStyle;
    }
    /**
     * Returns "" when there is no context, no entry for the code, or the entry has no error text.
     */
    public static String getErrorText(String errorCode)
    {
        String errorText="";
        if(null!=LoginConfigLoader.getContext())
        {
            RemoteJsonErrorConfig mErrorConfiguration = new RemoteConfigLoader().LoadValueFromNumber(errorCode,LoginConfigLoader.getContext());

            if(null!=mErrorConfiguration && (null!=mErrorConfiguration.getError()))
            {
                errorText=mErrorConfiguration.getError();
            }
        }

        return errorText;
    }

    /**
     * The argument serves as both lookup code and fallback text: it comes back unchanged when
     * there is no context or when neither remote config nor resources know it.
     */
    public static String getLocalizedErrorMessage(String errorMessage){
        String myErrorText = errorMessage;

        if(LoginConfigLoader.getContext() != null) {
            RemoteJsonErrorConfig mErrorConfiguration = new RemoteConfigLoader().LoadValueFromNumber(errorMessage, LoginConfigLoader.getContext());
            if (mErrorConfiguration != null){

                SharedPreferences sharedPreferences = LoginConfigLoader.getContext().getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);
                String selectedlang= sharedPreferences.getString("sdkliblanguage", null);
                boolean isUSLanguage = false;
                // A stored SDK language of SP or SP_US selects Spanish; with no stored choice,
                // Spanish is used only when the system's first locale is es-US, compared ignoring
                // case.
                if (!TextUtils.isEmpty(selectedlang)) {
                    isUSLanguage = (SDKLIB_LANGUAGE.SP.name().equals(selectedlang) || SDKLIB_LANGUAGE.SP_US.name().equals(selectedlang));
                } else {
                    isUSLanguage = Resources.getSystem().getConfiguration().getLocales().get(0).toLanguageTag().equalsIgnoreCase("es-US");
                }

                if (isUSLanguage) {
                    myErrorText = mErrorConfiguration.getErrorMessageSpanish();
                } else {
                    myErrorText = mErrorConfiguration.getErrorMessageEnglish();
                }
            }
                else {

                            try {
                                String packageName = LoginConfigLoader.getContext().getPackageName();
                                // Dots become underscores to form a resource name, e.g. code "1.2"
                                // looks up haloc_error_title_1_2. A missing resource gives id 0,
                                // getString then throws, and the empty catch leaves the original
                                // text.
                                int resId = LoginConfigLoader.getContext().getResources().getIdentifier("haloc_error_title_" + errorMessage.replace(".", "_"), "string", packageName);
                                myErrorText = LoginConfigLoader.getContext().getResources().getString(resId);
                            } catch (Exception exp) { }
            }
        }
        return myErrorText;
    }
}
