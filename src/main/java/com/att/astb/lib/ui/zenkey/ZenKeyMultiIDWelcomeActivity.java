/*
 * Shows a welcome screen for one ZenKey ID and, on Continue, runs a ZenKey authorization for it
 * behind a progress dialog. startMe stores the caller's callback in a static field and passes the
 * ID as an intent extra; the ID goes from onCreate to startZenkey, which keeps it for
 * onActivityResult. The result is handed to ZenKeyUtil, whose success or failure closes the dialog
 * and this activity and is then passed on to the stored callback.
 */
package com.att.astb.lib.ui.zenkey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.authentication.AuthCallback;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.ui.BaseActivity;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.astb.lib.util.ZenKeyUtil;
import com.xci.zenkey.sdk.ZenKey;
import com.xci.zenkey.sdk.param.ACR;
import com.xci.zenkey.sdk.param.Scopes;

/**
 * This is the welcome screen for triggering Zenkey additional authorization for multiple ID
 */
public class ZenKeyMultiIDWelcomeActivity extends BaseActivity {
    private Button continueBtn;
    /**
     * Static so startMe can set it before the activity exists; a later startMe call replaces it
     * for every instance.
     */
    private static AuthCallback zenkeyAuthListener;
    private String id;
    private SDKLIB_LANGUAGE language = null;
    /**
     * Set to this in onCreate; the dialog and the posted close step use it.
     */
    Activity mActivity;
    /**
     * Full-screen, non-cancelable dialog shown while ZenKey runs. dismissDialog dismisses this
     * dialog and then finishes the whole activity.
     */
    private Dialog progressDialog = null;

    private void dismissDialog() {
        // Posting to the main looper makes the dismiss and finish run on the UI thread, whatever
        // thread the ZenKey callback arrives on.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                mActivity.finish();
            }
        });

    }

    /**
     * Launch method for this activity
     *
     * @param context          : parent context
     * @param zenkeyAuthID     : The authorized ID
     * @param authCallbackData : Response handler
     */
    public static void startMe(final Context context, String zenkeyAuthID, AuthCallback authCallbackData) {
        zenkeyAuthListener = authCallbackData;

        Intent intent = new Intent(context, ZenKeyMultiIDWelcomeActivity.class);
        intent.putExtra("id", zenkeyAuthID);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void startZenkey(String zenkeyAuthID) {
        // A device default theme without an action bar makes the dialog cover the screen; being
        // non-cancelable keeps back from closing it while authorization runs.
        progressDialog = new Dialog(mActivity, android.R.style.Theme_DeviceDefault_NoActionBar);
        progressDialog.setContentView(LayoutIds.dialog_progress);
        progressDialog.setCancelable(false);
        progressDialog.show();
        this.id = zenkeyAuthID;
        // Asks ZenKey for the openid scope at assurance level AAL1; the request code ties the
        // result to onActivityResult.
        final Intent intentAuth = ZenKey.identityProvider().authorizeIntent().withScopes(Scopes.OPEN_ID).withAcrValues(ACR.AAL1).build();
        startActivityForResult(intentAuth, VariableKeeper.ZENKEY_REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are only passed to the superclass.
        if (requestCode == VariableKeeper.ZENKEY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                ZenKeyUtil.handleAuthorizationResponse(ZenKeyMultiIDWelcomeActivity.this, data, id, new AuthCallback() {
                    @Override
                    public void onSuccess(final Token token, final Context context) {
                        // dismissDialog only queues the close, so the stored callback may run
                        // before the dialog and the activity are gone.
                        dismissDialog();
                        zenkeyAuthListener.onSuccess(token, context);
                    }

                    @Override
                    public void onFailed(final Object data, final AuthenticationMethod at) {
                        dismissDialog();
                        zenkeyAuthListener.onFailed(data, at);
                    }
                });
            } else {
                // On cancel or error the dialog is dismissed directly and back handling runs; the
                // stored callback is not called.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(LayoutIds.activity_zenkey_multi_id_welcome);
        // The ID is read once here and captured by the Continue listener.
        final String tempID = getIntent().getStringExtra("id");

        continueBtn = (Button) findViewById(ViewIds.primary_button);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login/zenkey/useridlink", "Continue", "Body");
                }
                startZenkey(tempID);
            }
        });

        if ( language == null )
        {
            language = SdkUtils.getSdkLibLanguageSetting();
        }


        if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login/zenkey/useridlink", "Common Login Zenkey User ID Link Pg", "", language.toString());
        }
    }
}
