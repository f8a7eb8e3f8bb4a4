/*
 * Describes a linear channel with streaming values, a channel key, begin and end times, source and
 * station ids, and flags for ad insertion, replay, mirroring, blackout and hidden status. It also
 * holds authorization, network affiliations, a bit mask and a schedule list. It is Parcelable:
 * writeToParcel writes all twenty fields with writeValue, and the private Parcel constructor reads
 * them back in the same order and hands them to the all-fields constructor. Boxed Boolean fields
 * can hold a null state that the primitive flags cannot.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LinearData implements Parcelable {

    /**
     * This field is public and also exposed through getSchedules and setSchedules, so callers may
     * read or replace it directly.
     */
    public List<ScheduleData> schedules;
    private boolean hiddenChlFlag;

    private boolean daiEnable;

    private boolean daiEnableMobile;

    /**
     * Boxed so that an absent value stays null, and getReplay returns that null as it is.
     */
    private Boolean replay;

    private String liveStreaming;

    private String channelKey;

    private String begin;

    private String end;

    private int sourceId;

    private int stationId;

    private String service;

    /**
     * Boxed and may be null, but getSecondary hides that by reporting false.
     */
    private Boolean secondary;

    private String secondaryChannelId;

    private String secondaryLiveStreaming;

    private AuthorizationData authorization;

    private boolean hasMirror;

    private boolean blackOut;

    private List<String> networkAffiliation;

    private int _bitMask;

    /**
     * No setter exists for this flag, so in this class it is set only through the parcel
     * constructor.
     */
    public boolean getHiddenChlFlag() {
        return hiddenChlFlag;
    }

    public boolean isDaiEnable() {
        return daiEnable;
    }

    public boolean isDaiEnableMobile() {
        return daiEnableMobile;
    }

    public Boolean getReplay() {
        return replay;
    }

    public String getLiveStreaming() {
        return liveStreaming;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getBegin() {
        return begin;
    }

    public String getEnd() {
        return end;
    }

    public int getSourceId() {
        return sourceId;
    }

    public int getStationId() {
        return stationId;
    }

    public String getService() {
        return service;
    }

    /**
     * Maps a missing value to false so callers never unbox null, while a stored true or false is
     * returned unchanged.
     */
    public Boolean getSecondary() {
        if(secondary != null){
            return secondary;
        }else{
            return false;
        }
    }

    public String getSecondaryChannelId() {
        return secondaryChannelId;
    }

    public String getSecondaryLiveStreaming() {
        return secondaryLiveStreaming;
    }

    public AuthorizationData getAuthorization() {
        return authorization;
    }

    public boolean isHasMirror() {
        return hasMirror;
    }

    public boolean isBlackOut() {
        return blackOut;
    }

    public List<String> getNetworkAffiliation() {
        return networkAffiliation;
    }

    public int get_bitMask() {
        return _bitMask;
    }

    public List<ScheduleData> getSchedules() {
        return schedules;
    }

    public void setDaiEnable(boolean daiEnable) {
        this.daiEnable = daiEnable;
    }

    public void setDaiEnableMobile(boolean daiEnableMobile) {
        this.daiEnableMobile = daiEnableMobile;
    }

    public void setReplay(Boolean replay) {
        this.replay = replay;
    }

    public void setLiveStreaming(String liveStreaming) {
        this.liveStreaming = liveStreaming;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setSecondary(Boolean secondary) {
        this.secondary = secondary;
    }

    public void setSecondaryChannelId(String secondaryChannelId) {
        this.secondaryChannelId = secondaryChannelId;
    }

    public void setSecondaryLiveStreaming(String secondaryLiveStreaming) {
        this.secondaryLiveStreaming = secondaryLiveStreaming;
    }

    public void setAuthorization(AuthorizationData authorization) {
        this.authorization = authorization;
    }

    public void setHasMirror(boolean hasMirror) {
        this.hasMirror = hasMirror;
    }

    public void setBlackOut(boolean blackOut) {
        this.blackOut = blackOut;
    }

    public void setNetworkAffiliation(List<String> networkAffiliation) {
        this.networkAffiliation = networkAffiliation;
    }

    public void set_bitMask(int _bitMask) {
        this._bitMask = _bitMask;
    }

    public void setSchedules(List<ScheduleData> schedules) {
        this.schedules = schedules;
    }

    public LinearData() {
    }

    public int describeContents () {
        return 0;
    }

    /**
     * The order here is the wire format, because the Parcel constructor reads values back strictly
     * in this sequence. Adding, removing or moving a field must be mirrored there. writeValue
     * boxes each primitive and tags its type, so readValue returns the Boolean, Integer, String or
     * List that the constructor casts to.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(hiddenChlFlag);
        dest.writeValue(daiEnable);
        dest.writeValue(daiEnableMobile);
        dest.writeValue(replay);
        dest.writeValue(liveStreaming);
        dest.writeValue(channelKey);
        dest.writeValue(begin);
        dest.writeValue(end);
        dest.writeValue(sourceId);
        dest.writeValue(stationId);
        dest.writeValue(service);
        dest.writeValue(secondary);
        dest.writeValue(secondaryChannelId);
        dest.writeValue(secondaryLiveStreaming);
        dest.writeValue(authorization);
        dest.writeValue(hasMirror);
        dest.writeValue(blackOut);
        dest.writeValue(networkAffiliation);
        dest.writeValue(_bitMask);
        dest.writeValue(schedules);
    }

    /**
     * Java evaluates arguments from left to right, so each readValue call consumes the next value
     * in the order writeToParcel wrote it. The Boolean and Integer results are unboxed into
     * primitive parameters, which works because primitives are always written as non-null boxes.
     * replay and secondary stay boxed, so a null that was written survives the round trip.
     */
    private LinearData (Parcel in) {
        this((Boolean) in.readValue(classLoader), (Boolean) in.readValue(classLoader), (Boolean) in.readValue(classLoader),
                (Boolean) in.readValue(classLoader), (String) in.readValue(classLoader), (String) in.readValue(classLoader),
                (String) in.readValue(classLoader), (String) in.readValue(classLoader), (Integer) in.readValue(classLoader),
                (Integer) in.readValue(classLoader), (String) in.readValue(classLoader), (Boolean) in.readValue(classLoader),
                (String) in.readValue(classLoader), (String) in.readValue(classLoader), (AuthorizationData)in.readValue(classLoader),
                (Boolean) in.readValue(classLoader), (Boolean) in.readValue(classLoader), (List<String>) in.readValue(classLoader),
                (Integer) in.readValue(classLoader), (List<ScheduleData>) in.readValue(classLoader));
    }

    /**
     * Used only by the Parcel constructor. Its parameter order matches the parcel order, so the
     * reading constructor can pass values straight through.
     */
    private LinearData (boolean hiddenChlFlag, boolean daiEnable, boolean daiEnableMobile, Boolean replay, String liveStreaming,
                        String channelKey, String begin, String end, int sourceId, int stationId, String service, Boolean secondary,
                        String secondaryChannelId, String secondaryLiveStreaming, AuthorizationData authorization,
                        boolean hasMirror, boolean blackOut, List<String> networkAffiliation, int bitMask, List<ScheduleData> schedules) {
        this.hiddenChlFlag = hiddenChlFlag;
        this.daiEnable = daiEnable;
        this.daiEnableMobile = daiEnableMobile;
        this.replay = replay;
        this.liveStreaming = liveStreaming;
        this.channelKey = channelKey;
        this.begin = begin;
        this.end = end;
        this.sourceId = sourceId;
        this.stationId = stationId;
        this.service = service;
        this.secondary = secondary;
        this.secondaryChannelId = secondaryChannelId;
        this.secondaryLiveStreaming = secondaryLiveStreaming;
        this.authorization = authorization;
        this.hasMirror = hasMirror;
        this.blackOut = blackOut;
        this.networkAffiliation = networkAffiliation;
        this._bitMask = bitMask;
        this.schedules = schedules;
    }

    /**
     * Class loader handed to readValue so it can recreate nested objects and list elements defined
     * in this app. Being static, it is ready before any parcel is read.
     */
    private final static ClassLoader classLoader = LinearData.class.getClassLoader();

    /**
     * Android calls createFromParcel to rebuild an instance from a parcel and newArray to allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<LinearData> CREATOR
            = new Parcelable.Creator<LinearData>() {
        public LinearData createFromParcel(Parcel in) {
            return new LinearData(in);
        }

        public LinearData[] newArray(int size) {
            return new LinearData[size];
        }
    };

}
