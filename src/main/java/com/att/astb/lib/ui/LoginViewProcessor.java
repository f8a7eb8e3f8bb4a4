package com.att.astb.lib.ui;

import android.os.Bundle;
import android.view.View;

import com.att.astb.lib.comm.util.handler.AttLoginListener;
import com.att.astb.lib.comm.util.handler.ForgetListener;
import com.att.astb.lib.comm.util.handler.RegisterListener;

/**
 * Supplies the login view, its button and loading view, and wires the
 * login, registration and forget listeners to it.
 */
public interface LoginViewProcessor {

    public View getLoginView();

    public View getLoginButton();

    public View getLoadingView();

    void setForgetListener(ForgetListener forgetListener);

    void setRegistrationListener(RegisterListener registerListener);

    public void setDisplayMessage();

    public void setAttLoginListner(AttLoginListener loginLogic);

    void releaseView();

    /**
     * Receives the bundle given to the activity's own restore step; counterpart of
     * onSaveSomeState.
     */
    void onRestoreSomeState(Bundle savedInstanceState);

    void onSaveSomeState(Bundle savedInstanceState);

    /**
     * Fills the user ID field with the given name before the user signs in.
     */
    void userIdPrePopulate(String userName);
}
