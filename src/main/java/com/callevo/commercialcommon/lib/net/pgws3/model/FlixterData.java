/*
 * Holds an audience score and a tomato score in public fields with matching getters and setters.
 * Unlike FlixsterData, it is not Parcelable.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

public class FlixterData {

    public int          audienceScore;
    public int          tomatoScore;

    public int getAudienceScore() {
        return audienceScore;
    }

    public int getTomatoScore() {
        return tomatoScore;
    }

    public void setAudienceScore(int audienceScore) {
        this.audienceScore = audienceScore;
    }

    public void setTomatoScore(int tomatoScore) {
        this.tomatoScore = tomatoScore;
    }
}
