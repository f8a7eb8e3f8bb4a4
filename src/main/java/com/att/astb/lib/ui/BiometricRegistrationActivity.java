/*
 * Offers to turn on biometric sign-in and returns the user's choice to the caller. With the
 * Intent's savePassword flag set, the enable button goes straight to the biometric prompt; without
 * it, a bottom dialog first offers to also save the password, and accepting it sets both flags
 * before prompting. A successful prompt stores ACCECPTED status and returns RESULT_OK. Skip stores
 * DECLINED and returns RESULT_CANCELED, and both results carry the isRefreshTokenNeeded extra.
 * Each analytics event is sent only when the metrics provider's MCID differs from the empty
 * string, and finish dismisses any open dialog.
 */
package com.att.astb.lib.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.StyleIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.login.biometric.BiometricHelper;
import com.att.astb.lib.login.biometric.BiometricStatus;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;

/**
 * Activity to register biometrics
 */
public class BiometricRegistrationActivity extends BaseActivity {

    Activity mActivity;
    /**
     * Set only by the dialog's save button; when true, a successful prompt also sets
     * isRefreshTokenNeeded.
     */
    private Boolean isSavePasswordEnabled = false;
    /**
     * Returned to the caller as the isRefreshTokenNeeded extra; it becomes true only after the
     * save-password path ends in a successful prompt.
     */
    private Boolean isRefreshTokenNeeded = false;
    private LinearLayout biometricRootView;
    private ImageView logoImageView;
    /**
     * Chooses which flow the enable button starts; it is set to true once the dialog is accepted,
     * so a later tap goes straight to the prompt.
     */
    private Boolean savePassword;
    private SDKLIB_LANGUAGE language = null;
    Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(LayoutIds.activity_biometric_registration);
        savePassword = getIntent().getBooleanExtra("savePassword", false);
        ConfigureUI();
        // Resolved once here because the page-tracking calls in the dialog and prompt flows need
        // its string form.
        if (language == null) {
            language = SdkUtils.getSdkLibLanguageSetting();
        }
        // The page event is skipped on recreation from saved state, so a rotation does not record
        // the page a second time.
        if (savedInstanceState == null) {
            if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login/setuptouchid", "Common Login Set Up Touch ID Pg", "", language.toString());

        }

    }

    private void ConfigureUI() {

        biometricRootView = (LinearLayout) findViewById(ViewIds.biometric_root_view);
        Button btnEnable = (Button) findViewById(ViewIds.enable_button);
        TextView btnSkip = (TextView) findViewById(ViewIds.skip_button);
        TextView enableTitle = (TextView) findViewById(ViewIds.enable_title);
        logoImageView = (ImageView) findViewById(ViewIds.logo_image);
        SdkUtils.loadImageFromAssets(logoImageView, VariableKeeper.logoName, this);

        if (enableTitle != null) {
            // The title is built from three parts joined by single spaces: the prefix string,
            // VariableKeeper.loginTitle, then the suffix string.
            String text = getString(ResourceIds.enable_title_prefix) + " " + VariableKeeper.loginTitle + " " + getString(ResourceIds.enable_title_suffix);
            enableTitle.setText(text);
        }

        btnEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savePassword) {
                    if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                        SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login/myatttouchid/modal", "Enable fingerprint sign in", "Body");
                    showBiometricForRegistration();
                } else {
                    if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                        SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login/touchidandsavepassword/modal", "Enable fingerprint sign in", "Body");
                    showTouchIdDialog();
                }
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login", "Skip", "Body");
                doSkip();
            }
        });
    }


    /**
     * Every exit path goes through here, so the caller always receives the isRefreshTokenNeeded
     * extra whichever result code is set.
     */
    private void dismissActivity(int result) {
        Intent intent = new Intent();
        intent.putExtra("isRefreshTokenNeeded", isRefreshTokenNeeded);
        setResult(result, intent);
        finish();
    }

    private void doSkip() {
        // The declined status is stored before the activity closes with RESULT_CANCELED.
        BiometricHelper.saveBiometricStatus(BiometricStatus.DECLINED, BiometricRegistrationActivity.this);
        dismissActivity(RESULT_CANCELED);
    }

    private void showBiometricForRegistration() {
        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
            SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login/myatttouchid/modal", "Common Login myATT Touch ID Modal Pg", "", language.toString());

        BiometricHelper.showBiometricPrompt(BiometricRegistrationActivity.this, new BiometricHelper.BiometricCallback() {
            @Override
            public void onAuthenticationSuccessful(BiometricPrompt.AuthenticationResult result) {
                BiometricHelper.saveBiometricStatus(BiometricStatus.ACCECPTED, BiometricRegistrationActivity.this);
                if (isSavePasswordEnabled)
                    isRefreshTokenNeeded = true;
                dismissActivity(RESULT_OK);
            }

            // Errors are ignored, so the activity stays open and the user can enable again or
            // skip.
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {

            }
        });
    }

    /**
     * Dims the main view to 0.4 alpha while the bottom dialog is open; the save button, the
     * not-now button and cancellation each restore it to 1.
     */
    private void showTouchIdDialog() {
        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
            SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login/touchidandsavepassword/modal", "Common Login Touch ID and Save Password Modal Pg", "", language.toString());
        dialog = new Dialog(mActivity, StyleIds.bottom_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        dialog.setContentView(LayoutIds.touch_id_dialog);

        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        }
        biometricRootView.setAlpha((float) 0.4);
        LinearLayout oldPasswordLayout = (LinearLayout) dialog.findViewById(ViewIds.old_password_layout);
        oldPasswordLayout.setVisibility(View.VISIBLE);
        TextView titleIdAndSave = (TextView) dialog.findViewById(ViewIds.title_id_and_save);
        titleIdAndSave.setText(ResourceIds.touch_id_and_save_title);
        TextView btnNotNow = (TextView) dialog.findViewById(ViewIds.not_now_button);
        Button btnTouchIdAndSavePwd = (Button) dialog.findViewById(ViewIds.touch_id_and_save_button);
        btnTouchIdAndSavePwd.setText(ResourceIds.touch_id_and_save_button_text);
        btnTouchIdAndSavePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set before the prompt starts, so its success callback sees
                // isSavePasswordEnabled as true and requests a refresh token.
                isSavePasswordEnabled = true;
                savePassword = true;
                biometricRootView.setAlpha(1);
                SdkUtils.dismissDialogSafely(BiometricRegistrationActivity.this, dialog);
                showBiometricForRegistration();
                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login/myatttouchid/modal", "Save password and fingerprint", "Body");
            }
        });

        btnNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login/setuptouchid", "Not now", "Body");
                biometricRootView.setAlpha(1);
                // Not now only closes the dialog; the activity stays open with no status saved or
                // result set.
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                biometricRootView.setAlpha(1);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * The dialog is dismissed before super.finish so its window does not outlive the activity.
     */
    @Override
    public void finish() {
        if (dialog != null)
            SdkUtils.dismissDialogSafely(this, dialog);
        super.finish();
    }
}
