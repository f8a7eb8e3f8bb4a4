/*
 * Lists the saved sign-in accounts of LoginSavedSelectionActivity in a RecyclerView and handles
 * picking or removing one. The activity owns the user list, edit mode and the sign-in and removal
 * operations, and the adapter reads them on each bind and click. Each row's subtitle is built from
 * product and group friendly names. These come from the stored service info, or else from the ID
 * token payload, and are resolved through RemoteConfigLoader. Picking a row checks the network,
 * reloads the stored record and runs TokenMigrator first when SdkUtils.hasOnlyAtsToken says so. It
 * then shows a biometric prompt, fetches a token directly or opens the re-login screen.
 */
package com.att.astb.lib.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.recyclerview.widget.RecyclerView;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.StyleIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.comm.util.beans.userLogonInfo;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.login.TokenMigrator;
import com.att.astb.lib.login.biometric.BiometricHelper;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.util.ContextCipher;
import com.att.astb.lib.util.ErrorConfigHelper;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.Md5Utils;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.halox.HaloCHotUpdate.utils.RemoteConfigLoader;
import com.att.halox.HaloCHotUpdate.utils.RemoteJsonGroupConfig;
import com.att.halox.HaloCHotUpdate.utils.RemoteJsonServiceConfig;
import com.att.halox.common.beans.AccountTypes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only a reference to the owning activity and never copies its user list, so item count,
 * binding and clicks all read whatever getUserInfos returns at that moment; changes to that list
 * appear only after the adapter is notified.
 */
class SavedUsersAdapter extends RecyclerView.Adapter<SavedUsersAdapter.ViewHolder> {
    private static final String TAG = "SavedUsersAdapter";
    private LoginSavedSelectionActivity loginSavedSelectionActivityRef;
    /**
     * Both dialogs are recreated by each displayRemoveAlert call, and its button handlers read
     * these fields when clicked rather than capturing them, so they dismiss the most recently
     * created pair.
     */
    ProgressDialog progressDialog;
    AlertDialog alertDialog;
    /**
     * Set by processSavedUserInfo first to the tapped row and then to the record reloaded from
     * storage; a successful biometric prompt signs in with this value, not with the record passed
     * to showBiometricForLogin.
     */
    private userLogonInfo selectedUser = null;

    // for simple text view, we use a custom ViewHolder
    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mainTitle;
        private TextView subTitle;
        private TextView removeBtn;
        private ImageView goBtn;
        private RelativeLayout rlMain;

        /**
         * Looks up the row's views once when the holder is created, so each later bind only sets
         * text, visibility and listeners.
         */
        ViewHolder(View itemView) {
            super(itemView);
            mainTitle = (TextView) itemView.findViewById(ViewIds.mainTitle);
            subTitle = (TextView) itemView.findViewById(ViewIds.subTitle);
            removeBtn = (TextView) itemView.findViewById(ViewIds.removeBtn);
            goBtn = (ImageView) itemView.findViewById(ViewIds.goBtn);
            rlMain = (RelativeLayout) itemView.findViewById(ViewIds.rlMain);

        }


    }

    // Create new views (invoked by the layout manager)
    @Override
    public SavedUsersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the item view to the parent itself;
        // passing the parent still lets the layout's own layout parameters apply.
        View itemView = layoutInflater.inflate(LayoutIds.savedUserItem, parent, false);
        return new SavedUsersAdapter.ViewHolder(itemView);
    }

    // Constructor
    SavedUsersAdapter(LoginSavedSelectionActivity loginSavedSelectionActivity) {
        this.loginSavedSelectionActivityRef = loginSavedSelectionActivity;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row reads its data straight from the activity's list at this position each time it
        // is bound.
        userLogonInfo userLogonInfo = loginSavedSelectionActivityRef.getUserInfos().get(position);

        final userLogonInfo userInfo = userLogonInfo;
        String id_token = userLogonInfo.getId_token();
        // This is a static flag, so each bind overwrites it and it holds the collision state of
        // whichever row was bound last, not necessarily the one later clicked.
        VariableKeeper.isFromIDCollision = userLogonInfo.isFromIDCollision();

        // Display role names or titan service on subTitleTextView
        String groupOrProductName = "";
        // Any exception while resolving names is logged and leaves the subtitle empty or partly
        // joined, so binding still completes.
        try {
            ArrayList<String> productNameList = new ArrayList<>();
            // We are first checking if tempServiceInfoHolder has a valid content or not
            if (userLogonInfo.getTempServiceInfoHolder() != null && userLogonInfo.getTempServiceInfoHolder().trim().length() > 0) {
                productNameList = parseServiceInfo(userLogonInfo);
                // If tempServiceInfoHolder didn't contain the product name, looking into getId_token()
                if (productNameList.size() == 0) {
                    productNameList = parseIdToken(id_token);
                }
            } else {
                // If we didn't find product name from tempServiceInfoHolder, looking into getId_token()
                productNameList = parseIdToken(id_token);
            }

            // Collision entries rebuild the list with the same preference order, stored service
            // info first and the ID token as fallback.
            if (userLogonInfo.isFromIDCollision()) {
                if (userLogonInfo.getTempServiceInfoHolder() != null && userLogonInfo.getTempServiceInfoHolder().trim().length() > 0) {
                    productNameList = parseServiceInfo(userLogonInfo);
                    // If tempServiceInfoHolder didn't contain the product name, looking into getId_token()
                    if (productNameList.size() == 0) {
                        productNameList = parseIdToken(id_token);
                    }
                } else {
                    productNameList = parseIdToken(id_token);
                }
            }

            // Names are joined with a bullet separator that is added only after the first name: a
            // list of A, B, C becomes A • B • C, and an empty list leaves the string empty.
            for (String prodId : productNameList) {
                if (groupOrProductName.trim().length() > 0)
                    groupOrProductName += " \u2022 ";
                groupOrProductName += prodId;
            }
        } catch (Exception ex) {
            LogUtil.LogMe("Error reading json: " + ex.getLocalizedMessage());
        }
        // An empty subtitle is hidden with GONE so the row collapses to the main title instead of
        // keeping a blank line; the text is still set, so a recycled holder never shows the
        // previous row's names.
        if (groupOrProductName.trim().equalsIgnoreCase("")) {
            holder.subTitle.setVisibility(View.GONE);
        } else {
            holder.subTitle.setVisibility(View.VISIBLE);
        }
        holder.subTitle.setText(groupOrProductName);
        // Collision entries show a brand prefix derived from the ID; others show the ID with the
        // dummy domain removed by AccountTypes.
        if (userInfo.isFromIDCollision()) {
            holder.mainTitle.setText(displayPrefixUserIDForCollision(userInfo.getUserid()));
        } else {
            holder.mainTitle.setText(AccountTypes.removeDummyUserIdDomain(userInfo.getUserid()));
        }

        // In edit mode each row offers only the remove button; otherwise only the go arrow shows.
        if (loginSavedSelectionActivityRef.isEditMode()) {
            holder.removeBtn.setVisibility(View.VISIBLE);
            holder.goBtn.setVisibility(View.GONE);
        } else {
            holder.removeBtn.setVisibility(View.GONE);
            holder.goBtn.setVisibility(View.VISIBLE);
        }

        // Tapping the row, the title or the subtitle all lead to processSavedUserInfo, and all
        // three ignore taps in edit mode. The position is read from the holder at click time
        // rather than captured at bind time, so it stays correct after rows above are removed.
        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!loginSavedSelectionActivityRef.isEditMode()) {
                    userLogonInfo userLogonInfo = loginSavedSelectionActivityRef.getUserInfos().get(holder.getAdapterPosition());
                    processSavedUserInfo(userLogonInfo);
                    LogUtil.LogMe("SavedUsersAdapterEvent Tracking : " + holder.subTitle.getText().toString());
                }
            }
        });

        holder.mainTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loginSavedSelectionActivityRef.isEditMode()) {
                    // The title stops accepting clicks after this tap, which keeps repeated taps
                    // on it from starting the sign-in flow twice; the row container and subtitle
                    // are separate views and keep their own clickable state.
                    holder.mainTitle.setClickable(false);
                    LogUtil.LogMe("SavedUsersAdapterGO Click Event1");
                    userLogonInfo userLogonInfo = loginSavedSelectionActivityRef.getUserInfos().get(holder.getAdapterPosition());

                    processSavedUserInfo(userLogonInfo);
                }


            }
        });

        holder.subTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loginSavedSelectionActivityRef.isEditMode()) {
                    holder.subTitle.setClickable(false);
                    LogUtil.LogMe("SavedUsersAdapterGO Click Event2");
                    userLogonInfo userLogonInfo = loginSavedSelectionActivityRef.getUserInfos().get(holder.getAdapterPosition());

                    processSavedUserInfo(userLogonInfo);
                }
            }
        });

        // The remove button is not gated on edit mode here; it is reachable only because binding
        // makes it visible in edit mode alone.
        holder.removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayRemoveAlert(loginSavedSelectionActivityRef.getUserInfos().get(holder.getAdapterPosition()));
            }
        });
    }

    private String displayPrefixUserIDForCollision(String userID) {
        String key = Md5Utils.md5(userID);
        SharedPreferences userPreference =
                loginSavedSelectionActivityRef.getSharedPreferences(key, Context.MODE_PRIVATE);
        String groupList = userPreference.getString("userGroups", null);
        if (userID.contains("@slid.dum")) {
            userID = "AT&T - " + userID.replace("@slid.dum", "");
        } else if (userID.contains("@att.com")) {
            userID = "AT&T - " + userID.replace("@att.com", "");
        } else if (userID.contains("@dtv")) {
            userID = "DirecTV - " + userID.replace("@dtv", "");
        } else if (groupList != null && groupList.contains("PREPAID")) {
            userID = "AT&T Prepaid - " + userID;
        }
        return userID;
    }

    /**
     * Shows a confirmation dialog for removing one saved user, with the localized prefix, the ID
     * without its dummy domain and the localized suffix joined by spaces. A new non-cancelable
     * progress dialog is prepared alongside it, so only the handlers below close it. Every metrics
     * call in this method runs only when the metrics provider's MCID value is non-empty.
     */
    private void displayRemoveAlert(final userLogonInfo user) {
        ViewGroup viewGroup =
                (ViewGroup) loginSavedSelectionActivityRef.findViewById(android.R.id.content);
        View dialogView =
                LayoutInflater.from(loginSavedSelectionActivityRef)
                        .inflate(LayoutIds.removeUserAlert, viewGroup, false);
        ((TextView) dialogView.findViewById(ViewIds.removeAlertMessage))
                .setText(
                        loginSavedSelectionActivityRef.getResources().getString(ResourceIds.removeAlertPrefix)
                                + " "

                                + AccountTypes.removeDummyUserIdDomain(user.getUserid())
                                + " "
                                + loginSavedSelectionActivityRef
                                .getResources()
                                .getString(ResourceIds.removeAlertSuffix));

        AlertDialog.Builder builder =
                new AlertDialog.Builder(
                        loginSavedSelectionActivityRef, StyleIds.alertDialogTheme);
        builder.setView(dialogView);
        progressDialog = new ProgressDialog(loginSavedSelectionActivityRef);
        progressDialog.setCancelable(false);

        // Records the remove tap on the multiple-IDs page, then the page view of the remove modal.
        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            SSAFMetricsProvider.getInstance()
                    .linkTracking("/halocsdk/virtual/login/multipleids", "Remove", "Body");
            SSAFMetricsProvider.getInstance()
                    .pageTracking(
                            "/halocsdk/virtual/login/removeid/modal",
                            "Common Login Remove ID Modal Pg",
                            "",
                            SdkUtils.getSdkLibLanguage().toString());
        }
        alertDialog = builder.create();
        dialogView
                .findViewById(ViewIds.cancelBtn)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel records the tap, closes both dialogs and records a return
                                // to the multiple-IDs page; the user list is left untouched.
                                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                                    SSAFMetricsProvider.getInstance()
                                            .linkTracking(
                                                    "/halocsdk/virtual/login/removeid/modal", "Cancel", "Body");
                                }
                                progressDialog.dismiss();
                                alertDialog.dismiss();
                                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                                    SSAFMetricsProvider.getInstance()
                                            .pageTracking(
                                                    "/halocsdk/virtual/login/multipleids",
                                                    "Common Login Multiple ID Pg",
                                                    "",
                                                    SdkUtils.getSdkLibLanguage().toString());
                                }
                            }
                        });
        dialogView
                .findViewById(ViewIds.removeBtn)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The progress dialog is shown first, and the removal runs in a
                                // Handler post 25 ms later on the click thread's looper, which
                                // lets the UI thread draw the progress dialog before the removal
                                // work starts.
                                progressDialog.setMessage(
                                        loginSavedSelectionActivityRef
                                                .getResources()
                                                .getString(ResourceIds.progressMessage));
                                progressDialog.show();

                                Handler handler = new Handler();
                                handler.postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {

                                                if (!"".equals(
                                                        SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                                                    SSAFMetricsProvider.getInstance()
                                                            .linkTracking(
                                                                    "/halocsdk/virtual/login/removeid/modal", "Remove ID", "Body");
                                                }
                                                // The record is reloaded from encrypted storage by
                                                // user ID with a fresh ContextCipher, and that
                                                // loaded record, not the row object, is what
                                                // removeUser receives.
                                                ContextCipher cipher =
                                                        new ContextCipher(LoginConfigLoader.getContext());
                                                loginSavedSelectionActivityRef.removeUser(
                                                        SdkUtils.loadUserLogonInfo(user.getUserid(), cipher));

                                                // Both dialogs close only after removeUser returns,
                                                // and then the multiple-IDs page view is recorded
                                                // again.
                                                progressDialog.dismiss();
                                                alertDialog.dismiss();
                                                if (!"".equals(
                                                        SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                                                    SSAFMetricsProvider.getInstance()
                                                            .pageTracking(
                                                                    "/halocsdk/virtual/login/multipleids",
                                                                    "Common Login Multiple ID Pg",
                                                                    "",
                                                                    SdkUtils.getSdkLibLanguage().toString());
                                                }
                                            }
                                        },
                                        25);
                            }
                        });
        alertDialog.show();
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The count comes from the activity's list on every call, matching the list
        // onBindViewHolder indexes into.
        return loginSavedSelectionActivityRef.getUserInfos().size();
    }

    /**
     * Reads only the first element of the titanSvc array and its comma-separated svcList; for
     * titanSvc [ {svcList: "a, b"} ] the codes a and b are looked up in that order. A missing key
     * or an empty array leaves nameList as it was, and errors are logged, not thrown.
     */
    private ArrayList<String> getTitanFriendlyNames(JSONObject titanJson, ArrayList<String> nameList) {
        try {
            JSONArray titanArray = titanJson.getJSONArray("titanSvc");
            if (titanArray.length() > 0) {
                String svcList = titanArray.getJSONObject(0).getString("svcList");
                nameList = getTitanFriendlyNames(svcList.split(","), nameList);
            }
        } catch (Exception e) {
            LogUtil.LogMe("Error reading json: " + e.getLocalizedMessage());
        }
        return nameList;
    }

    /**
     * Resolves each service code to a friendly name through RemoteConfigLoader, trimming the code
     * first so spaces after commas do not matter. A null config or a blank name is skipped, and a
     * name already in nameList is not added again, so two codes with the same friendly name yield
     * one entry. The given list is filled in place and returned in first-seen order.
     */
    private ArrayList<String> getTitanFriendlyNames(String[] titanList, ArrayList<String> nameList) {
        for (String titanSvc : titanList) {
            RemoteConfigLoader loader = new RemoteConfigLoader();
            RemoteJsonServiceConfig config = loader.LoadServiceFriendlyNameFromService(titanSvc.trim(), loginSavedSelectionActivityRef);
            String productName = "";
            if (config != null) {
                productName = config.getServiceFriendlyName();
            }
            if (productName.trim().length() > 0) {
                if (!nameList.contains(productName)) nameList.add(productName);
            }
        }
        return nameList;
    }


    /**
     * Same pattern for user groups: each trimmed group code is looked up, and blank or missing
     * names are skipped. Names already present, including titan names added earlier, are not
     * repeated.
     */
    private ArrayList<String> getGroupFriendlyNames(String[] groupList, ArrayList<String> nameList) {
        for (String grpSvc : groupList) {
            RemoteConfigLoader loader = new RemoteConfigLoader();
            RemoteJsonGroupConfig config = loader.LoadGroupFriendlyNameFromGroup(grpSvc.trim(), loginSavedSelectionActivityRef);
            String mobilityRoleName = "";
            if (config != null) {
                mobilityRoleName = config.getGroupFriendlyName();
            }
            if (mobilityRoleName.trim().length() > 0) {
                if (!nameList.contains(mobilityRoleName)) nameList.add(mobilityRoleName);
            }
        }
        return nameList;
    }

    /**
     * Collects friendly names from the decoded JWT payload of the ID token, and a null token or
     * the literal text null gives an empty list. Titan names from titanSvcLst, itself a JSON
     * string, come first, followed by group names from the comma-separated usergroups. Each part
     * has its own catch, so a missing titanSvcLst key, which makes getString throw JSONException,
     * still lets usergroups be read.
     */
    private ArrayList<String> parseIdToken(String idToken) {
        ArrayList<String> returnGroupList = new ArrayList<>();
        try {

            if (idToken != null && !idToken.equals("null")) {
                JSONObject idTokenJson = SdkUtils.decodeJwtPayload(idToken);
                try {
                    if (idTokenJson.getString("titanSvcLst") != null) {
                        String titanList = idTokenJson.getString("titanSvcLst");
                        JSONObject json = new JSONObject(titanList);
                        returnGroupList = getTitanFriendlyNames(json, returnGroupList);
                    }
                } catch (JSONException e) {
                    LogUtil.LogMe("Error reading json: " + e.getLocalizedMessage());
                }

                try {
                    if (idTokenJson.getString("usergroups") != null) {
                        String mrList = idTokenJson.getString("usergroups");
                        returnGroupList = getGroupFriendlyNames(mrList.split(","), returnGroupList);
                    }
                } catch (JSONException e) {
                    LogUtil.LogMe("Error reading json: " + e.getLocalizedMessage());
                }
            }
        } catch (Exception e) {
            LogUtil.LogMe("Error reading json: " + e.getLocalizedMessage());
        }

        return returnGroupList;
    }

    /**
     * Reads stored service info, a JSON object keyed by the value of getTempRefreshTokenHolder,
     * whose entry holds titanSvcList and userGroups as comma-separated strings; these key names
     * differ from the ID token's. If the info does not parse or has no entry for that key, the
     * outer catch returns an empty list, which makes onBindViewHolder fall back to the ID token.
     */
    private ArrayList<String> parseServiceInfo(userLogonInfo userLogonInfo) {
        ArrayList<String> returnGroupList = new ArrayList<>();
        try {

            JSONObject serviceInfoTokenJson = new JSONObject(userLogonInfo.getTempServiceInfoHolder());
            JSONObject serviceInfoToken = serviceInfoTokenJson.getJSONObject(userLogonInfo.getTempRefreshTokenHolder());
            try {
                if (serviceInfoToken.getString("titanSvcList") != null) {
                    String titanList = serviceInfoToken.getString("titanSvcList");
                    returnGroupList = getTitanFriendlyNames(titanList.split(","), returnGroupList);
                }
            } catch (JSONException e) {
                LogUtil.LogMe("Error reading json: " + e.getLocalizedMessage());
            }

            try {
                if (serviceInfoToken.getString("userGroups") != null) {
                    String mrList = serviceInfoToken.getString("userGroups");
                    returnGroupList = getGroupFriendlyNames(mrList.split(","), returnGroupList);
                }
            } catch (JSONException e) {
                LogUtil.LogMe("Error reading json: " + e.getLocalizedMessage());
            }

        } catch (Exception e) {
            LogUtil.LogMe("Error reading json: " + e.getLocalizedMessage());
        }
        return returnGroupList;
    }

    /**
     * Starts sign-in for a picked saved user. Without network it shows the localized message for
     * error 600 and stops. Otherwise it reloads the stored record with a ContextCipher. When
     * SdkUtils.hasOnlyAtsToken is true it first runs TokenMigrator with a progress display and
     * continues from the listener. If the reloaded record is null on the plain path, nothing
     * further happens.
     */
    private void processSavedUserInfo(final userLogonInfo user) {
        // Verify internet connectivity
        if (!SdkUtils.isNetworkAvailable()) {
            loginSavedSelectionActivityRef.showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("600"));
            LogUtil.LogMe("SavedUsersAdapter" +
                    "error_description: " + ErrorConfigHelper.getErrorText("600") +
                    " error_message: " + ErrorConfigHelper.getLocalizedErrorMessage("600") +
                    " error_code: 600");
        } else {
            // Set before any reload so that selectedUser already points at the picked row; it is
            // replaced by the loaded record below.
            selectedUser = user;
            final ContextCipher encryptor = new ContextCipher(LoginConfigLoader.getContext());
            final userLogonInfo userInfo = SdkUtils.loadUserLogonInfo(user.getUserid(), encryptor);
            if (SdkUtils.hasOnlyAtsToken(userInfo)) {
                TokenMigrator tokenMigrator = new TokenMigrator(LoginConfigLoader.getContext());
                tokenMigrator.migrateWithProgress(loginSavedSelectionActivityRef, userInfo, new TokenMigrator.TokenMigrationListener() {
                    @Override
                    public void tokenMigrationDone(Token updatedToken) {
                        // A non-empty migrated token means the record is loaded again from storage
                        // instead of reusing the earlier copy. An empty one sends the user to the
                        // re-login screen with the flag set to true, whereas the other re-login
                        // calls here pass false.
                        if (!TextUtils.isEmpty(updatedToken.getTokenValue())) {
                            final userLogonInfo userInfo = SdkUtils.loadUserLogonInfo(user.getUserid(), encryptor);
                            if (userInfo != null) {
                                selectedUser = userInfo;
                                loginOrShowBiometric(userInfo);
                            }
                        } else {
                            ReloginUI.showReLoginScreenAfterIdSelection(user.getUserid(), LoginConfigLoader.getContext(), true);
                        }
                    }
                }, null);

            } else {
                if (userInfo != null) {
                    selectedUser = userInfo;
                    loginOrShowBiometric(userInfo);
                }
            }
        }
    }

    /**
     * Stores the ID in VariableKeeper, then picks the route. Silent sign-in needs a refresh token,
     * keep-me-signed-in and no forced login. With those met, biometrics are used when
     * BiometricHelper reports them accepted, and otherwise fetchToken runs with the
     * User_SavedPassword type. Failing any condition opens the re-login screen for the ID.
     */
    private void loginOrShowBiometric(final userLogonInfo userInfo) {
        VariableKeeper.userID = userInfo.getUserid();
        if (userInfo.getToken().getRefresh_token() != null && userInfo.isKeepMeSignedIn() && !VariableKeeper.isForceLoginUser) {

            if (userInfo.isKeepMeSignedIn() && BiometricHelper.isBiometricAccepted(LoginConfigLoader.getContext())) {
                showBiometricForLogin(userInfo);

            } else {
                loginSavedSelectionActivityRef.fetchToken(userInfo, "User_SavedPassword");
            }

        } else {
            // Normal flow with force login
            ReloginUI.showReLoginScreenAfterIdSelection(userInfo.getUserid(), LoginConfigLoader.getContext(), false);
        }
    }

    /**
     * Shows the biometric prompt for the chosen user. The bioPromptDismissed flag lives in this
     * callback instance, so however many errors the prompt reports, the re-login screen opens at
     * most once per prompt.
     */
    private void showBiometricForLogin(final userLogonInfo userInfo) {
        BiometricHelper.showBiometricPrompt(loginSavedSelectionActivityRef,
                new BiometricHelper.BiometricCallback() {
                    boolean bioPromptDismissed = false;

                    @Override
                    public void onAuthenticationError(int errCode,
                                                      CharSequence errString) {
                        // Fall back to the re-login screen only once
                        if (!bioPromptDismissed) {
                            bioPromptDismissed = true;
                            ReloginUI.showReLoginScreenAfterIdSelection(userInfo.getUserid(), LoginConfigLoader.getContext(), false);
                        }
                    }

                    @Override
                    public void onAuthenticationSuccessful(BiometricPrompt.AuthenticationResult result) {
                        // The authentication type defaults to User_TouchID and becomes
                        // User_Passcode when the device credential was used; a null result keeps
                        // the default.
                        String authType = "User_TouchID";
                        if (result != null && result.getAuthenticationType() == BiometricPrompt.AUTHENTICATION_RESULT_TYPE_DEVICE_CREDENTIAL) {
                            authType = "User_Passcode";
                        }
                        // Signs in with selectedUser, which processSavedUserInfo set to the same
                        // loaded record just before this prompt was shown.
                        loginSavedSelectionActivityRef.fetchToken(selectedUser, authType);
                    }
                });
    }
}
