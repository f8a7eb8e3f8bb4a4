/*
 * Shows a screen for a push request when no saved user is available, letting the user sign in or
 * cancel. startActivity stores the context, payload, callback, channel and optional headers in
 * static fields that onCreate and the button handlers read later. Sign In opens the login screen.
 * On a returned token the code may save the user, copies the access and ID tokens into the shared
 * payload, and hands everything to PushAuthActivity. Cancel, a login failure or a null token each
 * report failure to the callback with no consent action.
 */
package com.att.astb.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.comm.util.beans.PushDataBean;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.comm.util.handler.AuthCallback;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.NotificationChannel;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;

import java.util.Locale;
import java.util.Map;

/**
 * PushAuthSavedIdActivity handles the case where there is no saved user to show and push notification flow is activated.
 */
public class PushAuthSavedIdActivity extends BaseActivity
{

    private static final String TAG = "HaloCPushAuth: ";
    private Button signInBtn;
    protected TextView cancelBtn;
    private static Context pushContext;
    private static PushDataBean pushDataBean;
    private static AuthCallback listener;
    private static NotificationChannel haloCPushType = NotificationChannel.PUSH;
    /**
     * These optional headers are passed unchanged to both the login screen and the push activity,
     * and may be null.
     */
    private static Map<String, String> shapeHeaders;

    /**
     * Begins PushAuthSavedIdActivity
     * @param appContext context used to start the activity
     * @param dataBean Push payload information
     * @param cb instance of AuthCallback class
     * @param pushType Push Authentication type
     * @param headers Optional shapeHeaders
     */
    public static void startActivity(Context appContext, PushDataBean dataBean, AuthCallback cb,
                                     NotificationChannel pushType, Map<String, String> headers)
    {
        // The statics must be filled before the activity starts, because onCreate and both
        // callbacks read them.
        pushContext = appContext;
        pushDataBean = dataBean;
        listener = cb;
        shapeHeaders = headers;
        haloCPushType = pushType;
        Intent intent = new Intent(appContext, PushAuthSavedIdActivity.class);
        // The NEW_TASK flag lets a context that is not an Activity, such as the application
        // context, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A missing payload means startActivity did not fill the statics, so the screen closes
        // without a layout.
        if (pushDataBean == null) {
            finish();
            return;
        }
        LogUtil.LogMe(TAG+"PushSavedIdActivity launched");
        setContentView(LayoutIds.pushAuthSavedId);
        initUI();
        configureBtnActions();
        // Unlike the other push screens, this page view uses pageTracking rather than
        // pageTrackingAuthenticated and passes only an empty value and the payload language. It
        // runs only when the MCID is not the empty string.
        if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())){
            SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login/agent/savedidnotfound", "Common Login Agent Sign In Saved Id Not Found Pg","",pushDataBean.getLang());
        }
    }


    /**
     * Initialize UI controls and load the image for push activity
     */
    private void initUI()
    {
        /** Load the logo image in Image view. */
        ImageView logoView = findViewById(ViewIds.logoImage);
        SdkUtils.loadImageFromAssets(logoView, VariableKeeper.logoName, this);

        /** Get the Sign In and Cancel buttons and set the locale text if any. */
        signInBtn = findViewById(ViewIds.signInButton);
        cancelBtn = findViewById(ViewIds.cancelButton);

        // The payload language must be non-null, because new Locale throws on null.
        Locale pushLocale = new Locale(pushDataBean.getLang());

        Resources localizedRes = SdkUtils.createLocalizedResources(pushContext, pushLocale);

        // When no localized Resources are returned, the title, message and buttons keep their
        // layout text.
        if (localizedRes != null)
        {
            /** Set the localized message text and title text. */
            TextView messageText = findViewById(ViewIds.messageText);
            TextView titleText = findViewById(ViewIds.titleText);
            titleText.setText(localizedRes.getString(ResourceIds.savedIdTitle));
            messageText.setText(localizedRes.getText(ResourceIds.savedIdMessage));

            /** Set the signin and cancel btn text */
            signInBtn.setText(localizedRes.getString(ResourceIds.signInLabel));
            cancelBtn.setText(localizedRes.getString(ResourceIds.cancelLabel));

        }
    }

    /**
     * Configures the action on button taps
     */
    private void configureBtnActions()
    {
        signInBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LogUtil.LogMe( TAG + "No Saved Id. Invoke Login UI");
                // The login screen is opened first, and this screen stays open until the login
                // callback finishes it.
                invokeLoginUI();
                if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())){
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login","Sign In","Body");
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())){
                    SSAFMetricsProvider.getInstance().linkTracking("","Cancel","Body");
                }
                // The listener is called here directly, so startActivity must have received a
                // non-null callback. A cancel passes no consent action.
                listener.onFailed("No Saved Id. User opted to Cancel instead of Sign in.", haloCPushType, null);
                finish();
            }
        });

    }

    /**
     * Invokes Login UI activity; on success saves the user when possible
     * and starts the Push Activity
     */
    private void invokeLoginUI()
    {
        // The anonymous callback implements the login package's AuthCallback, a different type
        // from listener. Its results are translated into calls on listener. The boolean flags,
        // null and headers are passed to LoginActivity as given.
        LoginActivity.startMe(this, new com.att.astb.lib.authentication.AuthCallback()
        {
            @Override
            public void onFailed(Object obj, AuthenticationMethod authMethod)
            {
                LogUtil.LogMe(TAG+"Login failed. Push authorization cannot continue. Return failure.");
                // A login failure forwards the login's failure object unchanged, then closes this
                // screen.
                listener.onFailed(obj, haloCPushType,null);
                PushAuthSavedIdActivity.this.finish();
            }

            @Override
            public void onSuccess(Token t, Context loginContext)
            {
                /** Finish the Login activity */
                if (loginContext != null && loginContext instanceof Activity){
                    ((Activity) loginContext).finish();
                }
                // The login screen (when its context is an Activity) and this screen are both
                // closed before the token is checked. Neither remains open, whether or not login
                // returned a token.
                PushAuthSavedIdActivity.this.finish();
                if (t != null)
                {
                    LogUtil.LogMe(TAG+"Login success. Invoke Push activity.");

                    /** Save user when access token and user info exist in token */
                    if(!TextUtils.isEmpty(t.getUserId()) && t.getTokenValue() != null){
                        // The user is saved only when the token has a non-empty user ID and a
                        // non-null token value. TextUtils.isEmpty treats a null ID the same as an
                        // empty one.
                        SdkUtils.saveUserToPrefs(t, false);
                    }

                    // pushDataBean is the shared static object, so setting the tokens here changes
                    // what any later reader sees. The push activity then gets it together with the
                    // stored pushContext rather than this finishing activity.
                    pushDataBean.setAccessToken(t.getTokenValue());
                    pushDataBean.setIdToken(t.getId_token());
                    PushAuthActivity.startPushActivity(pushContext, pushDataBean, listener, haloCPushType, shapeHeaders);
                } else
                {
                    LogUtil.LogMe(TAG +
                            "Login token null. Push authorization cannot continue. Return failure.");
                    // This screen is already finished, so the null-token case only reports failure
                    // and opens nothing.
                    listener.onFailed("Login token null. Push authorization cannot continue. Return failure.", haloCPushType,null);

                }
            }
        }, true, false, false, false,false,false,false,null, shapeHeaders);
    }
}
