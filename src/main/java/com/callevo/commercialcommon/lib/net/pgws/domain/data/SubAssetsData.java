/*
 * A mutable holder that pairs a sub-asset type string with a material id string. Both stay null
 * until their setters are called.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

public class SubAssetsData {
    private String mSubAssetType;
    private String mMaterialId;

    public SubAssetsData() {
    }
    public String getMaterialId() {
        return mMaterialId;
    }
    public String getSubAssetType() {
        return mSubAssetType;
    }
    public void setMaterialId( String mMaterialId ) {
        this.mMaterialId = mMaterialId;
    }
    public void setSubAssetType( String mSubAssetType ) {
        this.mSubAssetType = mSubAssetType;
    }


}
