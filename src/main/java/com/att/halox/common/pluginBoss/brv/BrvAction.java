package com.att.halox.common.pluginBoss.brv;

/**
 * The actions a broadcast asks for, by the LOGIC_ACTION extra: send the stored sessions to the
 * requester, or take the sessions another app delivered.
 */
public enum BrvAction {
    LOAD_SESSIONS("com.att.halox.common.LOAD_SESSIONS"),
    DELIVERY_SESSIONS_RCVR("com.att.halox.common.DELIVERY_SESSIONS_RCVR");

    private final String value;

    private BrvAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The action of that value, or null for an empty or unknown one.
     */
    public static BrvAction fromValue(String inValue) {
        if (inValue == null || "".equals(inValue)) {
            return null;
        }
        for (BrvAction v : values()) {
            if (v.value.equals(inValue)) {
                return v;
            }
        }
        return null;
    }
}
