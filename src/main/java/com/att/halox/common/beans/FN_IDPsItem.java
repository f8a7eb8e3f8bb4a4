package com.att.halox.common.beans;

/**
 * An identity provider the user can sign in with: its name and login URL.
 */
public class FN_IDPsItem {
    private final String idpDisplayName;
    private final String idpLoginUrl;

    public FN_IDPsItem(String idpDisplayName, String idpLoginUrl) {
        this.idpDisplayName = idpDisplayName;
        this.idpLoginUrl = idpLoginUrl;
    }

    public String getIdpDisplayName() {
        return idpDisplayName;
    }

    public String getIdpLoginUrl() {
        return idpLoginUrl;
    }

    @Override
    public String toString() {
        return "FN_IDPsItem{" +
                "idpDisplayName=" + idpDisplayName +
                ", idpLoginUrl=" + idpLoginUrl +
                '}';
    }
}
