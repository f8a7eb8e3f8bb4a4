/*
 * Parcelable credit for one person on a title, holding their contribution, identity, name, credit
 * type, character name, display order, gender and an optional Celebrity. Strings and the display
 * order are written and read in a fixed order. The optional Celebrity is guarded by an int flag so
 * that null survives the round trip. The getters return fields unchanged, so strings can be null
 * after unparceling if the sender held null.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Credit implements Parcelable {

    /**
     * Strings default to empty and displayOrder to 0. celebrity starts as null, which takes the -1
     * path when written.
     */
    public Credit() {
        contribution = "";
        personId="";
        firstName = "";
        lastName = "";
        creditType = "";
        characterName = "";
        displayOrder = 0;
        gender = "";
        celebrity = null;
    }

    String    contribution;
    String    personId;
    String    firstName;
    String    lastName;
    String    creditType;
    String    characterName;
    int       displayOrder;
    String    gender;
    Celebrity celebrity;
    /**
     * Handed to readParcelable so the Celebrity class recorded in the Parcel can be resolved.
     */
    private static final ClassLoader classLoader = Credit.class.getClassLoader();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contribution);
        dest.writeString(personId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(creditType);
        dest.writeString(characterName);
        dest.writeInt(displayOrder);
        dest.writeString(gender);
        // -1 marks a missing celebrity, 0 is followed by the parcelable
        if ( null == celebrity )
            dest.writeInt(-1);
        else
        {
            dest.writeInt(0);
            // writeParcelable records the object's class before its contents, which is why the
            // reader can rebuild it with only a class loader.
            dest.writeParcelable(celebrity, 0);
        }
    }

    @Override
    public int describeContents() {return 0;}

    private Credit(Parcel in) {
        this.contribution = in.readString();
        this.personId = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.creditType = in.readString();
        this.characterName = in.readString();
        this.displayOrder = in.readInt();
        this.gender = in.readString();
        // The flag is read first. Only -1 yields null, and any other value leads to reading the
        // parcelable that follows.
        this.celebrity = in.readInt() == -1 ? null : (Celebrity)in.readParcelable(classLoader);
    }

    public static final Parcelable.Creator<Credit> CREATOR = new Parcelable.Creator<Credit>() {

        @Override
        public Credit createFromParcel(Parcel source) {
            return new Credit(source);
        }

        @Override
        public Credit[] newArray(int size) {
            return new Credit[size];
        }
    };

    public Celebrity getCelebrity() {
        return celebrity;
    }

    public String getCharacterName() {
        return characterName;
    }

    public String getContribution() {
        return contribution;
    }

    public String getCreditType() {
        return creditType;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPersonId() {
        return personId;
    }


}
