/*
 * Mutable holder for one season. It keeps the scalar details as strings plus an int season number,
 * and two nested lists of content and description entries, with no logic beyond field access.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import java.util.List;

/**
 * Model class to represent a season.
 */

public class SeasonsData {
    /**
     * The finale, airing and premiere values are held as raw strings, with no parsing or checks.
     */
    private String seasonFinale;
    private String airingNew;
    private String originalNetwork;
    private String seasonPremiere;
    private int seasonNumber;
    /**
     * Both lists are null on a new instance and are stored and returned by reference, so edits
     * made through a getter change this object.
     */
    private List<ContentData> content;
    private List<ShowCardDescription> description;
    public String getSeasonFinale() {
        return seasonFinale;
    }
    public void setSeasonFinale(String seasonFinale) {
        this.seasonFinale = seasonFinale;
    }
    public String getAiringNew() {
        return airingNew;
    }
    public void setAiringNew(String airingNew) {
        this.airingNew = airingNew;
    }
    public String getOriginalNetwork() {
        return originalNetwork;
    }
    public void setOriginalNetwork(String originalNetwork) {
        this.originalNetwork = originalNetwork;
    }
    public String getSeasonPremiere() {
        return seasonPremiere;
    }
    public void setSeasonPremiere(String seasonPremiere) {
        this.seasonPremiere = seasonPremiere;
    }
    public int getSeasonNumber() {
        return seasonNumber;
    }
    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }
    public List<ContentData> getContent() {
        return content;
    }
    public void setContent(List<ContentData> content) {
        this.content = content;
    }
    public List<ShowCardDescription> getDescription() {
        return description;
    }
    public void setDescription(List<ShowCardDescription> description) {
        this.description = description;
    }
}
