package com.callevo.copilotcommercial.smartsearch.util;

/**
 * Search key that also carries a display label and sub-label; these take no part in
 * SearchKeyItem's equals and hashCode, so keys that differ only in label are equal.
 */
public class LabeledSearchKey extends SearchKeyItem {
    
    String label;
    String subLabel;
    
    public LabeledSearchKey(String programId, String category, Integer number) {
        this.programId = programId;
        this.category = category;
        this.number = number;
        
        // This constructor leaves subLabel null.
        this.label = "";
    }
    
    public LabeledSearchKey( String programId, String category, Integer number, String label, String subLabel) {
        this.programId = programId;
        this.category = category;
        this.number = number;
        
        // A null label is stored as the text "NULL", a null sub-label as an empty string.
        this.label = (label == null) ? "NULL" : label;
        this.subLabel = (subLabel == null) ? "" : subLabel;
    }

    public String getLabel() {
        return this.label;
    }
    
    public String getSubLabel() {
        return this.subLabel;
    }
}
