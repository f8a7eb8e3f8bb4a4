package com.att.astb.lib.comm.util.handler;

import com.att.astb.lib.comm.util.beans.SDKDeliveryBean;

/**
 * The client app's callback: every sign-in, refresh or error response leaves the SDK through it.
 */
public interface SDKTokenResponser {
    void OnResponse(SDKDeliveryBean deliveryBean);
}
