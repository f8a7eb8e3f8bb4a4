package com.att.halox.common.beans;

import com.att.halox.common.utils.MyError;

import java.util.List;

/**
 * Receives the identity providers of a client, or the errors the request met.
 */
public interface IDPsResponse {

    void onIDPsResponse(List<FN_IDPsItem> idps);

    void onIDPsError(List<MyError> errors);
}
