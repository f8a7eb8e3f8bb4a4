/*
 * Keeps the user's biometric choices in the private preference file BiometricTagHaloC under three
 * keys: a status string, an enabled flag and a password-fallback flag. showBiometricPrompt builds
 * an androidx BiometricPrompt whose allowed authenticators depend on the stored fallback flag. It
 * takes its strings and preferences from LoginConfigLoader's context, not from the activity.
 * isBiometricAccepted and isBiometricUnset combine enrolled fingerprints, the enabled flag and the
 * stored status. Both therefore depend on earlier save calls.
 */
package com.att.astb.lib.login.biometric;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.biometric.BiometricManager.Authenticators;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.util.SdkUtils;
import com.mycomm.itool.StringHelper;

public abstract class BiometricHelper {

    /**
     * Returns null for a null context and NONE when nothing, or an empty string, is stored. A
     * stored string matching no constant comes back as null from fromValue.
     */
    private static BiometricStatus getBiometricStatus(Context context) {
        if (context == null) {
            return null;
        }

        BiometricStatus status = BiometricStatus.NONE;

        SharedPreferences preferences =
                context.getSharedPreferences("BiometricTagHaloC", Context.MODE_PRIVATE);
        String statusString = preferences.getString("BiometricItemTag", null);

        if (StringHelper.isEmpty(statusString)) {
            return status;
        }
        status = BiometricStatus.fromValue(statusString);

        return status;
    }

    /**
     * The outcome of the biometric prompt.
     */
    public interface BiometricCallback {
        void onAuthenticationSuccessful(BiometricPrompt.AuthenticationResult result);

        void onAuthenticationError(int errorCode, CharSequence errString);
    }

    /**
     * Shows the biometric prompt and tracks the page view.
     */
    public static void showBiometricPrompt(FragmentActivity activity, final BiometricCallback callback) {
        // Only success and error reach the caller's callback. Individual rejected attempts, where
        // the prompt stays open, are not forwarded.
        BiometricPrompt.AuthenticationCallback authCallback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                callback.onAuthenticationSuccessful(result);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.onAuthenticationError(errorCode, errString);
            }
        };

        // The main-thread executor makes both callbacks run on the UI thread.
        BiometricPrompt myBiometricPrompt = new BiometricPrompt(activity,
                ContextCompat.getMainExecutor(activity),
                authCallback);
        BiometricPrompt.PromptInfo.Builder promptBuilder;
        // androidx rejects a negative button when device credentials are allowed, and requires one
        // when they are not. That is why each branch configures the builder differently.
        if (isFallbackEnabled(LoginConfigLoader.getContext())) {
            promptBuilder = new BiometricPrompt.PromptInfo.Builder();
            promptBuilder.setAllowedAuthenticators(Authenticators.DEVICE_CREDENTIAL | Authenticators.BIOMETRIC_WEAK);
        } else {
            promptBuilder = new BiometricPrompt.PromptInfo.Builder().setNegativeButtonText(LoginConfigLoader.getContext().getString(ResourceIds.biometric_prompt_negative));
            promptBuilder.setAllowedAuthenticators(Authenticators.BIOMETRIC_WEAK);
        }
        BiometricPrompt.PromptInfo promptInfo = promptBuilder
                .setTitle(LoginConfigLoader.getContext().getString(ResourceIds.biometric_prompt_title))
                .setSubtitle("")
                .setDescription(LoginConfigLoader.getContext().getString(ResourceIds.biometric_prompt_description))
                .build();

        myBiometricPrompt.authenticate(promptInfo);

        // The page view is recorded only when the metrics provider's ID is non-empty. It is
        // recorded right after the prompt is requested, whatever the outcome.
        if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login/myapptouchid/modal",
                    "Common Login myApp Touch ID Modal Pg", "", SdkUtils.getSdkLibLanguage().toString());
        }
    }

    public static void saveBiometricStatus(BiometricStatus biometricStatus, Context context) {
        if (context == null || biometricStatus == null) {
            return;
        }
        SharedPreferences preferences =
                context.getSharedPreferences("BiometricTagHaloC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The enum's string value is stored, so fromValue can map it back when the status is read.
        editor.putString("BiometricItemTag", biometricStatus.getValue());
        // apply writes asynchronously, but an immediate read through the same preferences object
        // already sees the new value.
        editor.apply();
    }

    public static void saveBiometricEnabled(Boolean b, Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences =
                context.getSharedPreferences("BiometricTagHaloC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("BiometricEnableTag", b);
        editor.apply();
    }

    public static Boolean isBiometricEnabled(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences =
                context.getSharedPreferences("BiometricTagHaloC", Context.MODE_PRIVATE);
        // Defaults to false when the flag was never saved.
        return preferences.getBoolean("BiometricEnableTag", false);
    }

    public static void saveFallbackEnabled(Boolean b, Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences =
                context.getSharedPreferences("BiometricTagHaloC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("BiometricPasswordFallbackEnableTag", b);
        editor.apply();
    }

    /**
     * A null context gives null rather than false. Otherwise the stored flag is returned,
     * defaulting to false.
     */
    public static Boolean isFallbackEnabled(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences preferences =
                context.getSharedPreferences("BiometricTagHaloC", Context.MODE_PRIVATE);
        return preferences.getBoolean("BiometricPasswordFallbackEnableTag", false);
    }

    public static boolean isFingerprintAvailable(Context context) {
        // This returns false when the device has no fingerprint hardware or no enrolled
        // fingerprint.
        return FingerprintManagerCompat.from(context).hasEnrolledFingerprints();
    }

    public static boolean isBiometricAccepted(Context context) {
        BiometricStatus status = getBiometricStatus(context);
        // All three conditions must hold. For example, enrolled fingerprints plus enabled=true
        // plus a stored DECLINED status gives false.
        return isFingerprintAvailable(context) && isBiometricEnabled(context) && (status == BiometricStatus.ACCECPTED);
    }

    public static boolean isBiometricUnset(Context context) {
        BiometricStatus status = getBiometricStatus(context);
        // This is true only before any status has been saved, or when the stored string is empty,
        // while fingerprints and the enabled flag are both present.
        return isFingerprintAvailable(context) && isBiometricEnabled(context) && status == BiometricStatus.NONE;
    }

}
