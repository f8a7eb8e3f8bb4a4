/*
 * SubAssets pairs a material id with a sub-asset type string and parcels both as plain strings in
 * that order. Its getters and setters pass values through unchanged, including null.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SubAssets implements Parcelable {

    String materialId, subAssetType;


    @Override
    public void writeToParcel(Parcel dest, int i) {
        // materialId must stay first in both writeToParcel and the Parcel constructor, since
        // Parcel reads go by position and carry no field names.
        dest.writeString(materialId);
        dest.writeString(subAssetType);
    }

    public SubAssets() {

        materialId = "";
        subAssetType = "";
    }

    public static final Creator<SubAssets> CREATOR = new Creator<SubAssets>() {
        @Override
        public SubAssets createFromParcel(Parcel in) {

            return new SubAssets(in);
        }

        @Override
        public SubAssets[] newArray(int size) {

            return new SubAssets[size];
        }

    };

    private SubAssets(Parcel in) {

        materialId = in.readString();
        subAssetType = in.readString();
    }

    @Override
    public int describeContents() {

        return 0;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getSubAssetType() {
        return subAssetType;
    }

    /**
     * There is no null check, so a null set here is parcelled as null and returned as null by
     * getMaterialId.
     */
    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setSubAssetType(String subAssetType) {

        this.subAssetType = subAssetType;
    }
}
