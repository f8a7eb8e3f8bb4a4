/*
 * Lists the biometric opt-in states. Each constant carries the string that is saved to
 * preferences, and fromValue maps such a string back to a constant.
 */
package com.att.astb.lib.login.biometric;

public enum BiometricStatus {

    /** default status when no status has been stored yet **/
    NONE("NONE"),
    NOTSUPPORTED("NOTSUPPORTED"),
    ERROR("ERROR"),
    DECLINED("DECLINED"),
    ACCECPTED("ACCECPTED");

    private String value;

    BiometricStatus(String value) {
        this.value = value;
    }

    /**
     * Null or empty input throws IllegalArgumentException. Matching is case-sensitive, and unknown
     * text returns null.
     */
    public static BiometricStatus fromValue(String biometricValue) {
        if ("".equals(biometricValue) || biometricValue == null) {
            throw new IllegalArgumentException(biometricValue);
        }

        for (BiometricStatus status : BiometricStatus.values()) {
            if (status != null && biometricValue.equals(status.getValue())) {
                return status;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
