/*
 * Mutable holder grouping a show name and an episode name with two lists of RecordInstance. The
 * name getters return "" for null. The list getters return the stored reference as given, which
 * may be null. The setters store their arguments directly, so later changes to a passed list show
 * through here.
 */
package com.callevo.commercialcommon.lib.domain.models;

import java.util.List;

public final class Record {
    private List<RecordInstance> episodeList;
    private String episodeName;
    private List<RecordInstance> seriesList;
    private String showName;

    public List<RecordInstance> getEpisodeList() {
        return episodeList;
    }

    public String getEpisodeName() {
        return episodeName == null ? "" : episodeName;
    }

    public List<RecordInstance> getSeriesList() {
        return seriesList;
    }

    public String getShowName() {
        return showName == null ? "" : showName;
    }

    public void setEpisodeList(List<RecordInstance> episodeList) {
        this.episodeList = episodeList;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public void setSeriesList(List<RecordInstance> seriesList) {
        this.seriesList = seriesList;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
