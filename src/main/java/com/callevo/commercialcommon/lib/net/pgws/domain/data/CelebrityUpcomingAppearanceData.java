/*
 * Plain bean for one upcoming appearance with typed fields, unlike the map-backed
 * CelebrityAppearanceData. The airtime is a Date, duration and channellogoid are ints, score is a
 * float, and the hd, ppv and ispurchasable flags are Boolean objects. Each field has a getter and
 * setter that store and return values without conversion. The program title is read and written
 * through getProgramtile and setProgramtile.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import java.util.Date;

/**
 * This is a POJO class containing all the fields related to Celebrity Appearance data
 */

public class CelebrityUpcomingAppearanceData {

    /**
     * The setter keeps the caller's Date reference, so later changes to that Date show through
     * getAirtime.
     */
    private Date airtime;
    private String category;
    private String channelkey;
    private int channellogoid;
    private String channelshortname;
    private String description;
    private String majorchannelnumber;
    private String contenttype;
    private String credits;
    private String episodetitle;
    /**
     * The materialid is stored whole; nothing here strips a suffix the way
     * CelebrityAppearanceData.getMaterialId does.
     */
    private String materialid;
    private String nonlineartitleid;
    private String programrefid;
    private String programtitle;
    /**
     * Primitive fields default to 0 or 0.0 when never set, so an unset duration, channellogoid or
     * score cannot be told apart from a real zero.
     */
    private int duration;
    /**
     * Boxed Boolean, so it stays null until set. The same holds for hd and ppv, and unboxing
     * getIspurchasable, getHd or getPpv into a boolean while the field is unset throws
     * NullPointerException.
     */
    private Boolean ispurchasable;
    private String tmsId;
    private Boolean hd;
    private Boolean ppv;
    /**
     * Held as a float, so fractional scores keep only float precision, about seven significant
     * digits.
     */
    private float score;
    public Date getAirtime() {
        return airtime;
    }

    public String getCategory() {
        return category;
    }

    public String getChannelkey() {
        return channelkey;
    }

    public int getChannellogoid() {
        return channellogoid;
    }

    public String getChannelshortname() {
        return channelshortname;
    }

    public String getContenttype() {
        return contenttype;
    }

    

    public String getCredits() {
        return credits;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public String getEpisodetitle() {
        return episodetitle;
    }

    public Boolean getHd() {
        return hd;
    }

   

    public Boolean getIspurchasable() {
        return ispurchasable;
    }

    public String getMajorchannelnumber() {
        return majorchannelnumber;
    }

    public String getMaterialid() {
        return materialid;
    }

    public String getNonlineartitleid() {
        return nonlineartitleid;
    }

    public Boolean getPpv() {
        return ppv;
    }

  

    public String getProgramrefid() {
        return programrefid;
    }

    /**
     * Reads the programtitle field; this getter is the only read path for the title.
     */
    public String getProgramtile() {
        return programtitle;
    }

    public float getScore() {
        return score;
    }
    
    public String getTmsId() {
        return tmsId;
    }


    public void setAirtime(Date airtime) {
        this.airtime = airtime;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannelkey(String channelkey) {
        this.channelkey = channelkey;
    }

    public void setChannellogoid(int channellogoid) {
        this.channellogoid = channellogoid;
    }

    public void setChannelshortname(String channelshortname) {
        this.channelshortname = channelshortname;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEpisodetitle(String episodetitle) {
        this.episodetitle = episodetitle;
    }

    public void setHd(Boolean hd) {
        this.hd = hd;
    }

   
    public void setIspurchasable(Boolean ispurchasable) {
        this.ispurchasable = ispurchasable;
    }

    public void setMajorchannelnumber(String majorchannelnumber) {
        this.majorchannelnumber = majorchannelnumber;
    }

    public void setMaterialid(String materialid) {
        this.materialid = materialid;
    }

    public void setNonlineartitleid(String nonlineartitleid) {
        this.nonlineartitleid = nonlineartitleid;
    }

    public void setPpv(Boolean ppv) {
        this.ppv = ppv;
    }


   
    public void setProgramrefid(String programrefid) {
        this.programrefid = programrefid;
    }

    /**
     * Writes programtitle, whose value comes back from getProgramtile.
     */
    public void setProgramtile(String programtitle) {
        this.programtitle = programtitle;
    }

    public void setScore(float score) {
        this.score = score;
    }

	public void setTmsId(String tmsId) {
		this.tmsId = tmsId;
	}

}
