package com.att.astb.lib.ui.zenkey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.authentication.AuthCallback;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.ui.BaseActivity;
import com.att.astb.lib.ui.LoginActivity;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.astb.lib.util.ZenKeyUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * This class handles the ZenKey authorization response and does the further required step based on the data/response.
 *
 */
public class LookUpZenKeyAccountActivity extends BaseActivity {
    /**
     * Extra key written by startMe and read by onCreate. Both sides must use the same key.
     */
    private static final String ZK_DATA = "ZK_DATA";
    private Intent zkData;

    /**
     * Handle the ZenKey lookup
     */
    private void handleAuthResponse() {
        // The ZenKey title is passed here where the other ZenKey screens pass a user ID.
        String zenKeyTitle = ZenKeyUtil.getZenKeyTitle();
        ZenKeyUtil.handleAuthorizationResponse(LookUpZenKeyAccountActivity.this, zkData, zenKeyTitle, new AuthCallback() {

            @Override
            public void onSuccess(final Token token, final Context context) {
                handleZenKeyResponse(token, null);
            }


            @Override
            public void onFailed(final Object data, final AuthenticationMethod at) {
                handleZenKeyResponse(null, data);
            }
        });
    }

    /**
     * Handles the post login operations.
     * The response is sent back only when the token is not eligible for ZenKey linking.
     *
     * @param context
     * @param token
     * @param data
     */
    private void handleSignInResponse(final Context context, final Token token, final Object data) {
        // An eligible token gets no response from this method. Only non-eligible tokens are sent
        // back here.
        if (!ZenKeyUtil.isZenKeyLinkingEligible(token)) {
            sendResponse(token, null);
        }
    }

    /**
     * zenkey response handler
     *
     * @param token
     * @param data
     */
    private void handleZenKeyResponse(Token token, Object data) {

        // Starts empty, so a failed authorization or a token without an ID token falls into the
        // zero-match branch below with no null check.
        ArrayList<String> zkAuthIds = new ArrayList<>();
        if(token != null && !TextUtils.isEmpty(token.getId_token())) {
            JSONObject idTokenJson = SdkUtils.decodeJwtPayload(token.getId_token());
            zkAuthIds = ZenKeyUtil.getZkAuthIds(idTokenJson);
        }

        // The number of auth IDs in the ID token picks the path. Zero asks for a normal sign-in,
        // one links at once, and two or more let the user choose. For example, three IDs open
        // ZenKeyMultiIDActivity with all three listed.
        int userFound = zkAuthIds.size();

        if (userFound == 0) {
            LoginActivity.startMe(this, new AuthCallback() {
                @Override
                public void onSuccess(final Token token, final Context context) {
                    handleSignInResponse(context, token, null);
                }

                @Override
                public void onFailed(final Object data, final AuthenticationMethod at) {
                    // This token is the outer ZenKey token captured from handleZenKeyResponse. It
                    // is null or has no auth IDs, because onFailed supplies no token.
                    handleSignInResponse(LookUpZenKeyAccountActivity.this, token, data);
                }
            }, false, false, false, false, false, VariableKeeper.isZenkeyTabletReg, false, null, null);
        } else if (userFound == 1) {
            Toast.makeText(this, "Linking successful", Toast.LENGTH_SHORT).show();
            sendResponse(token, null);
        } else {
            ZenKeyMultiIDActivity.startMe(LookUpZenKeyAccountActivity.this, token, zkAuthIds);
        }
    }

    /**
     * Launch method for this activity
     *
     * @param context : parent context
     * @param data    : the data returned from the Zenkey operations
     */
    public static void startMe(final Context context, final Intent data) {
        // Expects the intent returned by the ZenKey authorization activity; it is handed on as is.
        Intent intent = new Intent(context, LookUpZenKeyAccountActivity.class);
        // NEW_TASK allows a non-Activity context to start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ZK_DATA, data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_lookup_zenkey_account);
        zkData = (Intent) getIntent().getParcelableExtra(ZK_DATA);
        // Runs only on the first creation, so recreating the activity (for example on rotation)
        // does not handle the response again.
        if (savedInstanceState == null) {
            handleAuthResponse();
        }
    }
}
