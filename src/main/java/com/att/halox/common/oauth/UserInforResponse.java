package com.att.halox.common.oauth;

import com.att.halox.common.beans.UserInfor;
import com.att.halox.common.utils.MyError;

/**
 * Receives the user information, or the error.
 */
public interface UserInforResponse {
    void onUserInforSuccess(UserInfor userInfor);

    void onUserInforFailed(MyError error);
}
