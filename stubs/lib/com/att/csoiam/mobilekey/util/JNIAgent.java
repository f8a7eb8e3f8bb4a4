// Stand-in for the native SIM key library behind JNIAgent (a device part, served by no registry): this
// machine has no SIM, so no challenge response can be derived.
package com.att.csoiam.mobilekey.util;

/**
 * Derives the EAP-AKA challenge response from the SIM's keys. With no SIM there is none.
 */
public final class JNIAgent {

    private JNIAgent() {
    }

    /**
     * @return the 16 byte response part; empty here, as no SIM is there
     */
    public static byte[] getAkaChallengeRsp(String imsi, String ck, String ik, String buffer) {
        return new byte[0];
    }
}
