/*
 * Offers to link the signed-in user ID to ZenKey. startMe passes the client id in the intent and
 * keeps the listener and token in static fields. onCreate shows the user ID and wires the checkbox
 * and buttons. The link button calls startZenkey, which starts the ZenKey authorize intent for a
 * result. onActivityResult always sends a RESULT_OK answer to ZenKeyUtil.handleLinkingResponse,
 * and a linking failure shows a blocking error dialog. Unlike the enable screen, the client id is
 * read in onCreate, and the error dialog closes the screen before it reports the failure.
 */
package com.att.astb.lib.ui.zenkey;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ResourceIds;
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
import com.att.halox.common.beans.AccountTypes;
import com.xci.zenkey.sdk.ZenKey;
import com.xci.zenkey.sdk.param.ACR;
import com.xci.zenkey.sdk.param.Scopes;

public class LinkingZenKeyActivityPhone extends BaseActivity {
    private static final String TAG = "LinkingZenKeyActivityPhone";

    private CheckBox showAgain;
    private Button linkingBtn, notNowBtn;
    private SDKLIB_LANGUAGE lanvalue = null;
    private Dialog progressDialog = null;
    private String ZK_Client_id;
    /**
     * Shared by all instances and replaced by each startMe call. It receives the outcome of
     * linking, cancellation and "Not now".
     */
    private static AuthCallback zenkeyAuthListener;
    Activity mActivity;
    /**
     * The token from startMe. initUI reads its user ID, the linking call receives it, and "Not
     * now" returns it unchanged.
     */
    public static Token tokenA;

    /**
     * Relies on tokenA having been set by startMe and on setContentView having run. The cleaned ID
     * is shown twice, the second time after a leading space, and " ?" fills the question view.
     */
    private void initUI() {
        String userId = tokenA.getUserId();
        // The raw user ID goes through AccountTypes.removeDummyUserIdDomain before it is
        // displayed.
        String userId2 = AccountTypes.removeDummyUserIdDomain(userId);
        ((TextView) findViewById(ViewIds.userIdView)).setText(userId2);
        ((TextView) findViewById(ViewIds.userIdPrefixView)).setText(" " + userId2);
        String query = " ?";
        ((TextView) findViewById(ViewIds.questionView)).setText(query);
    }

    /**
     * Runs on the main looper so the alert can be shown whatever thread calls it. After OK, the
     * screen finishes first and then the listener gets the failure, which is the reverse of the
     * enable screen's order.
     */
    private void showZKLinkingErrorDialog(Object error, AuthenticationMethod authenticationMethod) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SdkUtils.dismissDialogSafely(LinkingZenKeyActivityPhone.this, progressDialog);
                AlertDialog.Builder alert = new AlertDialog.Builder(LinkingZenKeyActivityPhone.this);
                alert.setMessage(ResourceIds.linkingErrorMessage);
                alert.setCancelable(false);
                alert.setPositiveButton(ResourceIds.okButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mActivity.finish();
                        zenkeyAuthListener.onFailed(error, authenticationMethod);
                    }
                });
                alert.create().show();

            }
        });

    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. Only the client id goes
     * in the intent, and the listener and token stay in static fields.
     */
    public static void startMe(Context context, String str, Token token, AuthCallback zenkeyListener) {
        zenkeyAuthListener = zenkeyListener;
        Intent intent = new Intent(context, LinkingZenKeyActivityPhone.class);
        intent.putExtra("ZK_Client_id", str);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        tokenA = token;
    }

    /**
     * The progress dialog cannot be cancelled. It stays until finish or the error dialog removes
     * it, and the result comes back to onActivityResult under ZENKEY_REQUEST_CODE.
     */
    private void startZenkey() {

        progressDialog = new Dialog(mActivity,
                android.R.style.Theme_DeviceDefault_NoActionBar);
        progressDialog.setContentView(LayoutIds.progressDialog);
        progressDialog.setCancelable(false);
        progressDialog.show();
        new StringBuilder().append("In LinkingZenKeyActivityPhone, startZenkey - ").append(ZK_Client_id);

        startActivityForResult(ZenKey.identityProvider()
                .authorizeIntent()
                .withScopes(Scopes.OPEN_ID)
                .withAcrValues(ACR.AAL1)
                .build(), VariableKeeper.ZENKEY_REQUEST_CODE);
    }

    /**
     * Removing the progress dialog before super.finish stops its window from outliving the
     * activity on every close path.
     */
    public void finish() {
        if (progressDialog != null) {
            SdkUtils.dismissDialogSafely(this, progressDialog);
        }
        super.finish();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder().append("In LinkingZenKeyActivityPhone, onActivityResult : ").append(resultCode);
        // A result with any other request code is reported as a failure with a null method, and
        // the screen stays open.
        if (requestCode == VariableKeeper.ZENKEY_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {
                // ZK_Client_id was read from the intent in onCreate, so it is set before the link
                // button can be tapped.
                ZenKeyUtil.handleLinkingResponse(this, data, tokenA, ZK_Client_id, new AuthCallback() {
                    @Override
                    public void onFailed(Object error, AuthenticationMethod method) {
                        LogUtil.LogMe("LinkingZenKeyActivityPhoneonActivityResult, ZenkeyLinkingProcces, onFailed");
                        // The failure reaches the listener only after the user taps OK in the
                        // dialog.
                        showZKLinkingErrorDialog(error, method);
                    }

                    @Override
                    public void onSuccess(Token token, Context context) {
                        zenkeyAuthListener.onSuccess(token, context);
                    }
                });
            } else {
                // A cancelled or failed ZenKey activity is reported with a fixed message and a
                // null method, and then the screen closes.
                LogUtil.LogMe("LinkingZenKeyActivityPhoneonActivityResult, resultCode is not RESULT_OK : " + resultCode);
                zenkeyAuthListener.onFailed("resultCode is not RESULT_OK", null);
                finish();
            }

        } else {
            LogUtil.LogMe("LinkingZenKeyActivityPhoneonActivityResult, ZENKEY_REQUEST_CODE not returned : " + requestCode);
            zenkeyAuthListener.onFailed("ZENKEY_REQUEST_CODE not returned", null);
        }

    }

    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.linkZenKeyPhone);
        mActivity = this;
        ZK_Client_id = getIntent().getStringExtra("ZK_Client_id");
        // Must come after setContentView, because initUI looks up views in this layout.
        initUI();


        showAgain = (CheckBox) findViewById(ViewIds.showAgainCheckBox);
        linkingBtn = (Button) findViewById(ViewIds.linkingButton);
        notNowBtn = (Button) findViewById(ViewIds.notNowButton);



        // Set the check box specific values;
        showAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking "Don't show this again" stores false, so the stored flag is the inverse
                // of the box.
                SdkUtils.setZenKeyShouldShow(!isChecked);
                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login/zenkey/useridlink",
                            "Don't show this again",
                            "Body");
                }
                //disable only if the checkbox is checked
                linkingBtn.setEnabled(!isChecked);
            }
        });

        linkingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login/zenkey/useridlink",
                            "Yes, Enable ZenKey for this ID",
                            "Body");
                }

                startZenkey();

            }
        });
        notNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login/zenkey/useridlink",
                            "Not now",
                            "Body");
                }

                if (zenkeyAuthListener != null) {
                    // Declining reports success with the unchanged token. Without a listener, the
                    // token goes to SdkUtils.handleTokenResponse instead.
                    zenkeyAuthListener.onSuccess(tokenA, LinkingZenKeyActivityPhone.this);
                } else {
                    SdkUtils.handleTokenResponse(tokenA);
                }
            }
        });


        // Get the language
        if (lanvalue == null) {
            // The language is needed only for the page-tracking call below.
            lanvalue = SdkUtils.getSdkLibLanguageSetting();
        }

        // Send Adobe Analytics Call
        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login/zenkey/useridlink",
                    "Common Login Zenkey User ID Link Pg",
                    "", lanvalue.toString());
        }


    }

}
