package com.att.halox.plugin.core;

/**
 * Sends the second request of the EAP-AKA exchange with the SIM's answer to the challenge.
 */
interface ResponseHandlerListener {
    void onResult(String response_authentication);
}
