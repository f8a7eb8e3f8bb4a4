/*
 * Shows the user IDs held in VariableKeeper.userIDsForZK, lets the user pick one, and runs a
 * ZenKey authorization for that ID. startMe stores the caller's AuthCallback in a static field and
 * then launches the screen. MultipleUserSelectionAdapter reports each pick through
 * enableContinueButton, which enables Continue. Continue shows a blocking progress dialog and
 * starts the ZenKey intent. onActivityResult passes the response to ZenKeyUtil, finishes the
 * screen and forwards success or failure to the stored callback. Backing out, or a ZenKey result
 * other than OK, sends a cancel response through SdkUtils instead.
 */
package com.att.astb.lib.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.authentication.AuthCallback;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.astb.lib.util.ZenKeyUtil;
import com.xci.zenkey.sdk.ZenKey;
import com.xci.zenkey.sdk.param.ACR;
import com.xci.zenkey.sdk.param.Scopes;

import java.util.ArrayList;

/**
 * Lets the user pick one of several user IDs eligible for ZenKey and
 * continues the ZenKey authorization with the selected one.
 */
public class MultipleUserScreen extends BaseActivity{

    private Context context;
    Activity mActivity;
    RecyclerView usersList;
    /**
     * The list is replaced in onCreate by the shared list from VariableKeeper, so the adapter and
     * this screen read the same entries.
     */
    ArrayList<UserInfo> userInfos = new ArrayList<>();
    /**
     * Read by the adapter on every bind to decide which radio button is checked, so it is the
     * single source of the visible selection.
     */
    public String selectedUserId;
    /**
     * Set only by enableContinueButton or onRestoreInstanceState, and it stays null until then;
     * Continue is disabled while it is null, so the click handler can dereference it.
     */
    private UserInfo userInfo;
    MultipleUserSelectionAdapter multipleUserSelectionAdapter;
    private static final String TAG = "MultipleUserScreen";
    private String id;
    private Dialog progressDialog = null;
    private Button continueBtn;
    private TextView registerTxt;
    /**
     * Static so that startMe, which runs before any instance exists, can hand the callback to the
     * screen it launches; each call to startMe overwrites it.
     */
    private static AuthCallback zenkeyAuthListener;

    /**
     * Starts true and nothing in this class changes it, so the custom back button is shown.
     */
    private boolean isBackKeyEnabled=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        this.context = this;
        setContentView(LayoutIds.multipleUserScreen);
        userInfos = VariableKeeper.userIDsForZK;
        // The label is a space, the login label, another space and the localized suffix, e.g. a
        // label "Sign in" gives " Sign in " followed by the suffix.
        String continueTxt = " "+ VariableKeeper.loginLabel+" "+getString(ResourceIds.continueSuffix);
        ((TextView) findViewById(ViewIds.continueLabel)).setText(continueTxt);

        continueBtn = (Button)findViewById(ViewIds.continueButton);
        registerTxt = (TextView)findViewById(ViewIds.registerText);
        // Stays disabled until a row is picked, which guarantees userInfo is set before the
        // Continue handler runs.
        continueBtn.setEnabled(false);

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.LogMe(TAG+"MultipleUserScreen onClick Continue. userID : " + userInfo.getUserId());
                startZenkey(userInfo.getUserId());
            }
        });

        registerTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // metrics
                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    // The link is tracked only when the metrics provider has a non-empty ID; the
                    // login screen opens either way.
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login", "Use different user ID", "Body");
                }

                LoginActivity.startMe(context,null, true,false,false,false,false, VariableKeeper.isZenkeyTabletReg, false, null, null);
            }
        });
        usersList = findViewById(ViewIds.usersList);
        usersList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this activity so that row clicks can call enableContinueButton and
        // read selectedUserId.
        multipleUserSelectionAdapter = new MultipleUserSelectionAdapter(userInfos,this);
        usersList.setAdapter(multipleUserSelectionAdapter);
        usersList.setHasFixedSize(true);
        ImageView customBackButton = findViewById(ViewIds.backButton);
        customBackButton.setVisibility(isBackKeyEnabled ?View.VISIBLE:View.GONE);
        customBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        });
    }

    /**
     * Must be called before the screen is shown, because the result callbacks in onActivityResult
     * use the listener stored here.
     */
    public static void startMe(Context context, String userId, AuthCallback authCallback) {
        zenkeyAuthListener = authCallback;
        Intent intent = new Intent(context, MultipleUserScreen.class);
        intent.putExtra("id", userId);
        // NEW_TASK lets the caller pass a Context that is not an Activity, which Android requires
        // for such a start.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    private void startZenkey(String id) {
        // A full-screen dialog that cannot be cancelled. It is dismissed in onDestroy, once
        // dismissDialog or a cancel has finished the activity.
        progressDialog = new Dialog(mActivity, android.R.style.Theme_DeviceDefault_NoActionBar);
        progressDialog.setContentView(LayoutIds.progressDialog);
        progressDialog.setCancelable(false);
        progressDialog.show();
        this.id = id;
        // The chosen ID is also stored in VariableKeeper, where code outside this screen can read
        // which user the authorization is for.
        VariableKeeper.ZKeligibleUserId = id;

        // 1103 is the request code of the ZenKey authorization, handled in onActivityResult
        startActivityForResult(
                ZenKey.identityProvider()
                        .authorizeIntent()
                        .withScopes(Scopes.OPEN_ID)
                        .withAcrValues(ACR.AAL1)
                        .build(), VariableKeeper.ZENKEY_REQUEST_CODE
        );
    }

    /**
     * Despite its name, this finishes the activity; the progress dialog itself is dismissed in
     * onDestroy. Posting to the main looper makes the finish run on the UI thread even when the
     * ZenKey callback arrives on another thread.
     */
    private void dismissDialog() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }

    /**
     * Called by the adapter whenever a radio button's checked state changes; it records the pick
     * and enables Continue.
     */
    public void enableContinueButton(UserInfo userInfoSelected){
        this.userInfo =userInfoSelected;
        selectedUserId = userInfo.getUserId();
        continueBtn.setEnabled(true);

        // The refresh is posted rather than run at once because this method can be reached from
        // setChecked inside the adapter's onBindViewHolder, and RecyclerView does not allow a
        // data-set change during a bind or layout pass. The rebind then checks only the row that
        // matches selectedUserId.
        usersList.post(new Runnable() {
            @Override
            public void run() {
                multipleUserSelectionAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        LogUtil.LogMe(TAG + "onActivityResult requestCode: " + requestCode);
        LogUtil.LogMe(TAG + "onActivityResult data: " + data);

        // The ZenKey title is looked up on every result and passed to ZenKeyUtil as the client ID
        // for handling the response.
        String zenKeyClientID = ZenKeyUtil.getZenKeyTitle();
        LogUtil.LogMe(TAG + "onActivityResult HaloCZenKeyUtil.getZKClientID: " + zenKeyClientID);

        if (requestCode == VariableKeeper.ZENKEY_REQUEST_CODE) {
            if (responseCode == Activity.RESULT_OK) {
                ZenKeyUtil.handleAuthorizationResponse(this, data, zenKeyClientID, new AuthCallback() {
                    @Override
                    public void onSuccess(Token tokenBean, Context context) {
                        LogUtil.LogMe(TAG + "onActivityResult, onSuccess");
                        // Both outcomes finish this screen first and then forward to the listener
                        // stored by startMe.
                        dismissDialog();
                        zenkeyAuthListener.onSuccess(tokenBean, context);
                    }

                    @Override
                    public void onFailed(Object errorObj, AuthenticationMethod haloAuthenticationMethod) {
                        LogUtil.LogMe(TAG + "onActivityResult, onFailed error: " + errorObj);
                        dismissDialog();
                        zenkeyAuthListener.onFailed(errorObj, haloAuthenticationMethod);
                    }
                });
            } else {
                // A cancelled or failed ZenKey result is treated like the back key, which finishes
                // the screen and sends the cancel response.
                onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel response follows the default back handling, so it is sent for the system back
        // key, the custom back button and a ZenKey result that is not OK.
        SdkUtils.sendCancelResponse();
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so continueBtn and userInfos already exist when the selection
        // is restored.
        super.onRestoreInstanceState(savedInstanceState);
        boolean isContinueBtnEnabled = false;
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("SELECTED_ID")) {
                selectedUserId = savedInstanceState.getString("SELECTED_ID");
                isContinueBtnEnabled = true;
            }
        }
        // Continue is enabled only if an ID was saved and matches an entry; the saved
        // CONTINUE_STATE flag is not read here.
        continueBtn.setEnabled(isContinueBtnEnabled);

        // The match ignores case, and if several entries match, the last one wins. If the saved ID
        // matches no entry, userInfo stays null and the check below disables Continue again.
        for(UserInfo w:userInfos){
            if(w.getUserId().equalsIgnoreCase(selectedUserId)){
                userInfo = w;
            }
        }
        if (userInfo == null) {
            continueBtn.setEnabled(false);
        }

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The ID is saved only after a pick. With no pick, onRestoreInstanceState finds no key and
        // leaves Continue disabled.
        if(userInfo != null) {
            outState.putString("SELECTED_ID", userInfo.getUserId());
        }
        outState.putBoolean("CONTINUE_STATE", continueBtn.isEnabled());
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, so a dialog still showing when the
        // activity is destroyed is closed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
