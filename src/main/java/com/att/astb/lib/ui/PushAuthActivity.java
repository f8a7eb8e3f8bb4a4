/*
 * Shows an accept or deny screen for an incoming push sign-in request and sends the user's choice
 * to the server. startPushActivity must run first: it fills the static fields that every instance
 * reads, and onCreate closes the screen at once if no push data is present. Accept checks the
 * network, swaps the button for a loading view and calls the authorize request; the result opens
 * the success or failure screen and finishes this one. Decline checks the network and calls the
 * deny request, and either result opens the decline screen. Metrics are sent only when the metrics
 * provider has a non-empty ID.
 */
package com.att.astb.lib.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.StringResourceIds;
import com.att.astb.lib.StyleIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.comm.util.beans.PushDataBean;
import com.att.astb.lib.comm.util.handler.AuthCallback;
import com.att.astb.lib.constants.ConsentAction;
import com.att.astb.lib.constants.NotificationChannel;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.util.AuthRequests;
import com.att.astb.lib.util.ErrorConfigHelper;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * This Activity is used to display accept/deny screen for Push notification
 */
public class PushAuthActivity extends BaseActivity {
    private static final String TAG = "HaloCPushAuth: ";
    /**
     * These static fields are shared by every instance and are overwritten by each call to
     * startPushActivity.
     */
    private static Context pushContext;
    private static PushDataBean pushDataBean;
    private static AuthCallback listener;
    private static Map<String,String> shapeHeaders;
    /**
     * Starts as PUSH and is replaced by the type given to startPushActivity.
     */
    private static NotificationChannel haloCPushType = NotificationChannel.PUSH;

    private Button acceptBtn;
    protected TextView declineBtn;
    private LinearLayout loadingView;


    /**
     * Configures accept/deny buttons
     */
    private void configureBtnActions() {
        // Must run after initUI, because both buttons are looked up there.
        setActionForAccept();
        declineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // metrics
                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login/agent/donotallowaccess", "Don't Allow", "Body");
                }

                invokeDeclineCall();
            }
        });
    }

    /**
     * Initialize the UI for push activity
     */
    private void initUI() {
        ImageView attLogo = findViewById(ViewIds.logo);
        SdkUtils.loadImageFromAssets(attLogo, VariableKeeper.logoName,this);

        acceptBtn = findViewById(ViewIds.acceptButton);
        loadingView = findViewById(ViewIds.loadingView);
        declineBtn = findViewById(ViewIds.declineButton);

        // Texts are localized to the language in the push data. If no localized Resources can be
        // built, the layout's own texts stay in place.
        Locale locale= new Locale(pushDataBean.getLang());
        Resources resources = SdkUtils.createLocalizedResources(pushContext,locale);

        if(resources != null){

            TextView messageView = findViewById(ViewIds.messageText);
            messageView.setText(resources.getString(ResourceIds.pushMessage));

            TextView signInNameTextView = findViewById(ViewIds.signInNameText);
            signInNameTextView.setText(resources.getText(ResourceIds.pushSignInName));

            acceptBtn.setText(resources.getString(ResourceIds.acceptText));
            declineBtn.setText(resources.getString(ResourceIds.declineText));
        }
    }


    /**
     * Call Push Allow API
     */
    private void invokeAuthorizeCall()
    {
        AuthRequests.pushAuthorizeRequest(pushDataBean.getVerificationUriComplete(), pushDataBean, new AuthCallback() {
            @Override
            public void onFailed(Object error,NotificationChannel haloCPushType,ConsentAction haloCPushAction) {
                // The default is "500". It is replaced only when the error's text parses as a JSON
                // object with an error_description key, e.g. {"error_description":"x"} gives "x";
                // a parse failure keeps "500".
                String errorCode = "500";
                try {

                    LogUtil.LogMe(TAG+"(in activity)Allow failure - "+error.toString());
                    String errObject = error.toString();
                    JSONObject obj = new JSONObject(errObject);
                    if (obj.has("error_description")) {
                        errorCode = obj.get("error_description").toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Metrics for Allow button click of agent.
                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().eventTrackingNonLogin("formResponse", "Common_Login_Agent_AllowAccess_Submit",
                            "/halocsdk/virtual/login/agent/signinfailure", "Allow", "Body", errorCode,0);
                }
                // The Accept button is restored before moving on, and the failure screen receives
                // the static push type: the class name is needed because this callback's parameter
                // of the same name hides the field.
                setAcceptBtnVisible();
                PushAuthFailureActivity.startActivity(pushContext,pushDataBean,listener,PushAuthActivity.haloCPushType);
                finish();
            }

            @Override
            public void onSuccess(String response,NotificationChannel haloCPushType,ConsentAction haloCPushAction) {
                LogUtil.LogMe(TAG + "(in activity)Allow success - " + response);

                // Metrics for Allow button click of agent for Success
                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().eventTrackingNonLogin("formResponse", "Common_Login_Agent_AllowAccess_Submit",
                            "/halocsdk/virtual/login/agent/signinsuccess", "Allow", "Body", "0", 1);
                }

                // Success follows the same order as failure: restore the button, open the success
                // screen with the static push type, then finish.
                setAcceptBtnVisible();
                PushAuthSuccessActivity.startActivity(pushContext,pushDataBean,listener,PushAuthActivity.haloCPushType);
                finish();
            }
        });

    }

    /**
     * Call Push Don't allow API (Executes on Don't Allow click)
     */
    private void invokeDeclineCall()
    {
            LogUtil.LogMe(TAG + "Push Don't allow API call");

            // When offline, the error dialog is shown with code "600", which keeps this screen
            // open so the user can try again.
            if (!SdkUtils.isNetworkAvailable()) {
                showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("600"), "600", null);
            }else {

                AuthRequests.pushDeclineRequest(pushDataBean.getDenyUri(), pushDataBean, new AuthCallback() {
                    @Override
                    public void onFailed(Object error, NotificationChannel haloCPushType, ConsentAction haloCPushAction) {
                        // Success and failure of the deny request lead to the same decline screen.
                        invokeDeclineUI();
                    }

                    @Override
                    public void onSuccess(String response, NotificationChannel haloCPushType, ConsentAction haloCPushAction) {
                        invokeDeclineUI();
                    }
                });
            }

    }

    /**
     * Navigates to Push Auth Decline Activity
     */

    private void invokeDeclineUI(){
        // Here the name refers to the static field, since this method has no parameter that hides
        // it.
        PushAuthDeclineActivity.startActivity(pushContext,pushDataBean,listener,haloCPushType);
        finish();
    }

    /**
     * Accept button will be shown
     */

    private void setAcceptBtnVisible(){
        try {
            // Posted to the UI thread because it is called from request callbacks. If the views
            // were never found, each change is skipped.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (acceptBtn != null) {
                        acceptBtn.setVisibility(View.VISIBLE);
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            });
        }catch(Exception e){}
    }

    /**
     * Action for accept button
     */
    private void setActionForAccept() {
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Metrics for Allow Click action.
                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    // The click is tracked before the network check, so it is recorded even when
                    // the request is not sent.
                    SSAFMetricsProvider.getInstance().eventTrackingNonLogin("formSubmit", "Common_Login_Agent_AllowAccess_Submit",
                            "/halocsdk/virtual/login/agent/signinsuccess", "Allow", "Body", "-2", -2);
                }

                if (!SdkUtils.isNetworkAvailable()) {
                    showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("600"), "600", null);
                }else {
                    LogUtil.LogMe(TAG+"Push Allow API call");
                    // The loading view replaces the button before the request starts; a result
                    // then swaps them back through setAcceptBtnVisible.
                    setLoadingBtnVisible();
                    invokeAuthorizeCall();

                }
            }
        });


    }

    /**
     * Loading view will be shown
     */
    private void setLoadingBtnVisible(){
        try {
            // Mirror of setAcceptBtnVisible: shows the loading view and hides the button on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    if (acceptBtn != null) {
                        acceptBtn.setVisibility(View.GONE);
                    }
                }
            });
        }catch(Exception e){}
    }


    /**
     * Starts Push Auth Activity
     * @param context
     * @param pushPayloadDataBean
     * @param callback
     * @param haloCPushNotificationTypeParam
     * @param shapeHeadersFromSDK
     */
    public static void startPushActivity(Context context, PushDataBean pushPayloadDataBean, AuthCallback callback, NotificationChannel haloCPushNotificationTypeParam, Map<String,String> shapeHeadersFromSDK){

        // Everything is stored before the activity starts, because onCreate reads only these
        // static fields and nothing from the intent.
        pushContext = context;
        pushDataBean = pushPayloadDataBean;
        listener = callback;
        shapeHeaders = shapeHeadersFromSDK;
        haloCPushType = haloCPushNotificationTypeParam;

        Intent intent = new Intent(context,PushAuthActivity.class);

        // NEW_TASK allows a Context that is not an Activity, which is needed for a start from
        // outside an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // Only the default back behaviour runs; no deny request is sent.
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without push data, for example when the screen is recreated after the static fields were
        // cleared, there is nothing to show, so the screen closes before setting a layout.
        if (pushDataBean == null) {
            finish();
            return;
        }
        LogUtil.LogMe(TAG+"PushAuthActivity launched");
        setContentView(LayoutIds.pushAuthScreen);


        initUI();
        configureBtnActions();

        // Metrics for Accept/Deny page screen
        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            SSAFMetricsProvider.getInstance().pageTrackingAuthenticated("/halocsdk/virtual/login/agent/signinpermission",
                    "Common Login Agent Sign In Permission Pg", haloCPushType.getValue(),pushDataBean.getUserId(),"Native",pushDataBean.getUserType(),pushDataBean.getLang());
        }

    }

    /***
     * Displays api error in Dialog; unless it is the "600" error, reports the failure to the listener and closes the screen
     */
    public void showErrorDialog(String msg, String errorCode, ConsentAction haloCPushAction) {

        // The dialog is skipped while the activity is finishing, since it cannot be shown on a
        // closing window.
        if(!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PushAuthActivity.this,StyleIds.errorDialogTheme);

                    builder.setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // After the dialog is dismissed, the activity is told it has focus
                            // again.
                            PushAuthActivity.this.onWindowFocusChanged(true);
                            // Code "600" only closes the dialog and leaves the screen usable. Any
                            // other code reports the message to the listener with the given action
                            // and closes the screen.
                            if (!errorCode.equals("600")) {
                                listener.onFailed(msg, haloCPushType, haloCPushAction);
                                finish();
                            }
                        }
                    });

                    // The dialog is stored in errorDialog, a field this class inherits rather than
                    // declares, and it cannot be dismissed with back or an outside touch.
                    errorDialog = builder.create();
                    errorDialog.setCancelable(false);
                    errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    errorDialog.show();
                    // The positive button exists only after show(), so its colour is set last.
                    errorDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PushAuthActivity.this.getColor(StringResourceIds.firstStringId));
                }

            });
        }
    }

}
