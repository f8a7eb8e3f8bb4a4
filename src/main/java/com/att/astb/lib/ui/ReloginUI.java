/*
 * Builds a password-only re-login screen for a user whose ID is already stored in VariableKeeper,
 * and sends the stored ID and typed password to an AttLoginListener. The constructor inflates the
 * layout and wires each widget: password validation, show/hide toggle, a save-password
 * confirmation dialog and the login button. The password field and save-password checkbox are also
 * published through static fields on LoginActivity. Callers must supply listeners through the
 * setters before the buttons are used. The instance registers with the default EventBus when built
 * and unregisters in releaseView; in between, getMessage turns posted error events into on-screen
 * messages, and static helpers choose which activity starts re-authentication.
 */
package com.att.astb.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.att.astb.lib.comm.util.beans.StepUpBean;
import com.att.astb.lib.comm.util.beans.userLogonInfo;
import com.att.astb.lib.comm.util.handler.AttLoginListener;
import com.att.astb.lib.comm.util.handler.RegisterListener;
import com.att.astb.lib.comm.util.handler.ForgetListener;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.ThemeDrawableIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.StyleIds;
import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.login.biometric.BiometricHelper;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.util.AccessibilityAnnouncer;
import com.att.astb.lib.util.ErrorConfigHelper;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.halox.common.beans.AccountTypes;

import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Keeps references to the inflated widgets so the listeners, setDisplayMessage and the EventBus
 * handler all update the same views.
 */
public class ReloginUI implements LoginViewProcessor, View.OnKeyListener {
    private final String EMPTY_STRING = "";
    private View loginRootView = null;
    private BaseActivity mActivity = null;
    private AttLoginListener attLoginListener;
    private ForgetListener forgetListener;
    private Button loginBtn;
    private TextView passwordErrorMessage;
    private EditText passwordEditText;
    private TextView togglePasswordView;
    private CheckBox savePassword;
    private ImageView errorDotPassword;
    private RelativeLayout passwordContainer;
    private LinearLayout errorContainer;
    private LinearLayout errorInfoContainer;
    private TextView errorMessage;
    private TextView errorInfoMessage;
    private ImageView logoImageView;
    private LinearLayout loadingView;


    /**
     * maskUserId only decides whether the user ID label shows the masked or the unmasked form of
     * the stored ID.
     */
    public ReloginUI(BaseActivity mActivity, boolean maskUserId) {
        this.mActivity = mActivity;
        // Registration here is undone only by releaseView; until then the bus holds a reference to
        // this instance.
        EventBus.getDefault().register(this);
        loginRootView = View.inflate(mActivity, LayoutIds.relogin_view, null);
        togglePasswordView = loginRootView
                .findViewById(ViewIds.toggle_password);
        passwordEditText = loginRootView
                .findViewById(ViewIds.password_edit_text);
        // The static is overwritten by every new instance, so it points at the field of the most
        // recently built screen.
        LoginActivity.password_EditText = passwordEditText;
        View txtForget = loginRootView
                .findViewById(ViewIds.forgot_password);
        loadingView = loginRootView
                .findViewById(ViewIds.loading_view);
        errorContainer = loginRootView
                .findViewById(ViewIds.error_container);

        errorMessage = loginRootView
                .findViewById(ViewIds.error_message);

        errorInfoContainer = loginRootView.findViewById(ViewIds.error_info_container);

        errorInfoMessage = loginRootView.findViewById(ViewIds.error_info_message);

        errorDotPassword = loginRootView
                .findViewById(ViewIds.error_dot_password);

        passwordErrorMessage = loginRootView
                .findViewById(ViewIds.password_error_message);

        passwordContainer = loginRootView
                .findViewById(ViewIds.password_container);

        loginBtn = loginRootView
                .findViewById(ViewIds.login_button);

        savePassword = loginRootView
                .findViewById(ViewIds.save_password);

        logoImageView = loginRootView
                .findViewById(ViewIds.logo_image);

        // The logo comes from an asset named by VariableKeeper.logoName rather than from a layout
        // resource.
        SdkUtils.loadImageFromAssets(logoImageView, VariableKeeper.logoName, mActivity);

        LoginActivity.savePassword_CheckBox = savePassword;
        // The box starts unchecked and may be checked just below. Both happen before the change
        // listener is attached further down, so restoring the stored state never opens the
        // confirmation dialog.
        savePassword.setChecked(false);

        if (VariableKeeper.isShowSavePasswordEnabled) {
            savePassword.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the checkbox's space in the layout when the feature
            // is off.
            savePassword.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(VariableKeeper.userID)) {
            userLogonInfo userLogonInfo = SdkUtils.getUserLogonInfo(VariableKeeper.userID);

            // Pre-checks the box only when the stored logon has a token, that token has a refresh
            // token, and keep-me-signed-in was saved; any missing piece leaves it unchecked.
            if (userLogonInfo != null && userLogonInfo.getToken() != null
                    && userLogonInfo.getToken().getRefresh_token() != null
                    && userLogonInfo.isKeepMeSignedIn()) {
                savePassword.setChecked(true);
            }
        }

         // The language setting is only used as the last argument of the page-tracking call below.
         Enum localeLanguage = SdkUtils.getSdkLibLanguageSetting();

        // Page tracking runs only when the metrics provider reports a non-empty identifier.
        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/stepuplogin", "Common Login Step Up Pg", "", localeLanguage.toString());
        }

        // Back button click action
        final View btnBack = loginRootView
                .findViewById(ViewIds.back_button);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        passwordEditText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // The Done key goes through the login button's click handler, so the same
                        // length check applies. Returning false lets the keyboard's default Done
                        // handling continue as well.
                        if (actionId == EditorInfo.IME_ACTION_DONE)
                            loginBtn.performClick();
                        return false;
                    }
                });

        passwordEditText
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Focus alone swaps the container between its focused and normal
                        // backgrounds.
                        passwordContainer
                                .setBackground(ContextCompat.getDrawable(mActivity, hasFocus ? ThemeDrawableIds.password_box_focused : ThemeDrawableIds.password_box_normal));

                    }
                });

        passwordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every edit first resets the box to normal; the caps check below may immediately
                // replace that with the error background.
                passwordContainer
                        .setBackground(ContextCompat.getDrawable(mActivity, ThemeDrawableIds.password_box_normal));

                // The button is enabled for any non-empty text, but the click handler still
                // rejects passwords shorter than six characters.
                if (s.length() > 0) {
                    loginBtn.setEnabled(true);
                    togglePasswordView.setVisibility(View.VISIBLE);
                } else {
                    loginBtn.setEnabled(false);
                    togglePasswordView.setVisibility(View.GONE);
                }

                // warn when the last typed character is an upper-case letter
                if (s.length() > 0
                        && Pattern.matches("[A-Z]", "" + s.charAt(s.length() - 1))) {
                    String message=ErrorConfigHelper.getLocalizedErrorMessage("120");
                    passwordErrorMessage
                            .setVisibility(View.VISIBLE);
                    passwordErrorMessage.setText(message);
                    errorDotPassword.setVisibility(View.VISIBLE);
                    passwordContainer
                            .setBackground(ContextCompat.getDrawable(mActivity, ThemeDrawableIds.password_box_error));
                } else {
                    passwordErrorMessage.setVisibility(View.GONE);
                    errorDotPassword.setVisibility(View.GONE);
                    // The normal case also refreshes the drawable state so the container redraws
                    // without the error look.
                    passwordContainer
                            .setBackgroundResource(ThemeDrawableIds.password_box_normal);
                    passwordContainer.refreshDrawableState();

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (VariableKeeper.userID != null) {
            // The stored ID has its dummy domain stripped before it is logged, masked or
            // displayed.
            String strAfterDummyTokenRemoval = AccountTypes.removeDummyUserIdDomain(VariableKeeper.userID);
            LogUtil.LogMe("ReAuth userid after removal of dummyTokens: " + strAfterDummyTokenRemoval);
            String afterMasking = SdkUtils.maskUserId(strAfterDummyTokenRemoval);
            LogUtil.LogMe("ReAuth userid after masking: " + afterMasking);

            // The label is set only when VariableKeeper.userID is non-null; otherwise it keeps its
            // layout text.
            if (maskUserId) {
                ((TextView) loginRootView.findViewById(ViewIds.user_id_text)).setText(afterMasking);
            } else {
                ((TextView) loginRootView.findViewById(ViewIds.user_id_text)).setText(strAfterDummyTokenRemoval);
            }
        }

        togglePasswordView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String showLabel = mActivity.getResources().getString(ResourceIds.show_password);
                String hideLabel = mActivity.getResources().getString(ResourceIds.hide_password);
                // The action depends on the toggle's current label, compared case-insensitively
                // with the localized show and hide strings. If the label matches neither, the tap
                // does nothing.
                if (togglePasswordView.getText().toString().equalsIgnoreCase(showLabel)) {
                    togglePasswordView.setText(hideLabel);
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    // Moves the cursor back to the end of the text after the transformation
                    // changes.
                    passwordEditText.setSelection(passwordEditText.getText()
                            .length());
                } else if (togglePasswordView.getText().toString().equalsIgnoreCase(hideLabel)) {
                    togglePasswordView.setText(showLabel);
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    passwordEditText.setSelection(passwordEditText.getText()
                            .length());
                }

            }
        });


        txtForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs setForgetListener to have been called before the link is tapped.
                forgetListener.onForget(2, null);
            }
        });

        savePassword
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {


                        // Only a change to checked opens the dialog; unchecking, including the
                        // programmatic uncheck from the dialog's dismiss control, does nothing
                        // here.
                        if (isChecked) {


                            // custom dialog
                            Integer height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            // The dialog uses the bottom-sheet style, full width and wrap-content
                            // height, anchored to the bottom edge.
                            final Dialog dialog = new Dialog(mActivity, StyleIds.bottom_dialog);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            Window dialogwindow = dialog.getWindow();
                            dialog.setContentView(LayoutIds.save_password_dialog);
                            if (dialogwindow != null) {
                                dialogwindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                        height);
                                dialogwindow.setGravity(Gravity.BOTTOM | Gravity.START | Gravity.END);
                            }

                            // Dims the screen behind the dialog; each exit path below resets the
                            // alpha to 1.0.
                            loginRootView.setAlpha(0.4f);

                            TextView dismiss = dialog.findViewById(ViewIds.dialog_dismiss);

                            Button sayNo = dialog.findViewById(ViewIds.dialog_say_no);

                            // This button only closes the dialog and leaves the checkbox checked.
                            sayNo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loginRootView.setAlpha((float) 1.0);
                                    dialog.dismiss();
                                }
                            });

                            // This control unchecks the box before closing, so save-password is
                            // turned off again.
                            dismiss.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savePassword.setChecked(false);
                                    loginRootView.setAlpha((float) 1.0);
                                    dialog.dismiss();
                                }
                            });

                            // Cancelling with back or an outside tap restores the alpha but, like
                            // the say-no button, leaves the box checked.
                            dialog.setOnCancelListener(new Dialog.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    loginRootView.setAlpha((float) 1.0);
                                    dialogInterface.dismiss();
                                }
                            });

                            dialog.show();
                        }
                    }
                });

        // The button stays disabled until the text watcher sees at least one character.
        loginBtn.setEnabled(false);

        loginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String password = passwordEditText.getText().toString();
                // A password shorter than six characters is rejected before any login attempt. For
                // example, "abc12" (5) shows the too-short error, while "abc123" proceeds.
                if (password == null || "".equals(password) || password.length() < 6) {
                    String errorMsg = mActivity.getResources().getString(ResourceIds.password_too_short);
                    passwordErrorMessage
                            .setVisibility(View.VISIBLE);
                    passwordErrorMessage.setText(errorMsg);
                    passwordContainer
                            .setBackground(ContextCompat.getDrawable(mActivity, ThemeDrawableIds.password_box_error));
                    // The error is announced for accessibility users, not only shown.
                    AccessibilityAnnouncer.announce(mActivity, passwordErrorMessage, errorMsg);

                } else {


                    // With no stored user ID the click does nothing beyond this check, and the
                    // button stays visible.
                    if (VariableKeeper.userID != null) {
                        // The listener takes EditText pairs, so a throwaway EditText carries the
                        // stored ID; it is never attached to the layout.
                        EditText txtUserName = new EditText(mActivity);
                        txtUserName.setText(VariableKeeper.userID);
                        // The button is swapped for the loading view; nothing in this class
                        // switches them back.
                        loginBtn.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        attLoginListener.attlogin(txtUserName, passwordEditText,
                                savePassword.isChecked());
                    }

                }
            }

        });

    }

    /**
     * Left empty because the user ID shown comes from VariableKeeper in the constructor.
     */
    @Override
    public void userIdPrePopulate(String userID) {

    }


    @Override
    public void setAttLoginListner(AttLoginListener listener) {
        attLoginListener = listener;
    }

    /**
     * Registration is not offered on this screen, so the listener is ignored.
     */
    @Override
    public void setRegistrationListener(RegisterListener listener) {
    }

    @Override
    public void setForgetListener(ForgetListener listener) {
        forgetListener = listener;
    }


    @Override
    public View getLoginButton() {
        return loginBtn;
    }

    /**
     * The message and style for key "201.2" are looked up on the calling thread, and the views are
     * updated on the UI thread. Exceptions from the lookups are logged and swallowed; code inside
     * run executes later, outside this try.
     */
    @Override
    public void setDisplayMessage() {
        try {
            final String errMessage = ErrorConfigHelper.getLocalizedErrorMessage("201.2");
            final String errStyle = ErrorConfigHelper.loadErrorStyle(mActivity,"201.2");

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A style of "informational", in any case, routes the text to the info
                    // container; any other style uses the error container.
                    boolean isInfo = "informational".equalsIgnoreCase(errStyle);
                    LinearLayout containerForError= isInfo ? errorInfoContainer : errorContainer;
                    TextView messageView = isInfo ? errorInfoMessage : errorMessage;
                    containerForError.setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(errMessage);
                }
            });

        } catch (Exception e) {
            LogUtil.LogMe("setDisplayMessage failed: " + e);
        }
    }

    @Override
    public View getLoginView() {
        return loginRootView;
    }

    /**
     * No state is saved or restored; the screen rebuilds entirely from VariableKeeper.
     */
    @Override
    public void onSaveSomeState(Bundle bundle) {

    }

    @Override
    public void onRestoreSomeState(Bundle bundle) {

    }

    /**
     * Must be called when the screen is discarded, or the event bus keeps this instance and its
     * views alive.
     */
    @Override
    public void releaseView() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Always returns false, so key events passed here are never consumed.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }


    @Override
    public View getLoadingView() {
        return loadingView;
    }

    /**
     * Decides how re-authentication starts. With no stored logon or token, the plain re-login
     * screen opens. A stored keep-me-signed-in session, when no force update is requested, goes
     * either to the refresh-token wait screen (biometric not accepted) or to re-login with
     * isKeepMeSignedIn true (biometric accepted). Every other case opens the plain screen.
     * VariableKeeper.userID is overwritten with the stored ID whenever a token exists. Any
     * exception is delivered to the caller as a 500 error.
     */
    public static void showReAuthOrDoUpdate(boolean isForceUpdate, Map<String, String> sampleHeadersMap) {
        userLogonInfo userLogonInfo;
        try {
            userLogonInfo = SdkUtils.getUserLogonInfo(VariableKeeper.userID);

            if (userLogonInfo == null || userLogonInfo.getToken() == null) {
                // create the login screen
                showReLoginScreen(LoginConfigLoader.getContext(), Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, null, Boolean.TRUE);
            } else {
                VariableKeeper.userID = userLogonInfo.getUserid();
                if (!isForceUpdate && userLogonInfo.isKeepMeSignedIn()) {
                    final boolean isBiometricAccepted = BiometricHelper.isBiometricAccepted(LoginConfigLoader.getContext());
                    if (!isBiometricAccepted) {
                        // show the waiting screen while the refresh token is used
                        Intent intent = new Intent(LoginConfigLoader.getContext(), RefreshTokenWaitActivity.class);
                        Bundle bundle = new Bundle();
                        // The full stored logon object travels to the wait screen as a
                        // serializable extra under "userInfo".
                        bundle.putSerializable("userInfo", userLogonInfo);
                        intent.putExtras(bundle);
                        // The context comes from LoginConfigLoader and need not be an Activity,
                        // which is why the new-task flag is set before starting.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LoginConfigLoader.getContext().startActivity(intent);
                    } else {
                        showReLoginScreen(LoginConfigLoader.getContext(), Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, null, Boolean.TRUE);
                    }
                } else {
                    showReLoginScreen(LoginConfigLoader.getContext(), Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, null, Boolean.TRUE);
                }
            }
        } catch (Exception ex) {
            LogUtil.LogMe("showReAuthOrDoUpdate failed: " + ex);
            SdkUtils.sendErrorResponse("500", ErrorConfigHelper.getLocalizedErrorMessage("500"));
        }
    }

    /**
     * Forwards its flags to LoginActivity.startMe and fixes the other arguments, such as the true
     * after isKeepMeSignedIn and the false before stepUpBean. The mActivity parameter is any
     * Context, not necessarily an activity.
     */
    public static void showReLoginScreen(Context mActivity, boolean isFromRelogin, boolean isKeepMeSignedIn, boolean checkBiometric, StepUpBean stepUpBean, boolean isShowGoBack) {

        try {
            // Exceptions from starting LoginActivity are delivered to the caller as a 500 error.
            LoginActivity.startMe(mActivity, null, isFromRelogin, isKeepMeSignedIn, true, isShowGoBack, checkBiometric, VariableKeeper.isZenkeyTabletReg, false, stepUpBean, null);

        } catch (Exception e) {
            LogUtil.LogMe("showReLoginScreen failed: " + e);
            SdkUtils.sendErrorResponse("500", ErrorConfigHelper.getLocalizedErrorMessage("500"));
        }

    }

    /**
     * Stores the picked ID in VariableKeeper, then starts LoginActivity as a re-login with
     * keep-me-signed-in false. Unlike showReLoginScreen it has no try/catch, so exceptions reach
     * the caller.
     */
    public static void showReLoginScreenAfterIdSelection(String usePicked, Context context, boolean isfromStepUp) {
        VariableKeeper.userID = usePicked;
        boolean isHemsTwoFactor = false;
        // The two-factor flag is true only when the client enabled two-factor, no auth-progress
        // token is held yet, and the configured methods include EAP_AUTH or SNAP.
        if(VariableKeeper.hasClientSetTwoFactorToEnabled &&
                TextUtils.isEmpty(VariableKeeper.authProgressToken) &&
                (LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.EAP_AUTH) ||
                LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.SNAP))) {
            isHemsTwoFactor = true;
        }
        // isfromStepUp fills the argument slot that showReLoginScreen uses for checkBiometric.
        LoginActivity.startMe(context, null, true, Boolean.FALSE, true, true, isfromStepUp, VariableKeeper.isZenkeyTabletReg, isHemsTwoFactor, null, null);

    }

    /**
     * Handles every ErrorEventObject posted on the default bus. The UI work is wrapped in
     * runOnUiThread because the post may come from a background thread. Events that arrive while
     * the root view is not attached to a window are ignored.
     */
    @Subscribe
    public void getMessage(ErrorEventObject domainEvent) {
        if (null != loginRootView && loginRootView.isAttachedToWindow()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Clears the not-touchable flag so the window accepts touches again once a
                    // result arrives.
                    mActivity.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // Any earlier informational message is hidden before the new error is shown.
                    errorInfoContainer.setVisibility(View.GONE);
                    errorInfoMessage.setVisibility(View.GONE);
                    // An event whose text equals the localized message for key "203.3" hides the
                    // inline error and opens the account-locked dialog. Any other text is shown
                    // inline with the error background and announced.
                    if (ErrorConfigHelper.getLocalizedErrorMessage("203.3").equals(domainEvent.getEventMessage())) {
                        errorContainer.setVisibility(View.GONE);
                        errorMessage.setVisibility(View.GONE);
                        errorDotPassword.setVisibility(View.GONE);
                        LoginActivity.showAccountLockedDialog(loginRootView, mActivity,savePassword);
                    } else {
                        errorContainer.setVisibility(View.VISIBLE);
                        errorMessage.setVisibility(View.VISIBLE);
                        errorMessage.setText(domainEvent.getEventMessage());
                        errorDotPassword.setVisibility(View.VISIBLE);
                        passwordContainer.setBackground(ContextCompat.getDrawable(mActivity, ThemeDrawableIds.password_box_error));
                        AccessibilityAnnouncer.announce(mActivity, errorMessage, domainEvent.getEventMessage());

                        // The login page view is tracked only when the metrics identifier is
                        // non-empty, matching the check in the constructor.
                        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                            SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login", "Common Login Pg", "", SdkUtils.getSdkLibLanguage().toString());
                        }
                    }
                }
            });
        }
    }
}
