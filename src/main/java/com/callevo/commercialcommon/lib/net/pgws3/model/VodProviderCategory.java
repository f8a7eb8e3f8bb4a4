/*
 * VodProviderCategory forms a tree made of a main category name, a list of child
 * VodProviderCategory nodes and a flat list of subcategory names. Parcelling recurses: writeList
 * writes each child through its own writeToParcel, and readArrayList rebuilds each child via
 * CREATOR using the class loader CL.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

public class VodProviderCategory implements Parcelable {

    String mainCategory;

    List<VodProviderCategory> subcategories;
    List<String> subcategoryList;

    /**
     * readArrayList needs this loader to find the CREATOR of nested VodProviderCategory elements.
     */
    private static final ClassLoader CL = VodProviderCategory.class.getClassLoader();

    @Override
    public void writeToParcel(Parcel dest, int i) {

        dest.writeString(this.mainCategory);
        // A null list is written as a length of -1 and read back as null, not as an empty list.
        dest.writeList(this.subcategories);
        dest.writeList(this.subcategoryList);
    }

    public VodProviderCategory() {
        this.mainCategory = "";
        this.subcategories = new LinkedList<VodProviderCategory>();
        this.subcategoryList = new LinkedList<String>();
    }

    public static final Creator<VodProviderCategory> CREATOR = new Creator<VodProviderCategory>() {
        @Override
        public VodProviderCategory createFromParcel(Parcel in) {
            return new VodProviderCategory(in);
        }

        @Override
        public VodProviderCategory[] newArray(int size) {
            return new VodProviderCategory[size];
        }

    };

    private VodProviderCategory(Parcel in) {
        this.mainCategory = in.readString();
        // readArrayList returns an ArrayList, so after a round trip both lists are ArrayList
        // rather than the LinkedList set by the public constructor.
        this.subcategories = in.readArrayList(CL);
        this.subcategoryList = in.readArrayList(CL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMainCategory() {
        return mainCategory;
    }

    public List<VodProviderCategory> getSubcategories() {
        return subcategories;
    }

    public List<String> getSubcategoryList() {
        return subcategoryList;
    }

    public void setMainCategory(String mainCategory) {
        this.mainCategory = mainCategory;
    }

    /**
     * The list reference is stored directly, so later changes the caller makes to that list show
     * up in this object.
     */
    public void setSubcategories(List<VodProviderCategory> subcategories) {
        this.subcategories = subcategories;
    }

    public void setSubcategoryList(List<String> subcategoryList) {
        this.subcategoryList = subcategoryList;
    }
}
