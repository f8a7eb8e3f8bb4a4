/*
 * Shows the user IDs found for a ZenKey token and lets the user pick one before the token is sent
 * back. startMe parks the token and ID list in static fields, finishes the calling activity and
 * launches this screen; onCreate then builds the list from those statics, so startMe must run
 * first. A row tap in the adapter calls enableContinueButton, which writes the chosen ID into the
 * shared token; Continue sends that token through sendResponse, while the cancel link only closes
 * the screen.
 */
package com.att.astb.lib.ui.zenkey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.ui.BaseActivity;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;

import java.util.ArrayList;

/**
 * This lists out the multiple users and handles the response back to the handler
 */
public class ZenKeyMultiIDActivity extends BaseActivity {

    /**
     * Static so startMe can hand it over without an intent extra; every instance of this screen
     * shares it, and enableContinueButton changes it in place.
     */
    private static Token zkToken;
    private static ArrayList<String> zenKeyUserInfos= new ArrayList<>();
    private TextView cancelBtn;
    private RecyclerView zenkeyUsersList;
    private Button loginBtn;
    private UserZKSelectionAdapter userZKSelectionAdapter;

    private SDKLIB_LANGUAGE language = null;

    /**
     * Launch method for this activity
     * @param context : parent context
     * @param zkTokenResp : the ZenKey token
     * @param zkUserInfos : the user IDs to choose from
     */
    public static void startMe(final Context context, Token zkTokenResp, ArrayList<String> zkUserInfos) {
        zkToken = zkTokenResp;
        zenKeyUserInfos = zkUserInfos;

        Intent intent = new Intent(context, ZenKeyMultiIDActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((Activity)context).finish();
        context.startActivity(intent);
    }

    /**
     * Called by the adapter when a row is tapped; the token is then sent under that row's ID.
     */
    public void enableContinueButton(String loggedInUser) {
        // Each tap overwrites the ID, so the token carries whichever row was tapped last.
        zkToken.setUserId(loggedInUser);
        loginBtn.setEnabled(true);
        // The refresh is posted to the list's queue, so it runs after the adapter's click handling
        // has returned rather than inside it.
        zenkeyUsersList.post(new Runnable() {
            @Override
            public void run() {
                userZKSelectionAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_zenkey_multi_id);

        View tv = findViewById(ViewIds.header_text);
        if(tv != null) {
            // The header is the prefix, the login title and the suffix joined by single spaces,
            // and is set only if the layout has a header view.
            String headerText = getString(ResourceIds.multi_id_header_prefix) + " "
                    + VariableKeeper.loginTitle
                    + " " + getString(ResourceIds.multi_id_header_suffix);
            ((TextView)tv).setText(headerText);
        }

        loginBtn = (Button)findViewById(ViewIds.primary_button);
        // Continue starts disabled until a row is chosen.
        loginBtn.setEnabled(false);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Metrics are recorded only when the metrics ID is non-empty; the same check
                    // guards every tracking call on this screen.
                    if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                        SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login/zenkey/useridlink", "Continue", "Body");
                    }
                // Sends the token stored by startMe, under the ID chosen last.
                sendResponse(zkToken, null);
            }
        });

        cancelBtn = (TextView) findViewById(ViewIds.cancel_button);
        cancelBtn.setClickable(true);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                        SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login/zenkey/useridlink", "Use different user ID", "Body");
                    }

                // Cancel closes the screen without calling sendResponse.
                finish();
            }
        });


        zenkeyUsersList = (RecyclerView) findViewById(ViewIds.zenkey_users_list);
        zenkeyUsersList.setLayoutManager(new LinearLayoutManager(this));
        userZKSelectionAdapter = new UserZKSelectionAdapter(zenKeyUserInfos, ZenKeyMultiIDActivity.this);

        zenkeyUsersList.setAdapter(userZKSelectionAdapter);
        zenkeyUsersList.setHasFixedSize(true);

        if ( language == null )
        {
            // Language is read here because the page tracking call below uses its string form.
            language = SdkUtils.getSdkLibLanguageSetting();
        }


        if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login/zenkey/useridlink", "Common Login Zenkey User ID Link Pg", "", language.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the button from the adapter: a selected position other than -1 enables it, and
        // anything else disables it.
        if(userZKSelectionAdapter != null) {
            int selectedPos = userZKSelectionAdapter.getSelectedPosition();
            if(selectedPos == -1) {
                loginBtn.setEnabled(false);
            } else {
                loginBtn.setEnabled(true);
            }
        } else {
            loginBtn.setEnabled(false);
        }
    }
}
