/*
 * Sets up the login library's OAuth context and reads its built-in XML customization into static
 * flags on VariableKeeper. The constructor asks the platform for an OAuth context using the
 * xConfig below, stores the SDK config and its authentication methods, clears secondarySet, and
 * forces the app resources onto the system locale. It then parses the bundled asset and finally
 * ensures a device identifier exists. Context, config and OAuth context are static, so each
 * construction overwrites them for every caller. setContext must run before the constructor,
 * because the constructor and the config callbacks read the context through getContext().
 */
package com.att.astb.lib.login;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Xml;

import com.att.astb.lib.comm.util.xml.XmlAssetLoader;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.util.ConsumerSdkConfig;
import com.att.astb.lib.util.DeviceIdentifierManager;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.halox.common.beans.APIVersion;
import com.att.halox.common.beans.ErrorProceedAction;
import com.att.halox.common.beans.HaloAppInfor;
import com.att.halox.common.beans.HaloXErrorAction;
import com.att.halox.common.beans.ProjectId;
import com.att.halox.common.beans.XEnv;
import com.att.halox.common.conf.XConfig;
import com.att.halox.common.core.XLogger;
import com.att.halox.common.oauth.OAuthContext;
import com.att.halox.common.utils.HaloXCommonPlatform;
import com.att.halox.common.utils.XEnvManager;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/**
 * Configure Oauth2 context for common login library
 */
public class LoginConfigLoader {

    /**
     * Shared application context; it stays null until setContext is called, and everything that
     * reads getContext() depends on it.
     */
    private static Context context;
    private static ConsumerSdkConfig sdkConfig;
    /**
     * Set by the constructor, then replaced whenever initRemoteInvocationOAuth runs;
     * getOAuthContext returns whichever was stored last.
     */
    private static OAuthContext oAuthContext;

    /**
     * Taken from the SDK config, or an empty set when the config returns null, so readers after
     * construction never see null from this path.
     */
    public static Set authenticationMethods;
    /**
     * Replaced with a new empty set on every construction, so contents added earlier are dropped.
     */
    public static Set secondarySet;


    /**
     * Custom configuration
     */
    XConfig xConfig = new XConfig() {
        // The callbacks read the static context when the platform calls them, not when this object
        // is built, so a later setContext is seen.
        @Override
        public Context ConfigContext() {
            return LoginConfigLoader.getContext();
        }

        @Override
        public ProjectId ConfigProjectId() {
            return ProjectId.MK_HALOC;
        }

        @Override
        public XEnv ConfigXEnv() {
            return XEnvManager.getCurrentXEnv(LoginConfigLoader.getContext());
        }

        @Override
        public XLogger ConfigXLogger() {
            return null;
        }

        @Override
        public void RcvHaloXCommonAPIVersion(APIVersion apiVersion) {
            // Do nothing
        }

        @Override
        public HaloAppInfor appInformation() {
            // Read on each call, so the client ID current at that moment is reported rather than
            // the one present at construction.
            String clientId = VariableKeeper.currentClientID;
            // With ProceedByAppsOnly the error action leaves error handling to the calling app.
            return new HaloAppInfor(clientId, null, new HaloXErrorAction(null, ErrorProceedAction.ProceedByAppsOnly));
        }
    };

    public LoginConfigLoader(ConsumerSdkConfig sdkConfig) {
        // xConfig is an instance field initializer, so it is already built when the constructor
        // body runs and can be passed here.
        OAuthContext context = HaloXCommonPlatform.getOAuthContextInstance(xConfig);
        setOAuthContext(context);
        LoginConfigLoader.setSdkConfig(sdkConfig);

        authenticationMethods = sdkConfig.getAuthenticationMethod() != null ? sdkConfig.getAuthenticationMethod() : new HashSet();
        secondarySet = new HashSet();
        // The locale is applied before the asset is parsed. Without a context set beforehand, this
        // call fails on context.getResources().
        applySystemLocale(LoginConfigLoader.getContext());
        loadBuiltInConfig(LoginConfigLoader.getContext());
        // Runs last, after the locale and the built-in flags are in place.
        DeviceIdentifierManager.ensureDeviceIdentifier();
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        LoginConfigLoader.context = context;
    }

    public static void setSdkConfig(ConsumerSdkConfig sdkConfig) {
        LoginConfigLoader.sdkConfig = sdkConfig;
    }

    public static void setOAuthContext(OAuthContext oAuthContext) {
        LoginConfigLoader.oAuthContext = oAuthContext;
    }

    public static ConsumerSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    /**
     * Read customization options specified in buildin config file
     */
    private void loadBuiltInConfig(Context context) {
        // A missing asset gives a null stream, and then no flag is changed. try-with-resources
        // closes the stream even when parsing throws.
        try (InputStream inputStream = XmlAssetLoader.openAsset(context, "haloCSdkBuildIn.xml")) {
            // The language is read once, before parsing, and decides which header title attribute
            // is used.
            SDKLIB_LANGUAGE sdkLanguage = SdkUtils.getSdkLibLanguage();
            if (inputStream != null) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inputStream, VariableKeeper.charset);
                int eventType = parser.getEventType();
                // The parser is walked event by event, and only start tags are acted on. Tag names
                // are matched ignoring case, and unknown tags are passed over.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        int attrs = parser.getAttributeCount();
                        String name = parser.getName();
                        if (name.equalsIgnoreCase("LoginHeaderTitle")) {
                            String value = parser.getAttributeValue("", "title");
                            String currentTitle = parser.getAttributeValue("", "title_sp");
                            // Spanish (SP or SP_US) uses title_sp only when it is non-empty.
                            // Otherwise it falls back to title. For example, title_sp="Mi cuenta"
                            // gives the label "en Mi cuenta", and English with title="My account"
                            // gives "to My account".
                            if ((sdkLanguage == SDKLIB_LANGUAGE.SP || sdkLanguage == SDKLIB_LANGUAGE.SP_US) && !TextUtils.isEmpty(currentTitle)) {
                                VariableKeeper.loginTitle = currentTitle;
                                VariableKeeper.loginLabel = "en " + currentTitle;
                            } else {
                                VariableKeeper.loginTitle = value;
                                VariableKeeper.loginLabel = "to " + value;
                            }
                        } else if (name.equalsIgnoreCase("LoginScreenBackKey")) {
                            for (int i = 0; i < attrs; i++) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);
                                if (key.equalsIgnoreCase("display")) {
                                    // Any value whose upper-case form contains TRUE turns the flag
                                    // on. For example, "True" gives true and "yes" gives false.
                                    // The loop stops at the first matching attribute.
                                    VariableKeeper.isBackKeyEnabledOnLoginPage = value.toUpperCase().contains("TRUE");
                                    break;
                                }
                            }
                        } else if (name.equalsIgnoreCase("SavedUserDetails")) {
                            for (int i = 0; i < attrs; i++) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);
                                if (key.equalsIgnoreCase("displayBackKey")) {
                                    VariableKeeper.isBackKeyEnabledOnSavedPage = value.toUpperCase().contains("TRUE");
                                    break;
                                }
                            }
                        } else if (name.equalsIgnoreCase("LoginRegisterKey")) {
                            for (int i = 0; i < attrs; i++) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);
                                if (key.equalsIgnoreCase("display")) {
                                    // This loop has no break, so every attribute that matches
                                    // display case-insensitively writes the flag, and the last one
                                    // wins.
                                    VariableKeeper.isRegistrationLinkEnabled = value.toUpperCase().contains("TRUE");
                                }
                            }
                        } else if (name.equalsIgnoreCase("LoginForgotPasswordKey")) {
                            for (int i = 0; i < attrs; i++) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);
                                if (key.equalsIgnoreCase("display")) {
                                    VariableKeeper.isForgotPasswordLinkEnabled = value.toUpperCase().contains("TRUE");
                                }
                            }
                        } else if (name.equalsIgnoreCase("LoginForgotUserIDKey")) {
                            for (int i = 0; i < attrs; i++) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);
                                if (key.equalsIgnoreCase("display")) {
                                    VariableKeeper.isForgotUserIdLinkEnabled = value.toUpperCase().contains("TRUE");
                                }
                            }
                        } else if (name.equalsIgnoreCase("kmsi")) {
                            // One kmsi tag can set three independent flags, one each for the
                            // display, checked and modal attributes. Attributes that are absent
                            // leave their flags unchanged.
                            for (int i = 0; i < attrs; i++) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);
                                if (key.equalsIgnoreCase("display")) {
                                    VariableKeeper.isShowSavePasswordEnabled = value.toUpperCase().contains("TRUE");
                                }
                                if (key.equalsIgnoreCase("checked")) {
                                    VariableKeeper.isSavePasswordCheckedAsDefault = value.toUpperCase().contains("TRUE");
                                }
                                if (key.equalsIgnoreCase("modal")) {
                                    VariableKeeper.isSavePasswordModalEnabled = value.toUpperCase().contains("TRUE");
                                }
                            }
                        } else if (name.equalsIgnoreCase("LoginScreenErrorDialog")) {
                            for (int i = 0; i < attrs; i++) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);
                                if (key.equalsIgnoreCase("display")) {
                                    VariableKeeper.showErrorDialog = value.toUpperCase().contains("TRUE");
                                }
                            }
                        }
                    }
                    // Advancing at the end of each pass makes sure every event is looked at once,
                    // including the first one returned by getEventType.
                    eventType = parser.next();
                }
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    public static OAuthContext getOAuthContext() {
        return oAuthContext;
    }

    /**
     * Ensure the locale language follows System Locale not App Resources
     */
    private void applySystemLocale(Context context) {
        // The first entry of the system-wide locale list is used, which is the device's
        // top-priority language rather than whatever the app's resources were set to.
        Locale systemLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
        Resources appResources = context.getResources();
        DisplayMetrics displayMatrics = appResources.getDisplayMetrics();
        Configuration appConfiguration = appResources.getConfiguration();
        // Writing the legacy locale field and then calling updateConfiguration changes the shared
        // app Resources, so later string lookups resolve in the system language.
        appConfiguration.locale = systemLocale;
        appResources.updateConfiguration(appConfiguration, displayMatrics);
    }

    /**
     * Init a remote invocation oauth context instance
     */
    public static void initRemoteInvocationOAuth() {
        // It matches xConfig except for the fixed client ID reported by appInformation.
        OAuthContext context = HaloXCommonPlatform.getOAuthContextInstance(new XConfig() {
            @Override
            public Context ConfigContext() {
                return LoginConfigLoader.getContext();
            }

            @Override
            public ProjectId ConfigProjectId() {
                return ProjectId.MK_HALOC;
            }

            @Override
            public XEnv ConfigXEnv() {
                return XEnvManager.getCurrentXEnv(LoginConfigLoader.getContext());
            }

            @Override
            public XLogger ConfigXLogger() {
                return null;
            }

            @Override
            public void RcvHaloXCommonAPIVersion(APIVersion apiVersion) {
                // Do nothing
            }

            @Override
            public HaloAppInfor appInformation() {
                String clientId = "sso_android_remote_invocation";
                return new HaloAppInfor(clientId, null, new HaloXErrorAction(null, ErrorProceedAction.ProceedByAppsOnly));
            }
        });
        // This overwrites the context stored by the constructor, so every later getOAuthContext
        // caller receives the remote-invocation context.
        LoginConfigLoader.setOAuthContext(context);
    }
}
