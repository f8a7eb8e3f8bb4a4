/*
 * Plain bean describing one image of a person: its location, pixel size, text fields such as
 * caption and credit line, and a primary flag. Each field has a getter and setter with no
 * validation or conversion. Unset String fields read as null, height and width read as 0, and
 * primary reads as false. A size of 0 therefore means the value was never set or was set to 0.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

/**
 * POJO class for holding information imageDetails of person data.
 * 
 */
public class CelebrityImageDetail {

    private String captionLanguage;
    /**
     * The uri is stored as given, with no parsing or check that it is well formed.
     */
    private String uri;
    /**
     * Height and width are independent ints with no range check, so negative or zero values are
     * kept exactly as set.
     */
    private int height;
    private int width;
    private String copyright;
    private String format;
    private String orientation;
    private String type;
    private String caption;
    private String provider;
    private String creditLine;

    private boolean primary;

    public String getCaption() {
        return caption;
    }

    public String getCaptionLanguage() {
        return captionLanguage;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getCreditLine() {
        return creditLine;
    }

    public String getFormat() {
        return format;
    }

    public int getHeight() {
        return height;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getProvider() {
        return provider;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCaptionLanguage(String captionLanguage) {
        this.captionLanguage = captionLanguage;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setCreditLine(String creditLine) {
        this.creditLine = creditLine;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
