/*
 * Holds every value of one user registration in sixteen final fields set once by the constructor:
 * twelve Strings, then four booleans. The bean only stores and returns these values. It does not
 * check, trim or split them, so null or empty values pass through as given.
 */
package com.att.halox.common.beans;

/**
 * Request bean for registering a user: identity values go as headers, profile values as the body.
 */
public class UserRegistrationBean extends BaseRequest {
    /**
     * This is the first constructor argument. UserRegistrationMKBean has no such field and takes
     * deviceIMSI first instead.
     */
    private final String eapAkaToken;
    private final String access_token;
    private final String userGUID;
    private final String subscriberId;
    private final String firstName;
    private final String lastName;
    private final String address;
    private final String zipcode;
    /**
     * The PIN is stored as a String, so a value such as 0042 keeps its leading zeros; zipcode is a
     * String for the same reason.
     */
    private final String pin;
    private final String contactNumber;
    private final String contactEmail;
    private final String accessId_value;
    /**
     * These four flags are primitives with no unset state, so a false passed by the caller cannot
     * be told apart from a value that was never meant to be set.
     */
    private final boolean password_verified;
    private final boolean email_verified;
    /**
     * mkid_create and accessId_create sit beside userGUID and accessId_value, but the bean does
     * not tie a flag to its value. A true flag with a null value is stored as is.
     */
    private final boolean mkid_create;
    private final boolean accessId_create;

    /**
     * Arguments follow the field order exactly. Twelve of them are Strings, so two swapped values,
     * say firstName and lastName, compile and run without error.
     */
    public UserRegistrationBean(String eapAkaToken, String access_token, String userGUID, String subscriberId, String firstName, String lastName, String address, String zipcode, String pin, String contactNumber, String contactEmail, String accessId_value, boolean password_verified, boolean email_verified, boolean mkid_create, boolean accessId_create) {
        this.eapAkaToken = eapAkaToken;
        this.access_token = access_token;
        this.userGUID = userGUID;
        this.subscriberId = subscriberId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.address = address;
        this.zipcode = zipcode;
        this.pin = pin;
        this.contactNumber = contactNumber;
        this.contactEmail = contactEmail;
        this.accessId_value = accessId_value;
        this.password_verified = password_verified;
        this.email_verified = email_verified;
        this.mkid_create = mkid_create;
        this.accessId_create = accessId_create;
    }

    public String getEapAkaToken() {
        return eapAkaToken;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getUserGUID() {
        return userGUID;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddress() {
        return address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getPin() {
        return pin;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getAccessId_value() {
        return accessId_value;
    }

    public boolean isPassword_verified() {
        return password_verified;
    }

    public boolean isEmail_verified() {
        return email_verified;
    }

    public boolean isMkid_create() {
        return mkid_create;
    }

    public boolean isAccessId_create() {
        return accessId_create;
    }

    /**
     * Prints thirteen of the sixteen fields, leaving out eapAkaToken, access_token and pin.
     */
    @Override
    public String toString() {
        return "UserRegistrationBean{" +
                "userGUID=" + userGUID +
                ", subscriberId=" + subscriberId +
                ", firstName=" + firstName +
                ", lastName=" + lastName +
                ", address=" + address +
                ", zipcode=" + zipcode +
                ", contactNumber=" + contactNumber +
                ", contactEmail=" + contactEmail +
                ", accessId_value=" + accessId_value +
                ", password_verified=" + password_verified +
                ", email_verified=" + email_verified +
                ", mkid_create=" + mkid_create +
                ", accessId_create=" + accessId_create +
                '}';
    }
}
