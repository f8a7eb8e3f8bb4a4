/*
 * Holds the display fields for one program on the program detail screen. ProgramDetailConverter
 * fills it from a ProgramDetailData through the setters, and only the major channel has a getter
 * here. It is Serializable, and every field type it holds (String, int, boolean, Date and the
 * enum) is serializable too.
 */
package com.callevo.copilotcommercial.commondetail.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Data that this app uses to display program details on the programdetail screen
 */
public class ProgramDetail implements Serializable {
    private String majorChannel;
    private String channelName;
    private String programTitle;
    private String episodeTitle;
    private int duration;
    /**
     * UNKNOWN when the source format is empty or unrecognized, because the converter catches the
     * parse failure.
     */
    private VideoFormat format;
    /**
     * Stays null when the source air date fails to parse.
     */
    private Date originalAirDate;
    /**
     * Set separately from format: true only when the raw source format equals SD, ignoring case.
     */
    private boolean sdFormat;
    private boolean available;
    private String tmsId;
    private String imageUrl;
    private String materialId;

    public void setSdFormat(boolean flag) {
        this.sdFormat = flag;
    }

    public void setOriginalAirDate(Date airDate) {
        this.originalAirDate = airDate;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setTmsId(String tmsID) {
        this.tmsId = tmsID;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFormat(VideoFormat format) {
        this.format = format;
    }

    public void setProgramTitle(String name) {
        this.programTitle = name;
    }

    public void setEpisodeTitle(String name) {
        this.episodeTitle = name;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public String getMajorChannel() {
        return majorChannel;
    }

    public void setMajorChannel(String majorChannel) {
        this.majorChannel = majorChannel;
    }

    public void setChannelName(String name) {
        this.channelName = name;
    }

    public void setMaterialId(String id) {
        this.materialId = id;
    }

}
