/*
 * Read-only holder for one image's attributes. Every field is private and has a getter but no
 * setter or constructor, so values must be placed into the fields from outside this class; a plain
 * new instance reports false, null or 0.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

/**
 * Model class to represent a series image.
 */

public class SeriesImage {
    private boolean primary;
    private String type;
    private String caption;
    private String format;
    private String category;
    /**
     * width and height are plain ints that are 0 when unset.
     */
    private int width;
    private int height;
    private String orientation;
    private String uri;
    private String sizeType;
    private String tmsId;

    public boolean getPrimary() {
        return primary;
    }

    public String getType() {
        return type;
    }

    public String getCaption() {
        return caption;
    }

    public String getFormat() {
        return format;
    }

    public String getCategory() {
        return category;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getUri() {
        return uri;
    }

    public String getSizeType() {
        return sizeType;
    }

    public String getTmsId() {
        return tmsId;
    }
}
