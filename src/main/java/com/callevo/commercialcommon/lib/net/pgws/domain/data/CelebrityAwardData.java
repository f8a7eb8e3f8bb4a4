/*
 * Plain bean for one award record: every field is a String with a matching getter and setter, none
 * is validated or converted, and unset fields read as null. The year and won fields are kept as
 * text, so any numeric or yes/no reading of them is up to the caller. tmsConnectorIds is a single
 * String holding whatever the setter was given.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

/**
 * This is a POJO class containing all the fields related to Celebrity Award
 * data
 */
public class CelebrityAwardData {

    /**
     * Values are stored and returned as given, with no trimming or copying, so an empty string and
     * null stay distinct.
     */
    private String celebawardid;
    private String category;
    private String title;
    private String year;
    private String won;
    private String name;
    private String personid;
    private String coreid;
    private String nameid;
    private String tmsConnectorIds;
    private String pgSource;

    public String getCelebawardid() {
        return celebawardid;
    }

    public void setCelebawardid(String celebawardid) {
        this.celebawardid = celebawardid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getWon() {
        return won;
    }

    public void setWon(String won) {
        this.won = won;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPersonid() {
        return personid;
    }

    public void setPersonid(String personid) {
        this.personid = personid;
    }

    public String getCoreid() {
        return coreid;
    }

    public void setCoreid(String coreid) {
        this.coreid = coreid;
    }

    public String getNameid() {
        return nameid;
    }

    public void setNameid(String nameid) {
        this.nameid = nameid;
    }

    public String getTmsConnectorIds() {
        return tmsConnectorIds;
    }

    public void setTmsConnectorIds(String tmsConnectorIds) {
        this.tmsConnectorIds = tmsConnectorIds;
    }

    public String getPgSource() {
        return pgSource;
    }

    public void setPgSource(String pgSource) {
        this.pgSource = pgSource;
    }
    
}
