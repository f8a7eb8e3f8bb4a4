/*
 * Snapshot of one ContentImageData image. All eleven fields are copied once in the constructor and
 * never changed. String getters return "" for null, so a missing uri or caption reads as empty
 * text rather than failing.
 */
package com.callevo.commercialcommon.lib.domain.models;

import com.callevo.commercialcommon.lib.net.pgws3.model.ContentImageData;

public final class Photo {
    private String tmsId;
    private String uri;
    private String type;
    private String category;
    private String caption;
    private int width;
    private int height;
    private boolean primary;
    private String orientation;
    private String format;
    private String sizeType;

    /**
     * Reads every image field at construction, so later changes to the source object do not reach
     * this Photo.
     */
    public Photo(ContentImageData image) {
        tmsId = image.getTmsId();
        uri = image.getUri();
        type = image.getType();
        category = image.getCategory();
        caption = image.getCaption();
        width = image.getWidth();
        height = image.getHeight();
        primary = image.isPrimary();
        orientation = image.getOrientation();
        format = image.getFormat();
        sizeType = image.getSizeType();
    }

    public String getCaption() {
        return caption == null ? "" : caption;
    }

    public String getCategory() {
        return category == null ? "" : category;
    }

    public String getFormat() {
        return format == null ? "" : format;
    }

    /**
     * Width and height are whatever the source reported. They are 0 if it gave none.
     */
    public int getHeight() {
        return height;
    }

    public String getOrientation() {
        return orientation == null ? "" : orientation;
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
