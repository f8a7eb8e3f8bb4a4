/*
 * Builds and drives the sign-in screen: it inflates the login layout, binds its views, applies
 * feature switches from VariableKeeper, and hands the field values to an AttLoginListener when the
 * login button is pressed. Text watchers validate both fields as the user types and enable the
 * button only when both lengths pass. Results come back through EventBus: an ErrorEventObject
 * shows an inline error or the account-locked dialog, and a LoadingBarEvent brings the button back
 * in place of the spinner. The host must set the login, forget and registration listeners before
 * the user taps the matching controls, and must call releaseView to unregister from EventBus.
 */
package com.att.astb.lib.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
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

import com.att.astb.lib.IdResourceIds;
import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.StyleIds;
import com.att.astb.lib.ThemeDrawableIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.authentication.AuthCallback;
import com.att.astb.lib.comm.util.beans.userLogonInfo;
import com.att.astb.lib.comm.util.handler.AttLoginListener;
import com.att.astb.lib.comm.util.handler.RegisterListener;
import com.att.astb.lib.comm.util.handler.ForgetListener;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.util.AccessibilityAnnouncer;
import com.att.astb.lib.util.ErrorConfigHelper;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.astb.lib.util.ZenKeyUtil;
import com.xci.zenkey.sdk.ZenKey;
import com.xci.zenkey.sdk.param.ACR;
import com.xci.zenkey.sdk.param.Scopes;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginUI implements LoginViewProcessor {
  static final int BIOMETRIC_UI = 100;

  private static final String EMPTY_STRING = "";

  /**
   * Static counters of how many times the password was revealed and hidden; being static, they add
   * up across every LoginUI instance in the process.
   */
  public static int showPasswordCount = 0, hidePasswordCount = 0;

  private userLogonInfo selectedUser = null;

  // UI elements
  private EditText userName, password;
  private RelativeLayout usernameContainer;
  private TextView forgotUserIDTxt, forgotPasswordTxt, headerSubTitle;
  private RelativeLayout passwordContainer;
  private LinearLayout errorContainer, loadingView;
  private TextView errorMessage, userIDErrorMessage, passwordErrorMessage;
  private ImageView errorDot, errorDotPassword, logoImageView;

  private CheckBox savePassword;
  private Button loginBtn, zenkeyButton;
  private TextView togglePasswordView;

  private String ZK_Client_id;
  private boolean isTablet = false;
  private boolean isZenKeyTabletReg = false;
  private Dialog progressDialog = null;
  private SDKLIB_LANGUAGE language = null;
  // Input
  private AttLoginListener attlistner;
  private ForgetListener forgetListener;
  private RegisterListener registrationListener;

  // Output
  private AuthCallback haloCAuthenticationListener;
  private BaseActivity mActivity;
  private View loginRootView;

  LoginUI(BaseActivity activity, boolean isZenKeyTabletRegistration) {
    mActivity = activity;
    EventBus.getDefault().register(this);

    // Keep the soft keyboard hidden when the screen opens
    mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    // Inflated with a null parent; the caller gets this root through getLoginView and attaches it
    // itself.
    loginRootView = View.inflate(mActivity, LayoutIds.loginLayout, null);

    // The tablet flag comes from a boolean resource, so it can differ by device configuration
    // qualifiers.
    isTablet = mActivity.getResources().getBoolean(IdResourceIds.idId);
    // Identify whether this is the call for Zenkey registration for TABLET
    isZenKeyTabletReg = isZenKeyTabletRegistration;
    VariableKeeper.isZenkeyTabletReg = isZenKeyTabletRegistration;

    // Find UI elements by view ID
    configureUIElements();
    // Set some of the UI elements based on the values set in the library XML file
    setUIAttributesFromBuildInXml();

    // language is always null on a fresh instance, so this always loads the SDK setting; it must
    // be set before any tracking call below or in the modal handlers calls language.toString().
    if (language == null) {
      language = SdkUtils.getSdkLibLanguageSetting();
    }

    // Runs after setUIAttributesFromBuildInXml so the ZenKey layout overrides the visibility that
    // the feature switches set.
    if (isZenKeyTabletReg) {
      showZenKeyElements();
    }

    // Page tracking fires only when a marketing cloud ID is present, that is, when getAdobe_MCID
    // returns a non-empty value; the same guard wraps every tracking call in this class.
    if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
      SSAFMetricsProvider.getInstance()
          .pageTracking("/halocsdk/virtual/login", "Common Login Pg", EMPTY_STRING, language.toString());
    }
  }

  /**
   * Found all the UI view and assign them to the reference based on view ID
   */
  private void configureUIElements() {
    loginBtn = loginRootView.findViewById(ViewIds.loginButton);
    // This enable is undone a few lines below, where the button is disabled; it stays disabled
    // until the text watchers see long enough input.
    loginBtn.setEnabled(true);

    userName = loginRootView.findViewById(ViewIds.userIdField);

    // Needs to keep a reference to the UI components for AutoRead & AutoFill
    LoginActivity.userID_EditText = userName;
    // Keep a reference to these edit text boxes for securing their contents when showing a blocking dialog
    usernameContainer = loginRootView.findViewById(ViewIds.usernameContainer);

    password = loginRootView.findViewById(ViewIds.passwordField);
    LoginActivity.password_EditText = password;
    savePassword = loginRootView.findViewById(ViewIds.savePasswordCheckBox);
    LoginActivity.savePassword_CheckBox = savePassword;

    headerSubTitle = loginRootView.findViewById(ViewIds.headerSubTitle);

    loginRootView.findViewById(ViewIds.loginButton).setEnabled(false);
    loadingView = loginRootView.findViewById(ViewIds.loadingView);

    togglePasswordView = loginRootView.findViewById(ViewIds.togglePassword);

    passwordContainer = loginRootView.findViewById(ViewIds.passwordContainer);

    errorContainer = loginRootView.findViewById(ViewIds.errorContainer);
    errorMessage = loginRootView.findViewById(ViewIds.errorMessage);
    errorDot = loginRootView.findViewById(ViewIds.errorDot);
    errorDotPassword = loginRootView.findViewById(ViewIds.errorDotPassword);

    userIDErrorMessage = loginRootView.findViewById(ViewIds.userIdErrorMessage);
    passwordErrorMessage = loginRootView.findViewById(ViewIds.passwordErrorMessage);

    logoImageView = loginRootView.findViewById(ViewIds.logoImageView);
    // The logo image is loaded from assets using the file name held in VariableKeeper.logoName.
    SdkUtils.loadImageFromAssets(logoImageView, VariableKeeper.logoName, mActivity);

    zenkeyButton = loginRootView.findViewById(ViewIds.zenkeyButton);
    // Back Button
    loginRootView.findViewById(ViewIds.backButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //If is ZenKey for Tablet Registration, then we need to close the LoginActivity for Zenkey Registration.
        if (!isZenKeyTabletReg) {
          LogUtil.LogMe("Soft Back button pressed!");
          mActivity.onBackPressed();
        } else {
          mActivity.finish();
        }
      }
    });

    // Login Button
    password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Pressing Done on the keyboard in the password field clicks the login button, so it runs
        // the same validation. Returning false leaves the action unconsumed, so default IME
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          loginBtn.performClick();
        }
        return false;
      }
    });

    // Both fields swap their container background between the focused and default drawables as
    // focus moves.
    userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        usernameContainer.setBackground(mActivity.getDrawable(
            hasFocus ? ThemeDrawableIds.drawableFocused
                : ThemeDrawableIds.drawableDefault));
      }
    });

    password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        passwordContainer.setBackground(mActivity.getDrawable(
            hasFocus ? ThemeDrawableIds.drawableFocused
                : ThemeDrawableIds.drawableDefault));
      }
    });

    // Toggle PasswordView Hyperlink
    togglePasswordView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The label text itself holds the toggle state: it is compared case-insensitively with the
        // localized show and hide strings. If the label matches neither, the click does nothing.
        String show = mActivity.getResources().getString(ResourceIds.showPasswordLabel);
        String hide = mActivity.getResources().getString(ResourceIds.hidePasswordLabel);

        if (togglePasswordView.getText().toString().equalsIgnoreCase(show)) {
          togglePasswordView.setText(hide);
          password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          // Puts the cursor back at the end of the password after the transformation method
          // changes.
          password.setSelection(password.getText().length());
          showPasswordCount++;
        } else if (togglePasswordView.getText().toString().equalsIgnoreCase(hide)) {
          togglePasswordView.setText(show);
          password.setTransformationMethod(PasswordTransformationMethod.getInstance());
          password.setSelection(password.getText().length());
          hidePasswordCount++;
        }
      }
    });

    userName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button is enabled only when the user ID has at least 5 characters and the password
        // at least 4. For example, "abcde" with "1234" enables it, while "abcd" with "1234"
        // disables it. The password watcher below repeats the same test, so the result is right
        // whichever field changes last.
        if (s.length() > 4 && password.getText().toString().length() > 3) {
          loginBtn.setEnabled(true);
        } else {
          loginBtn.setEnabled(false);
        }

        // The allowed character check comes before the length check, so a string with a bad
        // character shows the invalid-ID text even if it is also longer than 50. The empty string
        // matches the pattern, so clearing the field hides the error.
        if (!s.toString().matches("[a-zA-Z0-9-._+@? ]*")) {
          userIDErrorMessage.setVisibility(View.VISIBLE);
          errorDot.setVisibility(View.VISIBLE);
          userIDErrorMessage.setText(
              mActivity.getResources().getString(ResourceIds.invalidUserIdMessage));
        } else if (s.length() > 50) {
          userIDErrorMessage.setVisibility(View.VISIBLE);
          errorDot.setVisibility(View.VISIBLE);
          // Input over 50 characters shows the localized message configured under key "100".
          userIDErrorMessage.setText(ErrorConfigHelper.getLocalizedErrorMessage("100"));
        } else {
          userIDErrorMessage.setVisibility(View.GONE);
          errorDot.setVisibility(View.GONE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    // For Password Field Validation
    password.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Password Field
        if (s.length() > 0) {
          togglePasswordView.setVisibility(View.VISIBLE);
        } else {
          togglePasswordView.setVisibility(View.GONE);
        }

        if (s.length() > 3 && userName.getText().toString().length() > 4) {
          loginBtn.setEnabled(true);
        } else {
          loginBtn.setEnabled(false);
        }

        // Only the most recently typed last character is tested: if it is an uppercase A to Z, the
        // localized message for key "120" is shown and the container turns to the error drawable.
        // Otherwise the password error and dot are hidden and the default background comes back.
        if ((s.length() > 0)
            && Pattern.matches("[A-Z]", "" + s.charAt(s.length() - 1))) {
          String errMessage = ErrorConfigHelper.getLocalizedErrorMessage("120");
          passwordErrorMessage.setVisibility(View.VISIBLE);
          passwordErrorMessage.setText(errMessage);
          errorDotPassword.setVisibility(View.VISIBLE);
          passwordContainer.setBackground(mActivity.getDrawable(ThemeDrawableIds.drawableError));
        } else {
          passwordErrorMessage.setVisibility(View.GONE);
          errorDotPassword.setVisibility(View.GONE);
          passwordContainer.setBackgroundResource(ThemeDrawableIds.drawableDefault);
          passwordContainer.refreshDrawableState();
        }

        // The length check runs after the uppercase check and overrides its result. For example,
        // 61 characters ending in a lowercase letter first clear the error, then this branch shows
        // the too-long message and announces it.
        if (s.length() > 60) {
          String password_Too_Long = mActivity.getResources().getString(ResourceIds.passwordTooLongMessage);
          passwordErrorMessage.setVisibility(View.VISIBLE);
          errorDotPassword.setVisibility(View.VISIBLE);
          passwordErrorMessage.setText(password_Too_Long);
          passwordContainer.setBackground(mActivity.getDrawable(ThemeDrawableIds.drawableError));

          //Announce the error message to accessibility readers
          AccessibilityAnnouncer.announce(mActivity, passwordErrorMessage, password_Too_Long);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    // Forgot User ID
    // Forgot Password
    // Register for New Account

    forgotUserIDTxt = (TextView) loginRootView.findViewById(ViewIds.forgotUserIdLink);
    forgotPasswordTxt = (TextView) loginRootView.findViewById(ViewIds.forgotPasswordLink);
    TextView registrationLink = (TextView) loginRootView.findViewById(ViewIds.registerLink);

    //LOGIN BUTTON
    loginBtn.setOnClickListener(new View.OnClickListener() {
      // Backgrounds are reset first so a previous error highlight does not stay visible when the
      // new input is valid.
      public void onClick(View v) {
        usernameContainer.setBackground(mActivity.getDrawable(ThemeDrawableIds.drawableDefault));
        passwordContainer.setBackground(mActivity.getDrawable(ThemeDrawableIds.drawableDefault));

        String userID = userName.getText().toString();
        String pass_word = password.getText().toString();

        // Final ID format validation is done by SdkUtils.isValidUserIdFormat; the character and
        // length checks in the text watcher only give feedback while typing.
        boolean isUserNameValid = SdkUtils.isValidUserIdFormat(userID);
        if (!isUserNameValid) {
          usernameContainer.setBackground(mActivity.getDrawable(ThemeDrawableIds.drawableError));
          userIDErrorMessage.setVisibility(View.VISIBLE);
          String invalidUsername = mActivity.getResources().getString(ResourceIds.invalidUserIdMessage);
          userIDErrorMessage.setText(invalidUsername);
          errorDot.setVisibility(View.VISIBLE);

          //Announce the error message to accessibility readers
          AccessibilityAnnouncer.announce(mActivity, userIDErrorMessage, invalidUsername);
          return;
        } else {
          // The button is hidden and the spinner shown before the listener runs; they change back
          // only when a LoadingBarEvent arrives. The EditText views themselves are passed, not
          // their text, along with the save-password choice.
          loginBtn.setVisibility(View.GONE);
          loadingView.setVisibility(View.VISIBLE);
          attlistner.attlogin(userName, password, savePassword.isChecked());
        }
      }
    });

    forgotUserIDTxt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The first argument picks the flow: 0 for a forgotten user ID and 1 for a forgotten
        // password, as the password link below shows.
        forgetListener.onForget(0, null);
      }
    });

    forgotPasswordTxt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        forgetListener.onForget(1, null);
      }
    });

    registrationLink.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        registrationListener.onRegister();
      }
    });

    zenkeyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The value from ZenKeyUtil.getZenKeyTitle is used as the ZenKey client ID.
        String zk_Client_id = ZenKeyUtil.getZenKeyTitle();
        LogUtil.LogMe("In UserLoginUI (Tablet), zkClientID - " + zk_Client_id);
        startZenkey(zk_Client_id);
      }
    });

    //Setting loginTitle.
    TextView loginTitleTxt = (TextView) loginRootView.findViewById(ViewIds.loginTitleText);
    // The title is built as prefix, space, loginTitle, middle, space, loginTitle, space, suffix.
    // For example, with prefix "A", loginTitle "T", middle "B" and suffix "C" the text is "A TB T
    // C". The view is optional in the layout, so a null lookup skips this.
    if (loginTitleTxt != null) {
      String loginTitlePrefix = LoginConfigLoader.getContext().getString(ResourceIds.loginTitlePrefix);
      String loginTitleMiddle = LoginConfigLoader.getContext().getString(ResourceIds.loginTitleMiddle);
      String loginTitleSuffix = LoginConfigLoader.getContext().getString(ResourceIds.loginTitleSuffix);

      loginTitleTxt.setText(loginTitlePrefix + " " + VariableKeeper.loginTitle
          + loginTitleMiddle + " " + VariableKeeper.loginTitle + " " + loginTitleSuffix);
    }
  }

  /**
   * Display the modal dialog based either on TRUE or FALSE of the Save Credential Checkbox.
   */
  private void displayModal() {
    // Only registers the listener; the modal opens each time the box becomes checked and does
    // nothing when it is unchecked. setUIAttributesFromBuildInXml sets the default check state
    // before calling this, so a default-checked box does not open the modal.
    savePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // call modal
        if (isChecked) {
          // Modal layout
          final Dialog modal = new Dialog(mActivity, StyleIds.dialogTheme);
          modal.requestWindowFeature(Window.FEATURE_NO_TITLE);
          Window window = modal.getWindow();
          modal.setContentView(LayoutIds.modalLayout);

          if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL | Gravity.RELATIVE_LAYOUT_DIRECTION);
          }

          // The login view is dimmed to 30% opacity while the modal is up; every dismiss path (Got
          // it, Not now, cancel) sets it back to 1.
          loginRootView.setAlpha((float) 0.3);

          TextView txtMessageText = modal.findViewById(ViewIds.modalMessage);
          Button closeBtn = modal.findViewById(ViewIds.gotItButton);
          closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              // Got it keeps the box checked, closes the modal and tracks the return to the login
              // page.
              if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                SSAFMetricsProvider.getInstance()
                    .linkTracking("/halocsdk/virtual/login", "Got it", "Body");
              }

              loginRootView.setAlpha(1);
              modal.dismiss();

              if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                SSAFMetricsProvider.getInstance()
                    .pageTracking(
                        "/halocsdk/virtual/login",
                        "Common Login Pg", EMPTY_STRING, language.toString());
              }
            }

          });

          txtMessageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                SSAFMetricsProvider.getInstance()
                    .linkTracking("/halocsdk/virtual/login", "Not now", "Body");
              }

              // Not now unchecks the box before dismissing. Unchecking calls this listener again,
              // but the unchecked branch does nothing, so no second modal opens.
              savePassword.setChecked(false);
              loginRootView.setAlpha(1);
              modal.dismiss();

              if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                SSAFMetricsProvider.getInstance()
                    .pageTracking(
                        "/halocsdk/virtual/login",
                        "Common Login Pg", EMPTY_STRING, language.toString());
              }
            }

          });

          // Cancelling with back or an outside touch keeps the box checked and only restores the
          // opacity; it does no tracking.
          modal.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
              loginRootView.setAlpha(1);
              dialog.dismiss();
            }
          });

          modal.show();

          if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            SSAFMetricsProvider.getInstance()
                .pageTracking(
                    "/halocsdk/virtual/login/savepassword/modal",
                    "Common Login Save Password Modal Pg", EMPTY_STRING, language.toString());
          }
        }
      }
    });

  }

  /**
   * Case-insensitive comparison; str1 must not be null, since the call is made on it.
   */
  private boolean isEqual(String str1, String str2) {
    return str1.equalsIgnoreCase(str2);
  }

  private void setUIAttributesFromBuildInXml() {
    // Applies the on/off switches from VariableKeeper to the registration block, back button,
    // forgot links and save-password box. Each switch sets both the visible and gone cases, so the
    // result does not depend on the layout defaults.
    headerSubTitle.setText(VariableKeeper.loginLabel);

    if (VariableKeeper.isRegistrationLinkEnabled) {
      loginRootView.findViewById(ViewIds.registrationPrompt).setVisibility(View.VISIBLE);
      loginRootView.findViewById(ViewIds.registerLink).setVisibility(View.VISIBLE);
      loginRootView.findViewById(ViewIds.registrationContainer).setVisibility(View.VISIBLE);
    } else {
      loginRootView.findViewById(ViewIds.registrationPrompt).setVisibility(View.GONE);
      loginRootView.findViewById(ViewIds.registerLink).setVisibility(View.GONE);
      loginRootView.findViewById(ViewIds.registrationContainer).setVisibility(View.GONE);
    }

    if (VariableKeeper.isBackKeyEnabledOnLoginPage) {
      loginRootView.findViewById(ViewIds.backButton).setVisibility(View.VISIBLE);
    } else {
      loginRootView.findViewById(ViewIds.backButton).setVisibility(View.GONE);
    }
    if (VariableKeeper.isForgotPasswordLinkEnabled) {
      forgotPasswordTxt.setVisibility(View.VISIBLE);
    } else {
      forgotPasswordTxt.setVisibility(View.GONE);
    }
    if (VariableKeeper.isForgotUserIdLinkEnabled) {
      forgotUserIDTxt.setVisibility(View.VISIBLE);
    } else {
      forgotUserIDTxt.setVisibility(View.GONE);
    }

    if (VariableKeeper.isShowSavePasswordEnabled) {
      savePassword.setVisibility(View.VISIBLE);
    } else {
      savePassword.setVisibility(View.GONE);
    }

    if (VariableKeeper.isSavePasswordCheckedAsDefault) {
      savePassword.setChecked(true);
    } else {
      savePassword.setChecked(false);
    }

    if (VariableKeeper.isSavePasswordModalEnabled) {
      // Display the modal dialog
      displayModal();
    }
  }

  /**
   * Displays new visible UI elements to related with ZenKey registration
   */
  private void showZenKeyElements() {
    // The save-password box is made INVISIBLE, not GONE, so it still takes up its space in the
    // layout. The ZenKey button is hidden while its container is shown.
    loginRootView.findViewById(ViewIds.backButton).setVisibility(View.VISIBLE);
    savePassword.setVisibility(View.INVISIBLE);
    loginRootView.findViewById(ViewIds.registrationContainer).setVisibility(View.GONE);
    loginRootView.findViewById(ViewIds.registrationPrompt).setVisibility(View.GONE);
    loginRootView.findViewById(ViewIds.registerLink).setVisibility(View.GONE);
    loginRootView.findViewById(ViewIds.zenkeyButton).setVisibility(View.GONE);
    loginRootView.findViewById(ViewIds.zenkeyContainer).setVisibility(View.VISIBLE);

  }

  /**
   * Starts the ZenKey authorization flow and keeps the given ZK Client ID
   */
  private void startZenkey(String zk_Client_id) {
    LogUtil.LogMe("In UserLoginUI (Tablet), startZenkey");
    // Stores the client ID in ZK_Client_id before launching the ZenKey authorize intent.
    ZK_Client_id = zk_Client_id;

    // The intent asks for the OPEN_ID scope at ACR level AAL1. The result returns to the
    // activity's onActivityResult under VariableKeeper.ZENKEY_REQUEST_CODE, so the activity has to
    // handle that code.
    mActivity.startActivityForResult(
        ZenKey.identityProvider().authorizeIntent()
            .withScopes(Scopes.OPEN_ID)
            .withAcrValues(ACR.AAL1)
            .build(),
        VariableKeeper.ZENKEY_REQUEST_CODE
    );
  }

  @Override
  public View getLoginView() {
    return loginRootView;
  }

  @Override
  public View getLoginButton() {
    return loginBtn;
  }

  @Override
  public View getLoadingView() {
    return loadingView;
  }

  @Override
  public void setAttLoginListner(AttLoginListener listener) {
    attlistner = listener;
  }

  @Override
  public void setDisplayMessage() {
  }

  @Override
  public void userIdPrePopulate(String uid) {
    // Posted to the UI thread, so callers may pass a user ID from a background thread. Setting the
    // text fires the user ID watcher, so validation and the button state update as well.
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        userName.setText(uid);
      }
    });

  }

  @Override
  public void releaseView() {
    // Must be called when the screen goes away; otherwise EventBus keeps a reference to this
    // object and keeps delivering events to it.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void setForgetListener(ForgetListener listener) {
    forgetListener = listener;
  }

  @Override
  public void setRegistrationListener(RegisterListener listener) {
    this.registrationListener = listener;
  }

  @Override
  public void onRestoreSomeState(Bundle savedInstanceState) {
    // Setting the text fires both text watchers, so the errors and the button state are rebuilt
    // from the restored values.
    if (savedInstanceState != null) {
      //Restore the fragment's state here when back from background
      userName.setText(savedInstanceState.getString("uidMemeryValue"));
      password.setText(savedInstanceState.getString("pwdMemeryValue"));
    }
  }

  @Override
  public void onSaveSomeState(Bundle outState) {
    String userID = userName.getText().toString();
    String pwd = password.getText().toString();

    //Only pass to savedInstanceState if the value is not empty
    if (!"".equals(userID)) {
      outState.putString("uidMemeryValue", userID);
    }
    if (!"".equals(pwd)) {
      outState.putString("pwdMemeryValue", pwd);
    }
  }


  // Below is the dialog for account locked
  @Subscribe
  public void getMessage(ErrorEventObject event) {
    // Events are ignored unless the view is attached to a window, so an event that arrives while
    // the screen is detached changes nothing.
    if (loginRootView != null && loginRootView.isAttachedToWindow()) {
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // This message shows the account locked dialog instead of the inline error
          if ((ErrorConfigHelper.getLocalizedErrorMessage("203.3"))
              .equals(event.getEventMessage())) {
            errorContainer.setVisibility(View.GONE);
            errorMessage.setVisibility(View.GONE);
            errorDot.setVisibility(View.GONE);
            errorDotPassword.setVisibility(View.GONE);
            usernameContainer.setBackground(mActivity.getDrawable(ThemeDrawableIds.drawableDefault));
            passwordContainer.setBackground(mActivity.getDrawable(ThemeDrawableIds.drawableDefault));
            LoginActivity.showAccountLockedDialog(loginRootView, mActivity, savePassword);
          } else {
            // Any other message is shown inline, with both fields highlighted as errors, because
            // the failure is not tied to one field. It is also announced for accessibility.
            errorContainer.setVisibility(View.VISIBLE);
            errorMessage.setVisibility(View.VISIBLE);
            errorMessage.setText(event.getEventMessage());
            errorDot.setVisibility(View.VISIBLE);

            errorDotPassword.setVisibility(View.VISIBLE);
            usernameContainer.setBackground(mActivity.getDrawable(ThemeDrawableIds.drawableError));
            passwordContainer.setBackground(mActivity.getDrawable(ThemeDrawableIds.drawableError));

            //Announce the error message to accessibility readers
            AccessibilityAnnouncer.announce(mActivity, errorMessage, event.getEventMessage());

            if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
              // Here the language comes from SdkUtils.getSdkLibLanguage rather than the language
              // field that the other tracking calls use.
              SSAFMetricsProvider.getInstance().pageTracking(
                  "/halocsdk/virtual/login", "Common Login Pg", EMPTY_STRING, SdkUtils.getSdkLibLanguage().toString());
            }
          }
        }
      });
    }
  }

  @Subscribe
  public void getMessage(LoadingBarEvent event) {
    // Ends the loading state started by the login click: the button returns, the spinner hides,
    // and FLAG_NOT_TOUCHABLE is cleared so the window takes touches again. Runs on the UI thread
    // because EventBus may deliver the event on the poster's thread.
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        loginBtn.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
      }
    });
  }

}
