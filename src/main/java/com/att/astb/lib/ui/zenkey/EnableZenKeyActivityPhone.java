/*
 * Shows a screen that offers to enable ZenKey, runs the ZenKey SDK authorize flow, and reports the
 * outcome to a caller's AuthCallback. A caller first uses the static startMe, which puts the
 * client id in the intent and keeps the listener, token and linking flag in static fields for the
 * activity to read later. The login button calls startZenkey, which covers the screen with a
 * progress dialog and starts the authorize intent for a result. onActivityResult then uses the
 * static linkZk flag to send the answer to either ZenKeyUtil.handleLinkingResponse or
 * handleAuthorizationResponse, and the result goes on to the stored listener. Because the fields
 * are static, a second startMe call replaces the listener, token and flag of any screen already
 * open.
 */
package com.att.astb.lib.ui.zenkey;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.StringResourceIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.authentication.AuthCallback;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.ui.BaseActivity;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.astb.lib.util.ZenKeyUtil;
import com.xci.zenkey.sdk.ZenKey;
import com.xci.zenkey.sdk.param.ACR;
import com.xci.zenkey.sdk.param.Scopes;

public class EnableZenKeyActivityPhone extends BaseActivity {

    private static final String TAG = "EnableZenKeyActivityPhone";

    private CheckBox notAgain;
    private Button loginBtn,  notNowBtn;
    private TextView infoZKurl;

    Activity mActivity;
    /**
     * Set by startMe and shared by every instance. It receives the final success or failure from
     * each path out of this screen.
     */
    private static AuthCallback zenkeyAuthListener;
    private SDKLIB_LANGUAGE lanvalue = null;
    private Dialog progressDialog = null;
    /**
     * Set only when the login button starts the flow, from the "ZK_Client_id" extra. It is read by
     * the linking branch of onActivityResult.
     */
    private String ZK_Client_id;
    /**
     * Chooses the branch in onActivityResult: true means linking, false means plain authorization.
     */
    private static boolean linkZk;
    /**
     * The token from startMe. It is handed to the linking call, returned unchanged by "Not now",
     * and sent through sendResponse after a linking error.
     */
    public static Token tokenA;


    /**
     * Posting to the main looper lets a callback on any thread build and show the alert. The alert
     * cannot be cancelled, so OK is its only exit. OK reports the failure, then sends the original
     * token through sendResponse, then finishes the screen.
     */
    private void showZKLinkingErrorDialog(Object error, AuthenticationMethod authenticationMethod) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The full-screen progress dialog from startZenkey is removed first, otherwise it
                // would stay over the alert.
                SdkUtils.dismissDialogSafely(EnableZenKeyActivityPhone.this, progressDialog);
                AlertDialog.Builder alert = new AlertDialog.Builder(EnableZenKeyActivityPhone.this);
                alert.setMessage(ResourceIds.linkingErrorMessage);
                alert.setCancelable(false);
                alert.setPositiveButton(ResourceIds.okButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        zenkeyAuthListener.onFailed(error, authenticationMethod);
                        sendResponse(tokenA, zenkeyAuthListener);
                        mActivity.finish();
                    }
                });
                alert.create().show();

            }
        });
    }

    /**
     * Only the client id travels in the intent. The listener, flag and token go through static
     * fields. FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
     */
    public static void startMe(Context context, String str, Token token,  boolean linkingZK, AuthCallback zenkeyListener) {
        zenkeyAuthListener = zenkeyListener;
        Intent intent = new Intent(context, EnableZenKeyActivityPhone.class);
        intent.putExtra("ZK_Client_id", str);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        linkZk = linkingZK;
        tokenA = token;
    }

    /**
     * The progress dialog cannot be cancelled and stays up until finish or the error dialog
     * removes it. The authorize intent asks for the OPEN_ID scope at ACR AAL1. Its answer arrives
     * in onActivityResult under ZENKEY_REQUEST_CODE.
     */
    private void startZenkey( String ZKID) {

        progressDialog = new Dialog(mActivity,
                android.R.style.Theme_DeviceDefault_NoActionBar);
        progressDialog.setContentView(LayoutIds.progressDialog);
        progressDialog.setCancelable(false);
        progressDialog.show();
        ZK_Client_id = ZKID;
        startActivityForResult(ZenKey.identityProvider()
                .authorizeIntent()
                .withScopes(Scopes.OPEN_ID)
                .withAcrValues(ACR.AAL1)
                .build(), VariableKeeper.ZENKEY_REQUEST_CODE);

    }

    /**
     * Removing the progress dialog before super.finish keeps its window from outliving the
     * activity. Every path that closes the screen goes through here, including onBackPressed.
     */
    public void finish() {
        if (progressDialog != null) {
            SdkUtils.dismissDialogSafely(this,progressDialog);
        }
        super.finish();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed to handleAuthorizationResponse; the linking branch does not use it.
        String zenKeyTitle = ZenKeyUtil.getZenKeyTitle();
        new StringBuilder().append("In EnableZenKeyActivityPhone, onActivityResult : ").append(resultCode);
        // Only results tagged with ZENKEY_REQUEST_CODE are handled. Any other request code is
        // reported as a failure with a null method, and the screen is left open.
        if (requestCode == VariableKeeper.ZENKEY_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {
                // linkZk holds the value given to the most recent startMe call.
                if(linkZk) {
                    ZenKeyUtil.handleLinkingResponse(this, data, tokenA, ZK_Client_id, new AuthCallback() {
                        @Override
                        public void onSuccess(Token token, Context context) {
                            zenkeyAuthListener.onSuccess(token, context);
                        }

                        @Override
                        public void onFailed(Object error, AuthenticationMethod method) {
                            LogUtil.LogMe("EnableZenKeyActivityPhoneonActivityResult, ZenkeyLinkingProcces, onFailed");
                            // A linking failure is not passed on at once. The error dialog reports
                            // it once the user taps OK.
                            showZKLinkingErrorDialog(error, method);
                        }

                    });
                }else {
                    ZenKeyUtil.handleAuthorizationResponse(EnableZenKeyActivityPhone.this, data, zenKeyTitle, new AuthCallback() {
                        @Override
                        public void onFailed(Object error, AuthenticationMethod method) {
                            LogUtil.LogMe("EnableZenKeyActivityPhoneonActivityResult, onFailed error: " + error);
                            zenkeyAuthListener.onFailed(error, method);
                        }

                        @Override
                        public void onSuccess(Token token, Context context) {
                            LogUtil.LogMe("EnableZenKeyActivityPhoneonActivityResult, onSuccess  token: " + token);
                            zenkeyAuthListener.onSuccess(token, context);
                        }
                    });
                }
            } else {
                // A resultCode other than RESULT_OK, such as RESULT_CANCELED when the user backs
                // out of the ZenKey screen, is reported as a failure with a null method, and then
                // the screen closes.
                LogUtil.LogMe("EnableZenKeyActivityPhoneonActivityResult, resultCode is not RESULT_OK: " + resultCode);
                zenkeyAuthListener.onFailed("resultCode is not RESULT_OK", null);
                finish();
            }

        } else {
            LogUtil.LogMe("EnableZenKeyActivityPhoneonActivityResult, ZENKEY_REQUEST_CODE not returned : " + requestCode);
            zenkeyAuthListener.onFailed("ZENKEY_REQUEST_CODE not returned", null);
        }

    }

    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(LayoutIds.enableZenKeyPhone);
        // Captured by the login click listener and passed to startZenkey only when the button is
        // tapped.
        String  idZenKey = getIntent().getStringExtra("ZK_Client_id");
        notAgain= (CheckBox) findViewById(ViewIds.showAgainCheckBox);
        loginBtn= (Button)findViewById(ViewIds.loginButton);
        notNowBtn= (Button)findViewById(ViewIds.notNowButton);
        infoZKurl= (TextView)findViewById(ViewIds.infoZkUrlView);

        TextView titleText = (TextView) findViewById(ViewIds.titleView);
        if(null!=titleText) {
            titleText.setText(VariableKeeper.loginTitle+" "+getString(ResourceIds.enableZenKeyTitle));
        }

        TextView descriptionText = (TextView) findViewById(ViewIds.descriptionView);
        if(null!=descriptionText) {
            descriptionText.setText(getString(ResourceIds.welcomeTitlePrefix)+" "+VariableKeeper.loginTitle+" "+getString(ResourceIds.welcomeTitleSuffix));
        }


        // Set the check box specific values;
        notAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored preference is the inverse of the box: checking "Don't show this
                // again" stores false.
                SdkUtils.setZenKeyShouldShow(!isChecked);
                if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login/zenkey/enable",
                            "Don't show this again",
                            "Body");
                }

                //disable only if the checkbox is checked
                loginBtn.setEnabled(!isChecked);

            }
        })  ;

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login/zenkey/enable",
                            "Enable ZenKey",
                            "Body");
                }

                startZenkey(idZenKey);
            }
        });
        notNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login/zenkey/enable",
                            "Not now",
                            "Body");
                }

                if(zenkeyAuthListener != null) {
                    // "Not now" skips ZenKey and reports success with the original token. When no
                    // listener was given, the token goes to SdkUtils.handleTokenResponse instead.
                    zenkeyAuthListener.onSuccess(tokenA, EnableZenKeyActivityPhone.this);
                }else{
                    SdkUtils.handleTokenResponse(tokenA);
                }
            }
        });

        String infoUrl=getString(ResourceIds.zenKeyLinkText);
        String text = getString(ResourceIds.zenKeyInfoPrefix)+" "+infoUrl;
        SpannableString str = new SpannableString(text);
        // indexOf finds the first match. For example, with prefix "Learn more at" and link "site",
        // the text is "Learn more at site", so the span covers 14 to 18. If the prefix itself
        // contained the link text, the colour would land on that earlier match.
        int startIndex = text.indexOf(infoUrl);
        int endIndex = startIndex + infoUrl.length();
        str.setSpan(new ForegroundColorSpan(getColor(StringResourceIds.secondStringId)),startIndex,endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoZKurl.setText(str);

        infoZKurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit ACTION_VIEW intent with a web URI lets the system pick the app that
                // opens the info page.
                Intent browserIntent=new Intent();
                browserIntent.setData(Uri.parse("https://myZenkey.com/"));
                browserIntent.setAction(Intent.ACTION_VIEW);
                startActivity(browserIntent);
            }
        });

        // Get the language
        if(lanvalue == null) {
            // The language is used only as the last argument of the page-tracking call below.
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
