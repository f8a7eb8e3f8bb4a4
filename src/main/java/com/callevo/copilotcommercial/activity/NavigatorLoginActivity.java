/*
 * Login screen. If the terms are not yet accepted it hands off to the terms screen and finishes.
 * Otherwise it wires the email and password form, loads the navigator config through
 * LoginController whenever the network is up, and signs in either with a password or with a CIAM
 * web flow shown in a fragment. LoginController reports progress through LoginListener callbacks,
 * and each callback switches between the progress layout and the form. The listener is registered
 * in onStart and removed in onStop. The controller's receiver is released in onDestroy. On
 * success, channel loading is started, the main screen is launched and this screen finishes.
 */
package com.callevo.copilotcommercial.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callevo.commercialcommon.lib.util.DateUtils;
import com.callevo.commercialcommon.net.pgws3.ChannelScheduleLoader;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.commercialcommon.lib.util.ciam.model.CIAMWebViewParameters;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.appconfig.AppConfigChangeDialogFragment;
import com.callevo.copilotcommercial.fragment.LoginCIAMFragment;
import com.callevo.copilotcommercial.login.LoginController;
import com.callevo.copilotcommercial.net.NetworkStateMonitor;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.util.NavigatorLauncher;

public class NavigatorLoginActivity extends BaseActivity implements View.OnClickListener, LoginController.LoginListener, LoginCIAMFragment.OnCodeReceivedListener {

    public static final String TAG = "NavigatorLoginActivity";

    public static boolean sRecentLogin = false;

    private LoginController mLoginUtil;
    private View mProgressLayout;
    private View mLoginLayout;
    private View mLoginButton;
    private TextView mLoadingMessage;
    private EditText mEmail;
    private EditText mPassword;
    private final static int MIN_VERSION = 17;


    /**
     * Copied once when the instance is built; later changes to debugLogging are not seen.
     */
    private boolean DEBUG = DirectvApplication.debugLogging;
    /**
     * True only until the first onNetworkStateChanged call. It decides whether a disconnect shows
     * the progress layout or only resets the get-started flag.
     */
    private boolean mStartingUp = true;
    private View mFragmentContainer;

    @Override
    protected boolean validateStartup() {
        return false; // don't validate startup in the login activity
    }


    /*
     * Keep the log-in button disabled until all of the fields are populated
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // The same watcher is on both fields, so each keystroke in either one rechecks both.
            // The remembered email set in onCreate after the watchers are attached also fires it:
            // email filled and password empty leaves the button disabled.
            mLoginButton.setEnabled(!(TextUtils.isEmpty(mEmail.getText()) || TextUtils.isEmpty(mPassword.getText())));
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private View.OnFocusChangeListener mEmailOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly; onClick and
                // onPause do that.
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            }
        }
    };

    /*
     * Password on-done presses the log-in button
     */
    private TextView.OnEditorActionListener mPasswordEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean ret = false;

            // Only the Done action is consumed. Returning false for other actions lets the system
            // handle them as usual.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mLoginButton.performClick();
                ret = true;
            }

            return ret;
        }
    };

    /**
     * Starts a password login with the current field text and the user preferences. The outcome
     * arrives later through the LoginListener callbacks, not as a return value.
     */
    private void checkIfUserWantsToChangeAppConfig() {
        if (mEmail.getText() != null && mPassword.getText() != null) {
            String email = mEmail.getText().toString();
            String password = mPassword.getText().toString();
            mLoginUtil.loginWithPassword(getUserPreferences(), mEmail.getText().toString(), mPassword.getText().toString());
        }
    }

    /**
     * Reads the "isUserLogged" extra; false when there are no extras or the key is absent. The
     * value is passed to the main launcher on success.
     */
    private boolean isUserLogged() {
        boolean isUserLogged = false;

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            isUserLogged = extras.getBoolean("isUserLogged");
        }

        return isUserLogged;
    }

    /**
     * Pops the newest back-stack entry, which is the CIAM fragment added by showFragment.
     */
    private void popBackFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.popBackStack();
    }

    private void showConfigurationChangeDialog() {
        new AppConfigChangeDialogFragment().show(getFragmentManager(), "AppConfigChangeDialog");
    }

    /**
     * Replaces whatever is in fragment_container. Adding to the back stack is what lets
     * popBackFragment and the back key remove it again.
     */
    private void showFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment, tag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * The typed password is kept here, whereas onMismatchButtonPositive clears it.
     */
    @Override
    public void onAuthFail() {
        mProgressLayout.setVisibility(View.GONE);
        mLoginLayout.setVisibility(View.VISIBLE);
        mEmail.requestFocus();
    }

    @Override
    public void onAuthValidating() {
        mLoadingMessage.setText(R.string.login_validating_message);
    }

    /**
     * Unlike onAuthValidating, this also swaps the layouts, because validation started from a
     * visible form.
     */
    @Override
    public void onAuthValidatingFromGui() {
        mProgressLayout.setVisibility(View.VISIBLE);
        mLoginLayout.setVisibility(View.GONE);
        mLoadingMessage.setText(R.string.login_validating_message);
    }

    @Override
    public void onBackPressed() {
        // Let the CIAM login fragment handle back navigation first.
        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(LoginCIAMFragment.TAG);
        // instanceof is also false for null, so with no CIAM fragment the default back handling
        // runs. When the web flow has no previous page to go back to, the whole activity finishes
        // instead of just the fragment being popped.
        if (fragment instanceof LoginCIAMFragment) {
            LoginCIAMFragment loginCIAMFragment = (LoginCIAMFragment) fragment;
            boolean hasBackToPrevUrl = loginCIAMFragment.handleBackPress();
            if (!hasBackToPrevUrl) {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Login hides the keyboard first, then starts the sign-in. The other three buttons open
        // web pages through ACTION_VIEW.
        switch (v.getId()) {
            case R.id.loginButton:
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                checkIfUserWantsToChangeAppConfig();
                break;
            case R.id.registerButton:
                Intent registerIntent = new Intent(Intent.ACTION_VIEW);
                registerIntent.setData(Uri.parse("https://www.service.example/register"));
                startActivity(registerIntent);
                break;
            case R.id.forgotLink:
                Intent forgotIntent = new Intent(Intent.ACTION_VIEW);
                forgotIntent.setData(Uri.parse("https://www.service.example/app/login/login.jsp?forgotPassword=true"));
                startActivity(forgotIntent);
                break;
            case R.id.forgotEmail_login:
                Intent forgotEmailIntent = new Intent(Intent.ACTION_VIEW);
                forgotEmailIntent.setData(Uri.parse("https://www.service.example/app/login/login.jsp?forgotEmail=true"));
                startActivity(forgotEmailIntent);
                break;
        }
    }

    @Override
    public void onCodeReceived(String code) {
        // The CIAM fragment is removed before the code is verified; the verification result comes
        // back through the listener callbacks.
        popBackFragment();

        StringBuilder sb = new StringBuilder();
        sb.append("onCodeReceived: ").append(code);

        mLoginUtil.verifyAuthCode(code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.navigator_login);

        // terms not accepted yet: show them first
        if (!getUserPreferences().isTermsAccepted()) {
            startActivity(new Intent(this, TermsAndConditionsActivity.class));

            finish();
            return;
        }

        mLoginUtil = new LoginController(this);
        mProgressLayout = findViewById(R.id.progressLayout);
        mLoginLayout = findViewById(R.id.loginLayout);
        mLoadingMessage = (TextView) findViewById(R.id.loadMsg);

        mLoginButton = findViewById(R.id.loginButton);
        mLoginButton.setOnClickListener(this);

        findViewById(R.id.forgotLink).setOnClickListener(this);

        findViewById(R.id.forgotEmail_login).setOnClickListener(this);

        findViewById(R.id.registerButton).setOnClickListener(this);

        mEmail = (EditText) findViewById(R.id.userNameEdit);
        mEmail.setOnFocusChangeListener(mEmailOnFocusChangeListener);
        mPassword = (EditText) findViewById(R.id.passwordEdit);
        // Keeps the password field in the same sans-serif face as the email field instead of the
        // font the password input type may give it.
        mPassword.setTypeface(Typeface.SANS_SERIF);
        mPassword.setOnEditorActionListener(mPasswordEditorActionListener);
        // Focus is requested before the watchers are attached. The remembered email is set after
        // them, so the button state is recomputed for it.
        mEmail.requestFocus();
        mEmail.addTextChangedListener(mTextWatcher);
        mPassword.addTextChangedListener(mTextWatcher);

        mFragmentContainer = findViewById(R.id.fragment_container);

        AppPreferences prefs = getUserPreferences();
        if (prefs.isRememberEmail()) {
            mEmail.setText(prefs.getUserEmail());
        }

        // Set on every creation, regardless of the user's choices on this screen.
        prefs.setRememberLogin(true);

        // Time zone and device id are stored before any login attempt, so they are ready when the
        // login requests run.
        setTimeZonePoisition();
        fetchAndroidId();

    }


    @Override
    protected void onDestroy() {

        // The controller is null when onCreate returned early for the terms redirect.
        super.onDestroy();
        if (mLoginUtil != null) {
            mLoginUtil.unregisterReceiver();
        }
    }

    @Override
    public void onErrorReceived(int errorCode) {
        // Removes the CIAM fragment, then shows the numeric code both as the error code and inside
        // the message; for example, 401 becomes "401" formatted into ciam_error_msg.
        popBackFragment();

        String code = String.valueOf(errorCode);
        mLoginUtil.showLoginError(code, getString(R.string.ciam_error_msg, code));
    }

    @Override
    public void onGetNavigatorConfig() {
        mLoginLayout.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingConfig() {
        mLoadingMessage.setText(R.string.login_basic_message);
    }

    @Override
    public void onLoginSuccess() {
        // The relogin flag is turned off only when the stored credentials are valid.
        if (getUserPreferences().hasValidCredentials()) {
            turnOffRelogin();
        }

        // Signed in with the config applied: the channel maps the main screens read are loaded
        // now; they are read as they fill, and a failed load is told to the user, as this screen
        // has finished by then.
        ChannelScheduleLoader.ErrorCallback onResult = (loaded, error) -> {
            if (!loaded) {
                Toast.makeText(getApplicationContext(), R.string.login_channels_error, Toast.LENGTH_LONG).show();
            }
        };
        // One callback object fills all three result slots, so each failed load shows its own
        // toast. It uses the application context because this activity is finished right after.
        ChannelScheduleLoader.getInstance(1, getApplicationContext())
                .loadProviderChannels(onResult, onResult, onResult, null);

        // Finishing after the launch keeps the login screen off the back stack.
        NavigatorLauncher.launchMainWithLogin(this, isUserLogged());
        finish();
    }

    @Override
    public void onMismatchButtonPositive() {
        mProgressLayout.setVisibility(View.GONE);
        mPassword.setText("");
        mLoginLayout.setVisibility(View.VISIBLE);
        mEmail.requestFocus();
    }

    @Override
    public void onMismatchFail() {
        mProgressLayout.setVisibility(View.GONE);
        mLoginLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetworkStateChanged(NetworkStateMonitor state) {
        // When connected, any controller dialog is dismissed and the config is reloaded. A
        // disconnect on the first call shows the progress layout with the basic message. A later
        // disconnect only resets the get-started flag on a first launch. Either way, mStartingUp
        // is cleared at the end.
        super.onNetworkStateChanged(state);
        if (state.isConnected()) {
            mLoginUtil.dismissDialog();
            mLoginUtil.loadNavigatorConfig();
        } else {
            if (mStartingUp) {
                mLoadingMessage.setText(R.string.login_basic_message);
                mLoginLayout.setVisibility(View.GONE);
                mProgressLayout.setVisibility(View.VISIBLE);
            } else {

                AppPreferences prefs = getUserPreferences();
                if (prefs.isFirstLaunched()) {
                    prefs.setGetStarted(false);
                }
            }

        }

        mStartingUp = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If the screen is being left for good without valid stored credentials, a relogin is
        // forced. After a successful login the credentials are expected to be valid, so this is
        // skipped.
        if (this.isFinishing()
                && !DirectvApplication.getInstance2().getPrefs().hasValidCredentials()) {
            forceRelogin();
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard that the email focus listener forced open, and closes any controller
        // dialog before the activity leaves the foreground.
        imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
        mLoginUtil.dismissDialog();
    }

    @Override
    public void onRetrieveConfig() {
        mLoadingMessage.setText(R.string.login_app_message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on each start and removed in onStop, so callbacks reach only a visible
        // activity.
        LoginController.addListener(this);
        boolean network = NetworkStateMonitor.getInstance().isConnected();
        // In both branches the form stays hidden behind the progress layout. It comes back only
        // through a LoginListener callback, for example onAuthFail.
        if (network) {
            mLoadingMessage.setText(R.string.login_basic_message);
            mLoginLayout.setVisibility(View.GONE);
            mProgressLayout.setVisibility(View.VISIBLE);
            mLoginUtil.loadNavigatorConfig();
        } else {
            mLoadingMessage.setText(R.string.login_failed_message);
            mLoginLayout.setVisibility(View.GONE);
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onStartLoginCIAM(CIAMWebViewParameters parameters) {
        Fragment fragment = LoginCIAMFragment.newInstance(parameters);
        showFragment(fragment, LoginCIAMFragment.TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LoginController.removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Does a linear, case-insensitive match of the stored zone name against zoneLabels. The first
     * match sets selectedZoneIndex, so a match at index 2 makes it 2. With no match the previous
     * index stays. The date utilities are synced afterwards in either case.
     */
    public void setTimeZonePoisition() {
        String timezone = getUserPreferences().getTimeZone();
        for (int i = 0; i < TimeZoneDateFormat.zoneLabels.length; i++) {
            if (timezone.equalsIgnoreCase(TimeZoneDateFormat.zoneLabels[i])) {
                TimeZoneDateFormat.selectedZoneIndex = i;
                break;
            }
        }
        DateUtils.syncTimeZone();
    }

    private void fetchAndroidId() {
        // Stores the device's ANDROID_ID in the user preferences for later use.
        String androidDeviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        getUserPreferences().setAndroidDeviceId(androidDeviceId);
    }


}
