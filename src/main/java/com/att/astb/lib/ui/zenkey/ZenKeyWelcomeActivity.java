/*
 * Shows a ZenKey welcome screen for the eligible user ID and passes the ZenKey sign-in result to a
 * caller's callback. The static startMe stores the callback in a static field and launches the
 * activity in a new task. onCreate builds the label from VariableKeeper values, reads the back-key
 * setting from the bundled XML asset, then wires the Continue, back and "use different user ID"
 * controls. Continue shows a full-screen progress dialog and starts the ZenKey authorize intent
 * for a result. onActivityResult hands a successful response to ZenKeyUtil and, on each outcome,
 * schedules dismissDialog and reports to the stored callback, which startMe must therefore have
 * set beforehand.
 */
package com.att.astb.lib.ui.zenkey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.authentication.AuthCallback;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.comm.util.xml.XmlAssetLoader;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.ui.BaseActivity;
import com.att.astb.lib.ui.LoginActivity;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.astb.lib.util.ZenKeyUtil;
import com.att.halox.common.beans.AccountTypes;
import com.xci.zenkey.sdk.ZenKey;
import com.xci.zenkey.sdk.param.ACR;
import com.xci.zenkey.sdk.param.Scopes;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ZenKeyWelcomeActivity extends BaseActivity {

    private static final String TAG = ZenKeyWelcomeActivity.class.getSimpleName();
    private Context context;
    private LinearLayout loadingView;
    private Button continueBtn;
    private TextView appNameText;
    private String id;
    private String subtitle = "DIRECTV NOW";
    /**
     * Starts true so the back key shows; initBuildInXml may clear it, and onCreate applies it only
     * after that parse.
     */
    private boolean isBackKeyEnabled = true;
    private SDKLIB_LANGUAGE language = null;
    private Dialog progressDialog = null;
    /**
     * Static, so it outlives the instance that startMe launches and is shared by every instance;
     * each startMe call replaces it. Read without a null check in onActivityResult and by the "use
     * different user ID" link.
     */
    private static AuthCallback zenkeyAuthListener;
    private String errorCode;
    private String errorMessage;
    private String backendErrorCode;
    private static String trID;
    private static String opType;
    private static String stateToken;
    /**
     * Passed as the last argument to LoginActivity.startMe when the user switches to another ID.
     */
    private static Map<String,String> idPassShapeHeaders;

    /**
     * Set to this in onCreate before anything else uses it; it owns the progress dialog, and
     * dismissDialog checks it for destruction.
     */
    Activity mActivity;


    /**
     * Runs 3000 ms later on the main thread. Only when the activity is still alive and not
     * finishing, and the progress dialog exists and is showing, does it dismiss the dialog and
     * then finish the activity; otherwise it does neither.
     */
    private void dismissDialog() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(mActivity == null || mActivity.isDestroyed())&& !isFinishing() && progressDialog!=null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    finish();

                }
            }
        }, 3000);

    }



    /**
     * Reads only start tags. For LoginScreenBackKey, the first attribute named "display" (any
     * case) sets isBackKeyEnabled to whether its value equals "TRUE" ignoring case. A null stream
     * leaves the default, any parse error is printed, and the stream is closed in every case.
     */
    private void initBuildInXml(InputStream inputStream) {
        if (null == inputStream) {
            return;
        }
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, VariableKeeper.charset);
            int eventType = xmlPullParser.getEventType();
            String xmlTagName = "";
            boolean isBackKeyDisplay = true;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        int count = xmlPullParser.getAttributeCount();
                        xmlTagName = xmlPullParser.getName();
                        if (isEqual("LoginHeaderTitle", xmlTagName)) {
                            String SSOTitle = xmlPullParser.getAttributeValue("", "title");
                            String SSOTitle_sp = xmlPullParser.getAttributeValue("", "title_sp");
                        } else if (isEqual("LoginScreenBackKey", xmlTagName)) {
                            for (int i = 0; i < count; i++) {
                                String attrName = xmlPullParser.getAttributeName(i);
                                String attrVal = xmlPullParser.getAttributeValue(i);
                                if (isEqual("display", attrName)) {
                                    // Example: display="True" keeps the back key, while
                                    // display="yes" or "false" hides it.
                                    isBackKeyDisplay = isEqual("TRUE", attrVal);
                                    isBackKeyEnabled = isBackKeyDisplay;
                                    break;
                                }
                            }

                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception setInputEx) {
            setInputEx.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException closeEx) {
                closeEx.printStackTrace();
            }
        }
    }

    /**
     * Label layout: prefix string, two spaces, the ID after AccountTypes.removeDummyUserIdDomain,
     * two spaces, loginLabel, one space, then the suffix string.
     */
    private void initUI() {
        String eligibleUserId = AccountTypes.removeDummyUserIdDomain(VariableKeeper.ZKeligibleUserId);
        String userID_Label = getString(ResourceIds.zenkey_welcome_prefix)+ "  "+ eligibleUserId +"  "+ VariableKeeper.loginLabel + " " + getString(ResourceIds.zenkey_welcome_suffix);
        TextView textCbAndLabel = findViewById(ViewIds.zenkey_user_id_label);
        textCbAndLabel.setText(userID_Label);

    }






    /**
     * Case-insensitive; expectedStr must not be null, and a null currentStr gives false.
     */
    private boolean isEqual(final String expectedStr, final String currentStr) {
        return expectedStr.equalsIgnoreCase(currentStr);
    }

    /**
     * Stores the callback before launching, because the new instance reads it from the static
     * field. FLAG_ACTIVITY_NEW_TASK allows a non-activity context to start it.
     */
    public static void startMe(Context context, String userId, AuthCallback authResultListener) {
        LogUtil.LogMe("ZenKeyWelcomeActivityZenKeyWelcomeActivity, startMe, id: "+userId);
        zenkeyAuthListener = authResultListener;
        Intent intent = new Intent(context, ZenKeyWelcomeActivity.class);
        intent.putExtra("id", userId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The dialog cannot be cancelled by the user; it stays up until dismissDialog runs after the
     * result arrives. The request asks for the OpenID scope at ACR AAL1 under ZENKEY_REQUEST_CODE.
     */
    private void startZenkey(String userId) {
        progressDialog = new Dialog(mActivity, android.R.style.Theme_DeviceDefault_NoActionBar);
        progressDialog.setContentView( LayoutIds.relative_progress_screen);
        progressDialog.setCancelable(false);

        // Avoids showing a window on an activity that is already finishing.
        if (!isFinishing()&& !progressDialog.isShowing()) {
            progressDialog.show();
        }

        id = userId;

        LogUtil.LogMe("ZenKeyWelcomeActivitystarting Zenkey activity for Result ");
        Intent intent = ZenKey.identityProvider().authorizeIntent()
                .withScopes(Scopes.OPEN_ID)
                .withAcrValues(ACR.AAL1)
                .build();
        startActivityForResult(intent, VariableKeeper.ZENKEY_REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.LogMe("ZenKeyWelcomeActivityonActivityResult requestCode: "+requestCode);
        LogUtil.LogMe("ZenKeyWelcomeActivityonActivityResult data: "+data);
        String haloCZenKeyID = ZenKeyUtil.getZenKeyTitle();
        LogUtil.LogMe("ZenKeyWelcomeActivityonActivityResult HaloCZenKeyUtil.getZKClientID: "+haloCZenKeyID);


        if (requestCode == VariableKeeper.ZENKEY_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {
                // The value from ZenKeyUtil.getZenKeyTitle is handed to the handler as its ID
                // argument.
                ZenKeyUtil.handleAuthorizationResponse(this, data, haloCZenKeyID, new AuthCallback() {
                    @Override
                    public void onFailed(Object object, AuthenticationMethod authenticationMethod) {
                        LogUtil.LogMe("ZenKeyWelcomeActivityonActivityResult, onFailed error: "+object);
                        ZenKeyWelcomeActivity.this.dismissDialog();
                        zenkeyAuthListener.onFailed(object,authenticationMethod);

                    }

                    @Override
                    public void onSuccess(Token token, Context context) {
                        LogUtil.LogMe("ZenKeyWelcomeActivityonActivityResult, onSuccess  token: "+token);
                        ZenKeyWelcomeActivity.this.dismissDialog();
                        zenkeyAuthListener.onSuccess(token,context);

                    }
                });
            } else {
                LogUtil.LogMe("ZenKeyWelcomeActivityonActivityResult, resultCode is not RESULT_OK: "+resultCode);
                dismissDialog();
                zenkeyAuthListener.onFailed("resultCode is not RESULT_OK",null);

            }

        } else {
            LogUtil.LogMe("ZenKeyWelcomeActivityonActivityResult, ZENKEY_REQUEST_CODE not returned: "+resultCode);
            dismissDialog();
            zenkeyAuthListener.onFailed("ZENKEY_REQUEST_CODE not returned",null);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SdkUtils.sendCancelResponse();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mActivity = this;
        context = this;
        LogUtil.LogMe(" ZenKeyWelcomeActivity, onCreate ");
		setContentView(LayoutIds.zen_key_store_screen);
		initUI();
		// Captured once here, so a later change to ZKeligibleUserId does not reach the Continue
		// handler.
		final String userId = VariableKeeper.ZKeligibleUserId;
		LogUtil.LogMe(" ZenKeyWelcomeActivity, onCreate "+userId);
        try {
            initBuildInXml(XmlAssetLoader.openAsset(mActivity, "haloCSdkBuildIn.xml"));
        } catch (Exception e) {
            LogUtil.LogMe(e.getMessage());
        }
        continueBtn = (Button)findViewById(ViewIds.zenkey_continue_button);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Link tracking is sent only when the metrics provider has a non-empty ID.
                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login/zenkey/useridlink","Continue","Body");
                LogUtil.LogMe("ZenKeyWelcomeActivityonClick, Continue. userID: "+userId);
               startZenkey(userId);

            }
        });

        View backKey = findViewById(ViewIds.back_key);
        backKey.setVisibility((isBackKeyEnabled) ? View.VISIBLE : View.GONE);
        backKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SSAFMetricsProvider.getInstance().linkTracking("","Back","Body");
                ZenKeyWelcomeActivity.this.mActivity.onBackPressed();

            }
        });

        // The field starts null, so this reads the SDK's language setting for page tracking.
        if (language == null) {
            language = SdkUtils.getSdkLibLanguageSetting();
        }
        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
            SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login/zenkey/signin", "Common Login Zenkey signin Pg", "", language.toString());

        TextView authTypeChange = (TextView) findViewById(ViewIds.use_different_user_id);
		authTypeChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login","Use different user ID","Body");
                // Hands off to the login activity with the same stored callback; only the
                // tablet-registration flag comes from shared state, and the other flags are fixed.
                LoginActivity.startMe(mActivity, zenkeyAuthListener,true, false ,false, false, false,
                        VariableKeeper.isZenkeyTabletReg,false,null,ZenKeyWelcomeActivity.idPassShapeHeaders);
			}
		});
    }

}
