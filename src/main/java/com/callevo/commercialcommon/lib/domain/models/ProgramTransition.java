/*
 * Describes what to start playing next: a channel, a VOD material, or GenieGo content. It is
 * carried between Android components as a Parcelable. Each public constructor sets exactly one
 * play flag, and ProgramInfo.getSpecificProgramInstance reads those flags with mChannelId and
 * mMaterialId to pick an instance. writeToParcel and the private Parcel constructor must keep the
 * same field order.
 */
package com.callevo.commercialcommon.lib.domain.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramTransition implements Parcelable {

    /**
     * -1 when the transition is not for a channel.
     */
    public int mChannelId;                // channel#
    public String mMaterialId;
    public boolean mPlayGenieGo;
    public boolean mPlayChannel;
    public boolean mPlayVod;

    public boolean mRestartable;

    private void init(int channelId, String materialId, boolean playGenieGo,
                      boolean playChannel, boolean playVod, boolean restartable) {
        mChannelId = channelId;
        mMaterialId = materialId;
        mPlayGenieGo = playGenieGo;
        mPlayChannel = playChannel;
        mPlayVod = playVod;
        mRestartable = restartable;
    }

    public int getChannelId() {
        return mChannelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mChannelId);
        // A null material id is written as "", so a round trip through a Parcel never restores
        // null.
        dest.writeString(mMaterialId == null ? "" : mMaterialId);
        // Booleans are written as ints 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(mPlayGenieGo ? 1 : 0);
        dest.writeInt(mPlayChannel ? 1 : 0);
        dest.writeInt(mPlayVod ? 1 : 0);
        dest.writeInt(mRestartable ? 1 : 0);

    }

    public static final Creator<ProgramTransition> CREATOR = new Creator<ProgramTransition>() {
        public ProgramTransition createFromParcel(Parcel source) {
            return new ProgramTransition(source);
        }

        public ProgramTransition[] newArray(int size) {
            return new ProgramTransition[size];
        }
    };

    /**
     * Builds a channel transition with an empty material id. Only this constructor can set
     * mRestartable to true.
     */
    public ProgramTransition(int channelId, boolean restartable) {
        init(channelId, "", false, true, false, restartable);
    }

    /**
     * Builds a VOD transition with channel -1, matched by material id.
     */
    public ProgramTransition(String materialId) {
        init(-1, materialId, false, false, true, false);
    }

    /**
     * Builds a transition with channel -1 and an empty material id, where only mPlayGenieGo is
     * true.
     */
    public ProgramTransition(boolean genieGo) {
        init(-1, "", true, false, false, false);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. Any change to one side must be
     * made to the other.
     */
    private ProgramTransition(Parcel in) {
        mChannelId = in.readInt();
        mMaterialId = in.readString();
        mPlayGenieGo = in.readInt() == 1;
        mPlayChannel = in.readInt() == 1;
        mPlayVod = in.readInt() == 1;
        mRestartable = in.readInt() == 1;

    }

}
