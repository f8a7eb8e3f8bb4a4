/*
 * Shows a welcome screen that finishes a ZenKey authorization answer the caller already holds,
 * once the user confirms. startMe keeps the listener, token and ZenKey result intent in static
 * fields. The login button passes that intent and the token's user ID to
 * ZenKeyUtil.handleAuthorizationResponse. Success goes out through sendResponse, and failure goes
 * to the listener before the screen closes. "Not now" only closes the screen, and a page-tracking
 * call runs on create.
 */
package com.att.astb.lib.ui.zenkey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.authentication.AuthCallback;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.ui.BaseActivity;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.ZenKeyUtil;

public class EnableZenKeyWelcomeActivity extends BaseActivity {
    /**
     * Static like zkData and zkToken, so each startMe call replaces the values for any instance
     * already showing.
     */
    private static AuthCallback zenkeyAuthListener;
    private Button loginBtn;
    private TextView notNow;
    private static Intent zkData;
    private static Token zkToken;

    private SDKLIB_LANGUAGE lanvalue = null;

    /**
     * Stores the listener, the token and the ZenKey answer statically, then launches
     * EnableZenKeyWelcomeActivity with str under the "id" key. FLAG_ACTIVITY_NEW_TASK allows a
     * non-Activity Context.
     */
    public static void startMe(Context context, String str, Token token, Intent data, AuthCallback zenkeyListener) {

        zenkeyAuthListener = zenkeyListener;
        zkToken = token;
        zkData = data;
        Intent intent = new Intent(context, EnableZenKeyWelcomeActivity.class);
        intent.putExtra("id", str);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                setContentView(LayoutIds.enableZenKeyWelcome);

        loginBtn= (Button)findViewById(ViewIds.loginButton);
        notNow= (TextView)findViewById(ViewIds.notNowText);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // zkToken and zkData are the ones startMe was given.
                String userId = zkToken.getUserId();
                // The user ID comes from the token given to startMe, so startMe must have run with
                // a non-null token before this button is tapped.
                ZenKeyUtil.handleAuthorizationResponse(EnableZenKeyWelcomeActivity.this, zkData, userId, new AuthCallback() {
                    @Override
                    public void onFailed(Object error, AuthenticationMethod method) {
                        // A failure is passed to the listener, then the screen closes.
                        if (zenkeyAuthListener != null) {
                            zenkeyAuthListener.onFailed(error, method);
                        }
                        finish();
                    }

                    @Override
                    public void onSuccess(Token token, Context context) {
                        // Unlike the failure path, success is delivered through
                        // BaseActivity.sendResponse rather than by calling the listener directly.
                        sendResponse(token, zenkeyAuthListener);
                    }
                });

                if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login/zenkey/enable",
                            "Yes, Enable ZenKey for this ID",
                            "Body");
                }

            }
        });
        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login/zenkey/enable",
                            "Not now",
                            "Body");
                }

                // This path closes the screen without calling the listener, so the caller gets no
                // callback from it.
                finish();
            }
        });


        // Get the language
        if(lanvalue == null) {
            // The language is read only to fill the last argument of the page-tracking call below.
            lanvalue = SdkUtils.getSdkLibLanguageSetting();
        }

        // Send Adobe Analytics Call
        if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login/zenkey/enable",
                    "Common Login Zenkey Enable Pg",
                    "", lanvalue.toString());
        }

    }
}
