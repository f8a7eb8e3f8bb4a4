/*
 * Shows a non-cancelable progress dialog while SdkUtils refreshes the session of the user passed
 * in the launch Intent, or reports a 500 error and closes when no user was passed.
 */
package com.att.astb.lib.ui;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.StyleIds;
import com.att.astb.lib.comm.util.beans.userLogonInfo;
import com.att.astb.lib.util.ErrorConfigHelper;
import com.att.astb.lib.util.SdkUtils;

public class RefreshTokenWaitActivity extends BaseActivity {

    ProgressDialog progressDialog;

    @Override
    public void finish() {
        // The dialog is dismissed before finishing, so it is not left attached to a closed window.
        if (progressDialog != null){
            SdkUtils.dismissDialogSafely(this, progressDialog);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // A restored state skips the refresh, so recreating the activity does not start a second
        // one. The Intent must carry extras, or getExtras returns null.
        if(savedInstanceState == null){
            userLogonInfo existingUser = (userLogonInfo) getIntent().getExtras().getSerializable("userInfo");
            if(existingUser != null){
                progressDialog = new ProgressDialog(this, StyleIds.progressDialogTheme);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(ResourceIds.refreshWaitMessage));
                progressDialog.show();
                SdkUtils.refreshSessionForUser(this, progressDialog, existingUser, "User_SavedPassword");
            } else {
                SdkUtils.sendErrorResponse("500", ErrorConfigHelper.getLocalizedErrorMessage("500"));
                finish();
            }
        }
    }

}
