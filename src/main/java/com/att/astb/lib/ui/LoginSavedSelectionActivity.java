/*
 * Lets a user pick a saved sign-in, remove saved users, or start a new sign-in. onCreate loads
 * recent users from SdkUtils into the list behind the RecyclerView adapter, or goes straight to
 * LoginActivity when there are none. An Edit/Done toggle flips isEditMode and swaps the add-user
 * and use-different-user buttons, and both buttons lead to addUserButtonClick. fetchToken signs in
 * again with a saved refresh token through SavedPasswordLogin, and removeUser logs a user out and
 * reloads the list. Each metrics call runs only when the metrics visitor ID is non-empty.
 */
package com.att.astb.lib.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.comm.util.beans.userLogonInfo;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.login.SavedPasswordLogin;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.util.ErrorConfigHelper;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;

import java.util.ArrayList;

public class LoginSavedSelectionActivity extends BaseActivity {

    private static final String TAG = "LoginSavedSelectionActivity ";

    /**
     * Copied into VariableKeeper.userID during onCreate.
     */
    private String userID;
    /**
     * Backing list for the saved-user rows; onCreate and removeUser refill it in place rather than
     * replacing it.
     */
    private ArrayList<userLogonInfo> users = new ArrayList<userLogonInfo>();
    /**
     * Exposed through isEditMode(). Only the edit toggle changes it, and it then refreshes the
     * list.
     */
    private boolean isEditMode = false;
    private TextView editTxt;
    private SDKLIB_LANGUAGE language = null;
    private SavedUsersAdapter savedUsersAdapter;
    private ImageView backBtn;

    private TextView usersHeader;


    private ImageView logoImageView;

    private TextView headerSubTitle;

    /**
     * Created in fetchToken and dismissed in finish.
     */
    ProgressDialog progressDialog = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SdkUtils.sendCancelResponse();
    }

    /**
     * Device authentication comes first when ZENKEY is configured together with EAP_AUTH or SNAP
     * that is not yet in secondarySet. Both methods are then added, so later clicks fall through
     * to LoginActivity. Example: methods {ZENKEY, SNAP} with an empty secondarySet fail the first
     * test, pass the second and open DeviceAuthActivity, while the next click fails both tests and
     * opens the login screen.
     */
    private void addUserButtonClick() {
        //start device auth if eligible

        if (LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.ZENKEY) &&
                LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.EAP_AUTH) &&
                !LoginConfigLoader.secondarySet.contains(AuthenticationMethod.EAP_AUTH)) {
            LoginConfigLoader.secondarySet.add(AuthenticationMethod.EAP_AUTH);
            LoginConfigLoader.secondarySet.add(AuthenticationMethod.SNAP);
            DeviceAuthActivity.startFromAppContext(LoginConfigLoader.getContext(), true, true, null, null);
            return;
        } else if (LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.ZENKEY) &&
                LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.SNAP) &&
                !LoginConfigLoader.secondarySet.contains(AuthenticationMethod.SNAP)) {
            LoginConfigLoader.secondarySet.add(AuthenticationMethod.EAP_AUTH);
            LoginConfigLoader.secondarySet.add(AuthenticationMethod.SNAP);
            DeviceAuthActivity.startFromAppContext(LoginConfigLoader.getContext(), true, true, null, null);
            return;
        }

        // else start login; two factor only when the client enabled it, no auth progress token exists
        // and EAP or SNAP is configured
        boolean twoFactorAuthSetToYes = VariableKeeper.hasClientSetTwoFactorToEnabled && TextUtils.isEmpty(VariableKeeper.authProgressToken) &&
                (LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.EAP_AUTH) || LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.SNAP));
        LoginActivity.startMe(this, null, true, false, false, false, false, VariableKeeper.isZenkeyTabletReg, twoFactorAuthSetToYes, null, null);
    }

    /**
     * Compares ignoring case; userId must not be null.
     */
    private boolean isEqual(String userId, String oldUserID) {
        return userId.equalsIgnoreCase(oldUserID);
    }

    /**
     * Needs headerSubTitle and backBtn already looked up, which is why onCreate calls it after the
     * findViewById calls. The back button is shown only when isBackKeyEnabledOnSavedPage is set.
     */
    private void setUIAttributesFromBuildInXml() {

        headerSubTitle.setText(VariableKeeper.loginLabel);
        if (VariableKeeper.isBackKeyEnabledOnSavedPage) {
            backBtn.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.GONE);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
     * activity, such as the application.
     */
    public static void startFromAppContext(Context context) {
        Intent intent = new Intent(context, LoginSavedSelectionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            setContentView(LayoutIds.activityLoginSavedSelection);
            // The language is read once and later passed as the language value in page tracking.
            if (language == null)
                language = SdkUtils.getSdkLibLanguageSetting();
            // Without a network an error dialog for code "600" is shown, but setup still
            // continues.
            if (!SdkUtils.isNetworkAvailable()) {

                showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("600"));

                LogUtil.LogMe(TAG + "error_description: " + ErrorConfigHelper.getErrorText("600") + " " + "error_message: " +
                        ErrorConfigHelper.getLocalizedErrorMessage("600") + " " + "error_code: " + "600");
            }
            VariableKeeper.userID = userID;

            RecyclerView userListView = (RecyclerView) findViewById(ViewIds.savedUsersList);

            backBtn = (ImageView) findViewById(ViewIds.backBtn);
            savedUsersAdapter = new SavedUsersAdapter(this);
            userListView.setLayoutManager(new LinearLayoutManager(this));
            userListView.setAdapter(savedUsersAdapter);

            editTxt = (TextView) findViewById(ViewIds.editTxt);
            usersHeader = (TextView) findViewById(ViewIds.usersHeader);
            headerSubTitle = (TextView) findViewById(ViewIds.headerSubTitle);
            logoImageView = (ImageView) findViewById(ViewIds.logoImageView);
            SdkUtils.loadImageFromAssets(logoImageView, VariableKeeper.logoName, this);
            setUIAttributesFromBuildInXml();

            // A null or empty list sends the user to the plain login screen and closes this one,
            // though the listeners below are still attached.
            final ArrayList<userLogonInfo> recentUserFromPrefs = SdkUtils
                    .getRecentUserInfos();
            if (recentUserFromPrefs != null
                    && recentUserFromPrefs.size() > 0) {
                users.addAll(recentUserFromPrefs);
                // onCreate runs on the UI thread, so this runnable executes at once and the
                // adapter redraws with the filled list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        savedUsersAdapter.notifyDataSetChanged();

                    }
                });
                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().pageTracking(
                            "/halocsdk/virtual/login/multipleids",
                            "Common Login Multiple ID Pg", "",
                            language.toString());
                }
            } else {

                LoginActivity.startMe(LoginSavedSelectionActivity.this, null, false, false, false, false, false, VariableKeeper.isZenkeyTabletReg, false,
                        null, null);
                finish();
            }

            editTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The label text holds the toggle state: if it reads Done, ignoring case, the
                    // screen leaves edit mode, otherwise it enters it. Edit mode shows add-user
                    // and hides use-different-user, and leaving edit mode swaps them back.
                    if (editTxt.getText().toString()
                            .equalsIgnoreCase(getResources().getString(ResourceIds.doneLabel))) {
                        isEditMode = false;
                        editTxt.setText(getResources().getString(ResourceIds.editLabel));
                        findViewById(ViewIds.useDifferentUserBtn)
                                .setVisibility(View.VISIBLE);
                        findViewById(ViewIds.addUserBtn)
                                .setVisibility(View.GONE);

                        usersHeader.setText(getResources().getString(ResourceIds.usersHeaderLabel));
                        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                            SSAFMetricsProvider.getInstance().linkTracking(
                                    "/halocsdk/virtual/login/multipleids",
                                    "Done", "Body");
                        }
                    } else {
                        isEditMode = true;
                        usersHeader.setText(getResources().getString(ResourceIds.usersHeaderEditLabel));
                        editTxt.setText(getResources().getString(ResourceIds.doneLabel));
                        findViewById(ViewIds.addUserBtn)
                                .setVisibility(View.VISIBLE);
                        findViewById(ViewIds.useDifferentUserBtn)
                                .setVisibility(View.GONE);
                        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                            SSAFMetricsProvider.getInstance().linkTracking(
                                    "/halocsdk/virtual/login/multipleids",
                                    "Edit", "Body");
                        }
                    }
                    // Rows are redrawn so they reflect the new edit mode.
                    savedUsersAdapter.notifyDataSetChanged();
                }
            });

            findViewById(ViewIds.backBtn)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            onBackPressed();
                        }
                    });
            // This button and addUserBtn run the same addUserButtonClick and differ only in the
            // tracked label.
            findViewById(ViewIds.useDifferentUserBtn)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (!"".equals(SSAFMetricsProvider.getInstance()
                                    .getAdobe_MCID())) {
                                SSAFMetricsProvider
                                        .getInstance()
                                        .linkTracking(
                                                "/halocsdk/virtual/login",
                                                "Use different user ID",
                                                "Body");
                            }

                            addUserButtonClick();
                        }
                    });

            findViewById(ViewIds.addUserBtn)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (!"".equals(SSAFMetricsProvider.getInstance()
                                    .getAdobe_MCID())) {
                                SSAFMetricsProvider.getInstance()
                                        .linkTracking(
                                                "/halocsdk/virtual/login",
                                                "Add user ID", "Body");
                            }

                            addUserButtonClick();
                        }
                    });
        }
    }

    /**
     * Logs the user out via SdkUtils, then reloads the saved list from storage; a null reload
     * leaves the old entries in place. When the list ends up empty, no saved sign-ins remain, so
     * the login screen opens and this one closes.
     */
    public void removeUser(userLogonInfo userInfo) {

        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            SSAFMetricsProvider.getInstance()
                    .linkTracking("/halocsdk/virtual/login/multipleids",
                            "Remove ID", "Body");
        }

        SdkUtils.logoutUser(userInfo.getUserid());
        ArrayList<userLogonInfo> recentUserFromPrefs = SdkUtils
                .getRecentUserInfos();
        if (recentUserFromPrefs != null) {
            users.clear();
            users.addAll(recentUserFromPrefs);
        }
        savedUsersAdapter.notifyDataSetChanged();
        if (users.size() == 0) {
            LoginActivity.startMe(LoginSavedSelectionActivity.this, null, false, false, false, false, false, VariableKeeper.isZenkeyTabletReg, false, null, null);
            finish();
        }

    }

    /**
     * Signs in again as a saved user with the stored refresh token, so userInfo must carry a
     * token. The progress dialog is assigned through runOnUiThread, which runs at once on the UI
     * thread, so login then receives the new dialog. VariableKeeper.userID is set before login
     * starts.
     */
    public void fetchToken(userLogonInfo userInfo, final String from) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                progressDialog = new ProgressDialog(LoginSavedSelectionActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(LoginSavedSelectionActivity.this.getString(ResourceIds.progressMessage));
                progressDialog.show();
            }
        });

        VariableKeeper.userID = userInfo.getUserid();
        new SavedPasswordLogin(LoginConfigLoader.getContext(), from).login(userInfo.getUserid(),
                userInfo.getClientID(), userInfo.getToken()
                        .getRefresh_token(), true, progressDialog, LoginSavedSelectionActivity.this, null);

    }

    @Override
    public void finish() {
        // The dialog from fetchToken is dismissed first so it is not left attached to a closed
        // window.
        if (progressDialog != null) {
            SdkUtils.dismissDialogSafely(this, progressDialog);
        }
        super.finish();
    }

    /**
     * Returns the live list, not a copy, so later reloads are visible through it.
     */
    public ArrayList<userLogonInfo> getUserInfos() {
        return users;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

}
