package com.att.astb.lib.login;

import com.att.astb.lib.comm.util.beans.userLogonInfo;

/**
 * Receives a stored user's info, or null when none is found.
 */
public interface FetchUserInfoListener {
    void onSucess(userLogonInfo userInfo);
}
