/*
 * Holds the four values of one identity-check request in final fields fixed by the constructor.
 * The constructor checks none of them, so null or empty values are kept as given.
 */
package com.att.halox.common.beans;

/**
 * Request bean for an identity check: the user and how to notify them.
 */
public class VerifiIdentityRequestBean extends BaseRequest {
    /**
     * This one field is named for a user id, a ccid and a GUID. The bean stores whichever text the
     * caller passes and does not tell them apart.
     */
    private final String userid_ccid_GUID;
    private final String notification_flow;
    private final String notification_method;
    private final String notification_value;

    public VerifiIdentityRequestBean(String userid_ccid_GUID, String notification_flow, String notification_method, String notification_value) {
        this.userid_ccid_GUID = userid_ccid_GUID;
        this.notification_flow = notification_flow;
        this.notification_method = notification_method;
        this.notification_value = notification_value;
    }

    public String getUserid_ccid_GUID() {
        return userid_ccid_GUID;
    }

    public String getNotification_flow() {
        return notification_flow;
    }

    public String getNotification_method() {
        return notification_method;
    }

    public String getNotification_value() {
        return notification_value;
    }

    /**
     * Prints all four fields, notification_value included.
     */
    @Override
    public String toString() {
        return "VerifiIdentityRequestBean{" +
                "userid_ccid_GUID=" + userid_ccid_GUID +
                ", notification_flow=" + notification_flow +
                ", notification_method=" + notification_method +
                ", notification_value=" + notification_value +
                '}';
    }
}
