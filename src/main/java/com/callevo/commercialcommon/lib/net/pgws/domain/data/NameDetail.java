/*
 * Holds one name of a person: setters fill all six fields, but only the first, last and middle
 * names can be read back, and each field stays null until its setter runs.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

/**
 * POJO class for holding the name details of person data.
 */
public class NameDetail {

    private String personID;
    private String firstName;
    private String lastName;
    private String middleName;
    private String nameID;
    /**
     * Boxed, so a flag that was never set stays null instead of turning into false.
     */
    private Boolean primary;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setNameID(String nameID) {
        this.nameID = nameID;
    }

    public void setPrimary(Boolean primary) {
        this.primary = primary;
    }
}
