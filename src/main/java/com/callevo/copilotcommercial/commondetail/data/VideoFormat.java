package com.callevo.copilotcommercial.commondetail.data;

/**
 * ENUM for the different video formats available to be viewed
 */
public enum VideoFormat {

    HD("HD"),
    SD("SD"),
    TENEIGHTYP("1080p"),
    UNKNOWN("");

    private String label;

    VideoFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Null or blank text gives UNKNOWN, and "1080p" in any case gives TENEIGHTYP. Any other text
     * must match a constant name (e.g. "hd" gives HD), or valueOf throws IllegalArgumentException.
     */
    public static VideoFormat parse(String format) {
        if (format == null || format.trim().length() == 0) {
            return VideoFormat.UNKNOWN;
        } else {
            if (format.toUpperCase().equalsIgnoreCase("1080P")) {
                return VideoFormat.TENEIGHTYP;
            } else {
                // looked up by constant name
                return VideoFormat.valueOf(format.toUpperCase());
            }
        }
    }
}
