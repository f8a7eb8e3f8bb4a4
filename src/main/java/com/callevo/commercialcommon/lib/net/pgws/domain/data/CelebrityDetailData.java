/*
 * Holds one person's detail record: identity, name and image objects, birth and death dates,
 * counts and flags, each reached through plain getters and setters. Dates are stored as Date
 * objects and are also exposed as MM/dd/yyyy strings through getDateOfBirth and getDateOfDeath,
 * which share the private formattedDate helper. The count fields come in two independent sets,
 * numberOf* and n*. The upcoming-shows count can be read through two getters.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * POJO class for holding information of celebrity details
 * 
 */
public class CelebrityDetailData {

    private String personID;
    private String pgSource;
    private NameDetail nameDetail;
    /**
     * The date setters store the Date reference passed in and the getters return it, so mutating
     * that Date later changes what this object reports.
     */
    private Date birthDate;
    private Date deathDate;
    private String birthPlace;

    private String gender;
    private String professions;
    private int numberOfImages;
    private int numberOfNames;
    private int numberOfReferences;
    private int numberOfProfesions;

    /**
     * imageDetail is a plain String kept apart from the structured imageDetails object; setting
     * one leaves the other untouched.
     */
    private String imageDetail;
    private CelebrityImageDetail imageDetails;

    private boolean referenceFlag;
    private boolean awardsFlag;

    private String type;

    /**
     * These are separate from numberOfImages, numberOfNames, numberOfReferences and
     * numberOfProfesions. Each n* field has its own setter, so the two sets hold different values
     * unless callers set both.
     */
    private int nImages;
    private int nNames;
    private int nReferences;
    private int nProfessions;

    private int upComingShowsCount;

    /**
     * Month/day/four-digit-year pattern used by formattedDate; changing it changes the text
     * returned by both getDateOfBirth and getDateOfDeath.
     */
    public static final String DATE_FORMAT= "MM/dd/yyyy";

    public Date getBirthDate() {
        return birthDate;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    /**
     * Returns an empty string when no birth date is set, through formattedDate.
     */
    public String getDateOfBirth() {

        return formattedDate(birthDate);
    }
    
    /**
     * Returns "" for a null date instead of throwing. Otherwise it formats in the default time
     * zone and locale, so 7 March 1985 becomes "03/07/1985". A new SimpleDateFormat is built on
     * each call, so no formatter instance is shared between threads.
     */
    private String formattedDate(Date date){
    	DateFormat dateFormat= new SimpleDateFormat(DATE_FORMAT);
    	return date==null?"":dateFormat.format(date);
    }
    
    /**
     * Returns an empty string when no death date is set.
     */
    public String getDateOfDeath() {
        return formattedDate(deathDate);
    }

    public Date getDeathDate() {
        return deathDate;
    }

    public String getGender() {
        return gender;
    }

    public String getImageDetail() {
        return imageDetail;
    }

    public CelebrityImageDetail getImageDetails() {
        return imageDetails;
    }

    public NameDetail getNameDetail() {
        return nameDetail;
    }

    public int getNumberOfImages() {
        return numberOfImages;
    }

    public int getNumberOfNames() {
        return numberOfNames;
    }

    public int getNumberOfProfesions() {
        return numberOfProfesions;
    }

    public int getNumberOfReferences() {
        return numberOfReferences;
    }

    public String getPersonID() {
        return personID;
    }

    public String getPgSource() {
        return pgSource;
    }

    public String getProfessions() {
        return professions;
    }

    public String getType() {
        return type;
    }

    public int getUpComingShowsCount() {
        return upComingShowsCount;
    }

    public int getnImages() {
        return nImages;
    }

    public int getnNames() {
        return nNames;
    }

    public int getnProfessions() {
        return nProfessions;
    }

    public int getnReferences() {
        return nReferences;
    }

    public boolean isAwardsFlag() {
        return awardsFlag;
    }

    public boolean isReferenceFlag() {
        return referenceFlag;
    }

    /**
     * Returns the same int field as getUpComingShowsCount; both getters read one value.
     */
    public int isUpComingShowsCount() {
        return upComingShowsCount;
    }

    public void setAwardsFlag(boolean awardsFlag) {
        this.awardsFlag = awardsFlag;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }
    
    public void setDeathDate(Date deathDate) {
        this.deathDate = deathDate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImageDetail(String imageDetail) {
        this.imageDetail = imageDetail;
    }

    public void setImageDetails(CelebrityImageDetail imageDetails) {
        this.imageDetails = imageDetails;
    }

    public void setNameDetail(NameDetail nameDetail) {
        this.nameDetail = nameDetail;
    }

    public void setNumberOfImages(int numberOfImages) {
        this.numberOfImages = numberOfImages;
    }

    public void setNumberOfNames(int numberOfNames) {
        this.numberOfNames = numberOfNames;
    }

    public void setNumberOfProfesions(int numberOfProfesions) {
        this.numberOfProfesions = numberOfProfesions;
    }

    public void setNumberOfReferences(int numberOfReferences) {
        this.numberOfReferences = numberOfReferences;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
    }

    public void setPgSource(String pgSource) {
        this.pgSource = pgSource;
    }

    public void setProfessions(String professions) {
        this.professions = professions;
    }

    public void setReferenceFlag(boolean referenceFlag) {
        this.referenceFlag = referenceFlag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpComingShowsCount(int upComingShowsCount) {
        this.upComingShowsCount = upComingShowsCount;
    }

    public void setnImages(int nImages) {
        this.nImages = nImages;
    }

    public void setnNames(int nNames) {
        this.nNames = nNames;
    }

    public void setnProfessions(int nProfessions) {
        this.nProfessions = nProfessions;
    }

    public void setnReferences(int nReferences) {
        this.nReferences = nReferences;
    }

}
