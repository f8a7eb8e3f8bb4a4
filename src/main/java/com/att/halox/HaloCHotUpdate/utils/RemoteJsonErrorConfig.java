/*
 * Mutable holder for one error row that ConfigLoader.LoadValueFromNumber returns. The loader fills
 * it through the setters, and callers read the English or Spanish text through the getters.
 * Nothing is checked or copied: every String starts as null and both ints start at 0 until they
 * are set.
 */
package com.att.halox.HaloCHotUpdate.utils;

/**
 * One row of RemoteErrors: an error, its description (the number looked up) and its texts.
 */
public class RemoteJsonErrorConfig {
    /**
     * Row identifier; it stays 0 until setID is called, and a caller cannot tell that apart from a
     * real id of 0.
     */
    private int id;
    private String error;
    private String errorDescription;
    private String errorMessageEnglish;
    private String errorMessageSpanish;
    /**
     * Stored exactly as given, with no range check.
     */
    private int errorType;
    private String errorStyle;

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getErrorMessageEnglish() {
        return errorMessageEnglish;
    }

    public void setErrorMessageEnglish(String errorMessageEnglish) {
        this.errorMessageEnglish = errorMessageEnglish;
    }

    public String getErrorMessageSpanish() {
        return errorMessageSpanish;
    }

    public void setErrorMessageSpanish(String errorMessageSpanish) {
        this.errorMessageSpanish = errorMessageSpanish;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getErrorStyle() {
        return errorStyle;
    }

    public void setErrorStyle(String errorStyle) {
        this.errorStyle = errorStyle;
    }

    @Override
    public String toString() {
        // Prints every field, so the texts in both languages appear in full; unset Strings print
        // as null.
        return "RemoteJsonErrorConfig{" +
                "id=" + id +
                ", error=" + error +
                ", errorDescription=" + errorDescription +
                ", errorMessageEnglish=" + errorMessageEnglish +
                ", errorMessageSpanish=" + errorMessageSpanish +
                ", errorType=" + errorType +
                ", errorStyle=" + errorStyle +
                '}';
    }
}
