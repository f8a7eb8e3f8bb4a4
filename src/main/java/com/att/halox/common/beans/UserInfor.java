/*
 * Holds the five userinfo claims in mutable fields that nothing in this class assigns. Only the
 * @JSONField mapping fills them, and any claim it leaves unset stays null.
 */
package com.att.halox.common.beans;

import com.mycomm.IProtocol.json.JSONClass;
import com.mycomm.IProtocol.json.JSONField;

/**
 * The user information the userinfo endpoint answers.
 */
@JSONClass
public class UserInfor {
    /**
     * Subject id of the user; IdTokenBean holds a claim with the same name.
     */
    @JSONField
    private String sub;
    @JSONField
    private String name;
    @JSONField
    private String given_name;
    @JSONField
    private String family_name;
    @JSONField
    private String email;

    public String getSub() {
        return sub;
    }

    public String getName() {
        return name;
    }

    public String getGiven_name() {
        return given_name;
    }

    public String getFamily_name() {
        return family_name;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Prints all five claims, so the text includes the name and the email.
     */
    @Override
    public String toString() {
        return "UserInfor{" +
                "sub=" + sub +
                ", name=" + name +
                ", given_name=" + given_name +
                ", family_name=" + family_name +
                ", email=" + email +
                '}';
    }
}
