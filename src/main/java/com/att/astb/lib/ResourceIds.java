/*
 * Re-exports Android string resource ids from the application's generated R.string class under
 * this library package, so screen code in this package can name them through one local class. Each
 * field is a public static final int read from the R.string field of the same name. The class
 * holds no other state and has no methods. The values are resource ids, not text, so callers must
 * pass them to a Context or Resources lookup to get the localized string.
 */
package com.att.astb.lib;

/**
 * Resource ids of the strings of the sign-in library screens.
 */
public abstract class ResourceIds {

    /**
     * Every field follows one pattern: its name matches the R.string field it reads. Removing or
     * renaming a string resource therefore makes this class fail to compile rather than fail at
     * run time. The class is abstract and declares no constructor, so it cannot be created with
     * new but can still be subclassed.
     */
    public static final int acceptText = com.callevo.copilotcommercial.R.string.acceptText;
    /**
     * The ids are plain ints, so the compiler cannot tell them apart. Passing the description id
     * where the title id belongs shows the wrong text without raising any error.
     */
    public static final int biometric_prompt_description = com.callevo.copilotcommercial.R.string.biometric_prompt_description;
    public static final int biometric_prompt_negative = com.callevo.copilotcommercial.R.string.biometric_prompt_negative;
    public static final int biometric_prompt_title = com.callevo.copilotcommercial.R.string.biometric_prompt_title;
    /**
     * Each value is assigned from R.string when this class is initialized. Because the fields are
     * final, the values cannot be reassigned later at run time.
     */
    public static final int cancelLabel = com.callevo.copilotcommercial.R.string.cancelLabel;
    public static final int continueLabel = com.callevo.copilotcommercial.R.string.continueLabel;
    /**
     * continueSuffix and continueLabel read different R.string fields. They can hold different ids
     * and text, so swapping one for the other changes what the screen shows.
     */
    public static final int continueSuffix = com.callevo.copilotcommercial.R.string.continueSuffix;
    public static final int declineText = com.callevo.copilotcommercial.R.string.declineText;
    public static final int device_auth_account_prefix = com.callevo.copilotcommercial.R.string.device_auth_account_prefix;
    public static final int doneLabel = com.callevo.copilotcommercial.R.string.doneLabel;
    public static final int editLabel = com.callevo.copilotcommercial.R.string.editLabel;
    public static final int enable_title_prefix = com.callevo.copilotcommercial.R.string.enable_title_prefix;
    public static final int enable_title_suffix = com.callevo.copilotcommercial.R.string.enable_title_suffix;
    public static final int enableZenKeyTitle = com.callevo.copilotcommercial.R.string.enableZenKeyTitle;
    /**
     * hide_password and hidePasswordLabel are two separate fields backed by two separate
     * resources. Editing the text of one leaves the other unchanged; the same holds for
     * show_password and showPasswordLabel.
     */
    public static final int hide_password = com.callevo.copilotcommercial.R.string.hide_password;
    public static final int hidePasswordLabel = com.callevo.copilotcommercial.R.string.hidePasswordLabel;
    public static final int invalidUserIdMessage = com.callevo.copilotcommercial.R.string.invalidUserIdMessage;
    public static final int k = com.callevo.copilotcommercial.R.string.k;
    public static final int linkingErrorMessage = com.callevo.copilotcommercial.R.string.linkingErrorMessage;
    /**
     * loginTitlePrefix, loginTitleMiddle and loginTitleSuffix are three independent ids. This
     * class does not join them, so any title built from these parts needs each one looked up
     * separately.
     */
    public static final int loginTitleMiddle = com.callevo.copilotcommercial.R.string.loginTitleMiddle;
    public static final int loginTitlePrefix = com.callevo.copilotcommercial.R.string.loginTitlePrefix;
    public static final int loginTitleSuffix = com.callevo.copilotcommercial.R.string.loginTitleSuffix;
    public static final int multi_id_header_prefix = com.callevo.copilotcommercial.R.string.multi_id_header_prefix;
    public static final int multi_id_header_suffix = com.callevo.copilotcommercial.R.string.multi_id_header_suffix;
    public static final int no_network_message = com.callevo.copilotcommercial.R.string.no_network_message;
    public static final int o = com.callevo.copilotcommercial.R.string.o;
    public static final int okButtonText = com.callevo.copilotcommercial.R.string.okButtonText;
    public static final int okLabel = com.callevo.copilotcommercial.R.string.okLabel;
    public static final int p = com.callevo.copilotcommercial.R.string.p;
    public static final int password_too_short = com.callevo.copilotcommercial.R.string.password_too_short;
    public static final int passwordTooLongMessage = com.callevo.copilotcommercial.R.string.passwordTooLongMessage;
    public static final int progressMessage = com.callevo.copilotcommercial.R.string.progressMessage;
    /**
     * The decline, failure and success title and message ids come in separate pairs. Each id
     * resolves only to its own string, so a dialog needs both ids of its pair.
     */
    public static final int pushDeclineMessage = com.callevo.copilotcommercial.R.string.pushDeclineMessage;
    public static final int pushDeclineTitle = com.callevo.copilotcommercial.R.string.pushDeclineTitle;
    public static final int pushFailureMessage = com.callevo.copilotcommercial.R.string.pushFailureMessage;
    public static final int pushFailureTitle = com.callevo.copilotcommercial.R.string.pushFailureTitle;
    public static final int pushMessage = com.callevo.copilotcommercial.R.string.pushMessage;
    public static final int pushSignInName = com.callevo.copilotcommercial.R.string.pushSignInName;
    public static final int pushSuccessMessage = com.callevo.copilotcommercial.R.string.pushSuccessMessage;
    public static final int pushSuccessTitle = com.callevo.copilotcommercial.R.string.pushSuccessTitle;
    public static final int refreshWaitMessage = com.callevo.copilotcommercial.R.string.refreshWaitMessage;
    /**
     * Both snake_case and camelCase names appear because each field copies its R.string name
     * exactly. Renaming a field here to a uniform style, without also renaming the resource,
     * breaks the compile.
     */
    public static final int relogin_title = com.callevo.copilotcommercial.R.string.relogin_title;
    public static final int removeAlertPrefix = com.callevo.copilotcommercial.R.string.removeAlertPrefix;
    public static final int removeAlertSuffix = com.callevo.copilotcommercial.R.string.removeAlertSuffix;
    public static final int savedIdMessage = com.callevo.copilotcommercial.R.string.savedIdMessage;
    public static final int savedIdTitle = com.callevo.copilotcommercial.R.string.savedIdTitle;
    public static final int show_password = com.callevo.copilotcommercial.R.string.show_password;
    public static final int showPasswordLabel = com.callevo.copilotcommercial.R.string.showPasswordLabel;
    public static final int signInLabel = com.callevo.copilotcommercial.R.string.signInLabel;
    public static final int ssoPromptPrefix = com.callevo.copilotcommercial.R.string.ssoPromptPrefix;
    public static final int touch_id_and_save_button_text = com.callevo.copilotcommercial.R.string.touch_id_and_save_button_text;
    public static final int touch_id_and_save_title = com.callevo.copilotcommercial.R.string.touch_id_and_save_title;
    public static final int usersHeaderEditLabel = com.callevo.copilotcommercial.R.string.usersHeaderEditLabel;
    public static final int usersHeaderLabel = com.callevo.copilotcommercial.R.string.usersHeaderLabel;
    public static final int welcomeTitlePrefix = com.callevo.copilotcommercial.R.string.welcomeTitlePrefix;
    public static final int welcomeTitleSuffix = com.callevo.copilotcommercial.R.string.welcomeTitleSuffix;
    public static final int zenkey_welcome_prefix = com.callevo.copilotcommercial.R.string.zenkey_welcome_prefix;
    public static final int zenkey_welcome_suffix = com.callevo.copilotcommercial.R.string.zenkey_welcome_suffix;
    /**
     * The eight error ids that follow share one name prefix. This class only stores them and maps
     * no error kind to any of them.
     */
    public static final int zenKeyErrorDiscoveryState = com.callevo.copilotcommercial.R.string.zenKeyErrorDiscoveryState;
    public static final int zenKeyErrorInvalidConfiguration = com.callevo.copilotcommercial.R.string.zenKeyErrorInvalidConfiguration;
    public static final int zenKeyErrorInvalidRequest = com.callevo.copilotcommercial.R.string.zenKeyErrorInvalidRequest;
    public static final int zenKeyErrorNetworkFailure = com.callevo.copilotcommercial.R.string.zenKeyErrorNetworkFailure;
    public static final int zenKeyErrorRequestDenied = com.callevo.copilotcommercial.R.string.zenKeyErrorRequestDenied;
    public static final int zenKeyErrorRequestTimeout = com.callevo.copilotcommercial.R.string.zenKeyErrorRequestTimeout;
    public static final int zenKeyErrorServerError = com.callevo.copilotcommercial.R.string.zenKeyErrorServerError;
    /**
     * zenKeyErrorUnknown is stored like every other id here, and nothing in this class selects it
     * as a default.
     */
    public static final int zenKeyErrorUnknown = com.callevo.copilotcommercial.R.string.zenKeyErrorUnknown;
    public static final int zenKeyInfoPrefix = com.callevo.copilotcommercial.R.string.zenKeyInfoPrefix;
    public static final int zenKeyLinkText = com.callevo.copilotcommercial.R.string.zenKeyLinkText;
    /**
     * Adding a string means defining the resource in the application and adding a matching field
     * here. The order of the fields has no effect on their values.
     */
    public static final int zenKeyTitle = com.callevo.copilotcommercial.R.string.zenKeyTitle;
}
