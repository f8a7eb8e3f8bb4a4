/*
 * Mutable holder for a series. It nests the series' seasons as SeasonsData items, each with its
 * own content list, alongside series-level content, descriptions and images, and only stores and
 * returns references.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import java.util.List;

/**
 * Model class to represent a series.
 */

public class SeriesData {
    private String seriesId;
    private String airingNew;
    private String originalNetwork;
    /**
     * Null until setSeasons is called. The list is kept by reference, not copied.
     */
    private List<SeasonsData> seasons;
    private String seriesPremiere;
    private List<ContentData> content;
    private List<ShowCardDescription> showcardDescription;
    /**
     * seriesImage has read access only: nothing in this class assigns it, so it stays null on an
     * instance built with new.
     */
    private List<SeriesImage> seriesImage;

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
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

    public List<SeasonsData> getSeasons() {
        return seasons;
    }

    public void setSeasons(List<SeasonsData> seasons) {
        this.seasons = seasons;
    }

    public String getSeriesPremiere() {
        return seriesPremiere;
    }

    public void setSeriesPremiere(String seriesPremiere) {
        this.seriesPremiere = seriesPremiere;
    }

    public List<ContentData> getContent() {
        return content;
    }

    public void setContent(List<ContentData> content) {
        this.content = content;
    }

    public List<ShowCardDescription> getShowcardDescription() {
        return showcardDescription;
    }

    public void setShowcardDescription(List<ShowCardDescription> showcardDescription) {
        this.showcardDescription = showcardDescription;
    }

    /**
     * Returns the seriesImage field. Callers should expect null when the field was never
     * populated.
     */
    public List<SeriesImage> getSeriesImages() { return seriesImage; }
}
