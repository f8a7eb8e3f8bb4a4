/*
 * Gives library code one place to look up its layout ids: each field copies the matching int from
 * the app's generated R.layout class in com.callevo.copilotcommercial. The class is abstract and
 * holds only static fields, so callers read them as LayoutIds.name without an instance. Because
 * each field names an R field directly, a layout file absent from that app's resources makes the
 * build fail instead of a lookup failing at run time.
 */
package com.att.astb.lib;

/**
 * Resource ids of the layouts of the sign-in library screens, dialogs and list rows. aapt takes
 * only lower-case file names, so each layout file is the field name in lower case.
 */
public abstract class LayoutIds {

    /**
     * Snake_case fields keep their exact name as the resource name, so this id is the file
     * activity_account_registration_web with no conversion.
     */
    public static final int activity_account_registration_web = com.callevo.copilotcommercial.R.layout.activity_account_registration_web;
    public static final int activity_biometric_registration = com.callevo.copilotcommercial.R.layout.activity_biometric_registration;
    public static final int activity_lookup_zenkey_account = com.callevo.copilotcommercial.R.layout.activity_lookup_zenkey_account;
    public static final int activity_welcome = com.callevo.copilotcommercial.R.layout.activity_welcome;
    public static final int activity_zenkey_multi_id = com.callevo.copilotcommercial.R.layout.activity_zenkey_multi_id;
    public static final int activity_zenkey_multi_id_welcome = com.callevo.copilotcommercial.R.layout.activity_zenkey_multi_id_welcome;
    public static final int activity_zenkey_relogin = com.callevo.copilotcommercial.R.layout.activity_zenkey_relogin;
    public static final int activity_zenkey_web = com.callevo.copilotcommercial.R.layout.activity_zenkey_web;
    /**
     * CamelCase fields only lose their capitals, with no underscores inserted:
     * activityLoginInterstitialWeb becomes activitylogininterstitialweb, and a new camelCase field
     * needs its file named the same way.
     */
    public static final int activityLoginInterstitialWeb = com.callevo.copilotcommercial.R.layout.activitylogininterstitialweb;
    public static final int activityLoginSavedSelection = com.callevo.copilotcommercial.R.layout.activityloginsavedselection;
    public static final int device_auth_multiple_accounts = com.callevo.copilotcommercial.R.layout.device_auth_multiple_accounts;
    public static final int device_auth_selection_item = com.callevo.copilotcommercial.R.layout.device_auth_selection_item;
    public static final int device_auth_single_account = com.callevo.copilotcommercial.R.layout.device_auth_single_account;
    /**
     * dialog_progress is a separate file from progress_dialog and progressDialog below, even
     * though all three names share the same words.
     */
    public static final int dialog_progress = com.callevo.copilotcommercial.R.layout.dialog_progress;
    public static final int enableZenKeyPhone = com.callevo.copilotcommercial.R.layout.enablezenkeyphone;
    public static final int enableZenKeyWelcome = com.callevo.copilotcommercial.R.layout.enablezenkeywelcome;
    public static final int f = com.callevo.copilotcommercial.R.layout.f;
    public static final int item_zenkey_user = com.callevo.copilotcommercial.R.layout.item_zenkey_user;
    public static final int linkZenKeyPhone = com.callevo.copilotcommercial.R.layout.linkzenkeyphone;
    public static final int loginLayout = com.callevo.copilotcommercial.R.layout.loginlayout;
    public static final int modalLayout = com.callevo.copilotcommercial.R.layout.modallayout;
    public static final int multipleUserItem = com.callevo.copilotcommercial.R.layout.multipleuseritem;
    public static final int multipleUserScreen = com.callevo.copilotcommercial.R.layout.multipleuserscreen;
    public static final int n = com.callevo.copilotcommercial.R.layout.n;
    public static final int progress_dialog = com.callevo.copilotcommercial.R.layout.progress_dialog;
    /**
     * Lower-casing keeps underscores, so progressDialog maps to progressdialog and stays distinct
     * from progress_dialog above; renaming either field to the other style would point it at a
     * different layout.
     */
    public static final int progressDialog = com.callevo.copilotcommercial.R.layout.progressdialog;
    public static final int progressDialogContent = com.callevo.copilotcommercial.R.layout.progressdialogcontent;
    /**
     * progressDialogContent and progressDialogLayout likewise resolve to progressdialogcontent and
     * progressdialoglayout, two more files beside the plain progress ones.
     */
    public static final int progressDialogLayout = com.callevo.copilotcommercial.R.layout.progressdialoglayout;
    public static final int pushAuthDecline = com.callevo.copilotcommercial.R.layout.pushauthdecline;
    public static final int pushAuthFailure = com.callevo.copilotcommercial.R.layout.pushauthfailure;
    public static final int pushAuthSavedId = com.callevo.copilotcommercial.R.layout.pushauthsavedid;
    public static final int pushAuthScreen = com.callevo.copilotcommercial.R.layout.pushauthscreen;
    public static final int pushAuthSuccess = com.callevo.copilotcommercial.R.layout.pushauthsuccess;
    public static final int relative_progress_screen = com.callevo.copilotcommercial.R.layout.relative_progress_screen;
    public static final int relogin_view = com.callevo.copilotcommercial.R.layout.relogin_view;
    public static final int removeUserAlert = com.callevo.copilotcommercial.R.layout.removeuseralert;
    public static final int save_password_dialog = com.callevo.copilotcommercial.R.layout.save_password_dialog;
    public static final int savedUserItem = com.callevo.copilotcommercial.R.layout.saveduseritem;
    public static final int ssoSingleUserLayout = com.callevo.copilotcommercial.R.layout.ssosingleuserlayout;
    public static final int ssoUserItem = com.callevo.copilotcommercial.R.layout.ssouseritem;
    public static final int ssoUsersLayout = com.callevo.copilotcommercial.R.layout.ssouserslayout;
    public static final int touch_id_dialog = com.callevo.copilotcommercial.R.layout.touch_id_dialog;
    /**
     * Adding a layout means adding both its file under the app's res/layout and a field here; the
     * field alone does not compile, and the file alone is not reachable through this class.
     */
    public static final int zen_key_store_screen = com.callevo.copilotcommercial.R.layout.zen_key_store_screen;
}
