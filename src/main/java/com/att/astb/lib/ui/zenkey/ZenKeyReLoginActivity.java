/*
 * Shows the ID that needs re-authorization with a password field and a sign-in button, and holds a
 * ZenKey authorization path whose outcome goes to a callback given to startMe. The button is
 * enabled only while the password is non-empty, and pressing Done on the keyboard clicks it; the
 * click records metrics and closes the screen. startZenkey launches ZenKey for the stored ID, and
 * onActivityResult passes a successful result to ZenKeyUtil and forwards its success or failure to
 * the static callback.
 */
package com.att.astb.lib.ui.zenkey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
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
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.astb.lib.util.ZenKeyUtil;
import com.xci.zenkey.sdk.ZenKey;
import com.xci.zenkey.sdk.param.ACR;
import com.xci.zenkey.sdk.param.Scopes;

/**
 * This handles the activity of displaying the AuthorizationRequired scenario and allows to login to Zenkey
 */
public class ZenKeyReLoginActivity  extends BaseActivity{

    private Button signInBtn;
    private EditText password;
    /**
     * Static, so startMe sets it before launch and every instance forwards to the most recent
     * caller's callback.
     */
    private static AuthCallback zenkeyAuthListener;
    /**
     * Set by startZenkey and passed to ZenKeyUtil when the result comes back.
     */
    private String id;
    private SDKLIB_LANGUAGE language = null;

    /**
     * Launch method for this activity
     * @param context : parent context
     * @param id : ZenkeyAuth Id
     */
    public static void startMe(final Context context, String id, AuthCallback zkAuthCallback) {
        zenkeyAuthListener = zkAuthCallback;
        Intent intent = new Intent(context, ZenKeyReLoginActivity.class);
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void startZenkey(String zenkeyAuthID) {
        this.id = zenkeyAuthID;
        // Same request as the other ZenKey screens: openid scope, AAL1, and the shared ZenKey
        // request code.
        final Intent intentAuth = ZenKey.identityProvider().authorizeIntent().withScopes(Scopes.OPEN_ID).withAcrValues(ACR.AAL1).build();
        startActivityForResult(intentAuth, VariableKeeper.ZENKEY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VariableKeeper.ZENKEY_REQUEST_CODE) {
            // Only an OK result is processed; the callback's outcome depends on what ZenKeyUtil
            // reports.
            if (resultCode == Activity.RESULT_OK) {
                ZenKeyUtil.handleAuthorizationResponse(ZenKeyReLoginActivity.this, data, id, new AuthCallback() {
                    @Override
                    public void onSuccess(final Token token, final Context context) {
                        zenkeyAuthListener.onSuccess(token, context);

                    }

                    @Override
                    public void onFailed(final Object data, final AuthenticationMethod at) {
                        zenkeyAuthListener.onFailed(data, at);
                    }
                });
            } else {
                // A cancelled or failed result runs back handling and never reaches the stored
                // callback.
                onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_zenkey_relogin);

        ((TextView)findViewById(ViewIds.title_text)).setText(getString(ResourceIds.relogin_title));
        // The ID from startMe is shown in the user ID text view.
        final String tempID = getIntent().getStringExtra("id");
        ((TextView)findViewById(ViewIds.relogin_user_id_text)).setText(tempID);
        password = (EditText) findViewById(ViewIds.password_input);
        signInBtn = (Button) findViewById(ViewIds.primary_button);

       password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done triggers the sign-in button's click handler; returning false lets
                // the keyboard's default Done handling still run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    signInBtn.performClick();
                }
                return false;
            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The enabled state follows the text length: typing "a" enables the button, and
                // deleting it back to empty disables it again.
                if(s.length() > 0) {
                    signInBtn.setEnabled(true);
                } else {
                    signInBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Disabled at start because the field starts empty and the watcher only reacts to changes.
        signInBtn.setEnabled(false);

        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Token tokenVal= new Token();
                if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login/zenkey/signin", "Sign In", "Body");
                }
                // Sign-in records metrics when the metrics ID is set and then finishes this
                // activity.
                finish();

            }
        });

        if ( language == null )
        {
            // Language is loaded for the page tracking call below, which uses its string form.
            language = SdkUtils.getSdkLibLanguageSetting();
        }


        if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login/zenkey/signin", "Common Login Zenkey signin Pg", "", language.toString());
        }
    }
}
