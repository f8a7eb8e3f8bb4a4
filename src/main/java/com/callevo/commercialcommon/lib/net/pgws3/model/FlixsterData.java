/*
 * Parcelable holder for two integer scores, an audience score and a tomato score, and two image
 * strings. Both ints are written before both strings, and the private Parcel constructor reads
 * them back in that same order. The default constructor gives zero scores and empty image strings,
 * and setters allow every field to change.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FlixsterData implements Parcelable {

    int     audienceScore;
    int     tomatoScore;
    String  popcornImg;
    String  tomatoImg;

    public FlixsterData(){
        audienceScore = 0;
        tomatoScore = 0;
        popcornImg = "";
        tomatoImg = "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(audienceScore);
        dest.writeInt(tomatoScore);
        dest.writeString(popcornImg);
        dest.writeString(tomatoImg);
    }

    @Override
    public int describeContents() {return 0;}

    public static final Parcelable.Creator<FlixsterData> CREATOR = new Parcelable.Creator<FlixsterData>() {
        @Override
        public FlixsterData createFromParcel(Parcel source) {
            return new FlixsterData(source);
        }

        @Override
        public FlixsterData[] newArray(int size) {
            return new FlixsterData[size];
        }
    };

    /**
     * The two ints must be read before the two strings, matching writeToParcel. Reversing either
     * pair would swap the audience and tomato values.
     */
    private FlixsterData(Parcel in) {
        this.audienceScore = in.readInt();
        this.tomatoScore = in.readInt();
        this.popcornImg = in.readString();
        this.tomatoImg = in.readString();
    }

    public int getAudienceScore() {
        return audienceScore;
    }

    public String getPopcornImg() {
        return popcornImg;
    }

    public String getTomatoImg() {
        return tomatoImg;
    }

    public int getTomatoScore() {
        return tomatoScore;
    }

    public void setAudienceScore(int audienceScore) {
        this.audienceScore = audienceScore;
    }

    public void setPopcornImg(String popcornImg) {
        this.popcornImg = popcornImg;
    }

    public void setTomatoImg(String tomatoImg) {
        this.tomatoImg = tomatoImg;
    }

    public void setTomatoScore(int tomatoScore) {
        this.tomatoScore = tomatoScore;
    }
}
