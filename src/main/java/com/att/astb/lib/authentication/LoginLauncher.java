/*
 * Opens the first login screen, choosing between a welcome screen and the login activity.
 */
package com.att.astb.lib.authentication;

import android.content.Context;

import com.att.astb.lib.sso.SSOSharedPreferenceManager;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.astb.lib.ui.LoginActivity;
import com.att.astb.lib.ui.WelcomeActivity;
import com.att.astb.lib.util.VariableKeeper;

import java.util.ArrayList;
import java.util.Map;

public class LoginLauncher {

    /**
     * Shows WelcomeActivity only when VariableKeeper.showWelcomeScreen is set and no SSO
     * native-app user is stored for "1.0.22"; otherwise opens LoginActivity. The flag is set to
     * true afterwards either way.
     */
    public void launch(Context context, AuthCallback authCallback, Map extraParams) {
        SSOSharedPreferenceManager sharedPrefManager = new SSOSharedPreferenceManager();
        // A null or empty list means no such user, which allows the welcome screen.
        ArrayList<UserInfo> uiList =  sharedPrefManager.getUsers(UserInfo.AuthMethod.SSONATIVEAPP, "1.0.22");
        boolean proceed = false;
        if(uiList != null && uiList.size() != 0){
        }else {
            proceed = true;
        }

        if(VariableKeeper.showWelcomeScreen && proceed ){
            WelcomeActivity.startMe(context, authCallback, extraParams);
        } else{
            LoginActivity.startMe(context, authCallback, false, false, false, false, false, VariableKeeper.isZenkeyTabletReg, false, null, extraParams);
        }

        VariableKeeper.showWelcomeScreen = true;
    }
}
