/*
 * Holds one credited person for a title, built from a Credit and optionally given image fields
 * afterwards through setImage. Every String getter returns "" in place of null, so callers never
 * need null checks on text fields.
 */
package com.callevo.commercialcommon.lib.domain.models;

import com.callevo.commercialcommon.lib.net.pgws3.model.ContentImageData;
import com.callevo.commercialcommon.lib.net.pgws3.model.Credit;

/**
 * The caption through height fields describe the person's image, and the fields from contribution
 * through characterName come from the Credit. Fields that are never given a value keep Java
 * defaults: null, which the getters turn into "", 0 for ints and false for primary.
 */
public final class Person {
    private String caption;
    private String type;
    private String uri;
    private String format;
    private boolean primary;
    private String category;
    private String sizeType;
    private String orientation;
    private String tmsId;
    private int width;
    private int height;
    private String contribution;
    private String personId;
    private String firstName;
    private String lastName;
    private String creditType;
    private int displayOrder;
    private String gender;
    private String characterName;

    /**
     * Copies only the credit fields. The image fields stay empty until setImage is called.
     */
    public Person(Credit person) {
        contribution = person.getContribution();
        personId = person.getPersonId();
        firstName = person.getFirstName();
        lastName = person.getLastName();
        creditType = person.getCreditType();
        displayOrder = person.getDisplayOrder();
        gender = person.getGender();
        characterName = person.getCharacterName();
    }

    /**
     * Copies six image fields: caption, type, uri, format, orientation and primary. A second call
     * overwrites the first image's values instead of adding to them.
     */
    public void setImage(ContentImageData image) {
        caption = image.getCaption();
        type = image.getType();
        uri = image.getUri();
        format = image.getFormat();
        orientation = image.getOrientation();
        primary = image.isPrimary();
    }

    /**
     * Returns "" when no image has been set or the image had no caption.
     */
    public String getCaption() {
        return caption == null ? "" : caption;
    }

    public String getCategory() {
        return category == null ? "" : category;
    }

    public String getCharacterName() {
        return characterName == null ? "" : characterName;
    }

    public String getContribution() {
        return contribution == null ? "" : contribution;
    }

    public String getCreditType() {
        return creditType == null ? "" : creditType;
    }

    /**
     * Returns the order copied from the Credit, or 0 if the Credit reported 0.
     */
    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getFirstName() {
        return firstName == null ? "" : firstName;
    }

    public String getFormat() {
        return format == null ? "" : format;
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }

    public int getHeight() {
        return height;
    }

    public String getLastName() {
        return lastName == null ? "" : lastName;
    }

    public String getOrientation() {
        return orientation == null ? "" : orientation;
    }

    public String getPersonId() {
        return personId == null ? "" : personId;
    }

    public String getSizeType() {
        return sizeType == null ? "" : sizeType;
    }

    public String getTmsId() {
        return tmsId == null ? "" : tmsId;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getUri() {
        return uri == null ? "" : uri;
    }

    public int getWidth() {
        return width;
    }

    public boolean isPrimary() {
        return primary;
    }

}
