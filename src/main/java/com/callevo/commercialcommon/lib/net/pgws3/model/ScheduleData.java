/*
 * Holds one schedule entry as a mutable bean and lets it cross Android component boundaries as a
 * Parcelable. Values come in through the setters or through the package-private all-fields
 * constructor. writeToParcel writes every field as a boxed value in one fixed sequence. CREATOR
 * rebuilds an instance through the private Parcel constructor, which reads that sequence back and
 * passes it to the all-fields constructor. The write order, the read order and the constructor's
 * parameter list must stay in step, because the flattened values carry no field names. The getters
 * for the wrapper Boolean flags turn a stored null into false.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Model class to represent a schedule.
 */

public class ScheduleData implements Parcelable {
    private String startTime;
    private int duration;
    /**
     * repeat through dvs are wrapper Booleans, so a flag can be absent. A null survives the Parcel
     * round trip unchanged, and only the getters map it to false.
     */
    private Boolean repeat;
    private Boolean subtitled;
    private Boolean letterbox;
    private Boolean hd;
    private Boolean cc;
    private Boolean dss;
    private Boolean dvs;
    /**
     * May be null. The getter returns this same list reference, and writeToParcel writes it
     * element by element through writeValue.
     */
    private List<String> tvAdvisory;
    private String format;
    private String contentId;
    private String tmsId;
    private String programId;
    private String dimension;
    private String mainCategory;
    private boolean daiEnable;
    private boolean daiEnableMobile;
    private int soGrace;
    private String ltd;
    private boolean firstAiring;
    /**
     * orderable is a nullable wrapper handled like repeat. The plain boolean flags around it
     * default to false and can never be null.
     */
    private Boolean orderable;
    private boolean replay;
    private boolean so;
    private List<ReplayMaterial> replayMaterials;
    private AuthorizationData authorization;
    private String liveStreaming;
    private String secondaryLiveStreaming;
    private boolean ppv;
    private int bufferedDuration;
    private String buffStartTime;
    private String scheduleId;
    private boolean broadBandReplay;
    private boolean broadBandStartOver;
    private AvailabilityInfoData availabilityInfo;
    private PolicyAttrInfo policyAttrInfo;
    /**
     * Leaves every field at its Java default: null for objects and wrapper Booleans, 0 for ints,
     * and false for boolean flags. The wrapper getters still report false for those nulls.
     */
    public ScheduleData() {
        super();
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Returns false when repeat was never set or was set to null, so the result is never null and
     * can be unboxed without a check. For example, setRepeat(null) followed by getRepeat() yields
     * false. The other wrapper-flag getters in this class use the same pattern.
     */
    public Boolean getRepeat() {
        return repeat == null ? false : repeat.booleanValue();
    }

    public void setRepeat(Boolean repeat) {
        this.repeat = repeat;
    }

    public Boolean getSubtitled() {
        return subtitled == null ? false : subtitled.booleanValue();
    }

    public void setSubtitled(Boolean subtitled) {
        this.subtitled = subtitled;
    }

    public Boolean getLetterbox() {
        return letterbox == null ? false : letterbox.booleanValue();
    }

    public void setLetterbox(Boolean letterbox) {
        this.letterbox = letterbox;
    }

    public Boolean getHd() {
        return hd == null ? false : hd.booleanValue();
    }

    public void setHd(Boolean hd) {
        this.hd = hd;
    }

    public Boolean getCc() {
        return cc == null ? false : cc.booleanValue();
    }

    public void setCc(Boolean cc) {
        this.cc = cc;
    }

    public Boolean getDss() {
        return dss == null ? false : dss.booleanValue();
    }

    public void setDss(Boolean dss) {
        this.dss = dss;
    }

    public Boolean getDvs() {
        return dvs == null ? false : dvs.booleanValue();
    }

    public void setDvs(Boolean dvs) {
        this.dvs = dvs;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object. Returns
     * null when the list was never set.
     */
    public List<String> getTvAdvisory() {
        return tvAdvisory;
    }

    public void setTvAdvisory(List<String> tvAdvisory) {
        this.tvAdvisory = tvAdvisory;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }


    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTmsId() {
        return tmsId;
    }

    public void setTmsId(String tmsId) {
        this.tmsId = tmsId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public boolean isFirstAiring() {
        return firstAiring;
    }

    public void setFirstAiring(boolean firstAiring) {
        this.firstAiring = firstAiring;
    }

    public String getMainCategory() {
        return mainCategory;
    }

    public void setMainCategory(String mainCategory) {
        this.mainCategory = mainCategory;
    }

    public Boolean getOrderable() {
        return orderable == null ? false : orderable.booleanValue();
    }

    public void setOrderable(Boolean orderable) {
        this.orderable = orderable;
    }

    public boolean isReplay() {
        return replay;
    }

    public void setReplay(boolean replay) {
        this.replay = replay;
    }

    public boolean isSo() {
        return so;
    }

    public void setSo(boolean so) {
        this.so = so;
    }

    /**
     * Also returned by reference and null until set. Each element is written to the Parcel through
     * writeValue together with the list.
     */
    public List<ReplayMaterial> getReplayMaterials() {
        return replayMaterials;
    }

    public void setReplayMaterials(List<ReplayMaterial> replayMaterials) {
        this.replayMaterials = replayMaterials;
    }

    public AuthorizationData getAuthorization() {
        return authorization;
    }

    public void setAuthorization(AuthorizationData authorization) {
        this.authorization = authorization;
    }

    public String getLiveStreaming() {
        return liveStreaming;
    }

    public void setLiveStreaming(String liveStreaming) {
        this.liveStreaming = liveStreaming;
    }

    public String getSecondaryLiveStreaming() {
        return secondaryLiveStreaming;
    }

    public void setSecondaryLiveStreaming(String secondaryLiveStreaming) {
        this.secondaryLiveStreaming = secondaryLiveStreaming;
    }

    public boolean isPpv() {
        return ppv;
    }

    public void setPpv(boolean ppv) {
        this.ppv = ppv;
    }

    public int getSoGrace() {
        return soGrace;
    }

    public void setSoGrace(int soGrace) {
        this.soGrace = soGrace;
    }

    public String getLtd() {
        return ltd;
    }

    public void setLtd(String ltd) {
        this.ltd = ltd;
    }

    public int getBufferedDuration() {
        return bufferedDuration;
    }

    public void setBufferedDuration(int bufferedDuration) {
        this.bufferedDuration = bufferedDuration;
    }

    public String getBuffStartTime() {
        return buffStartTime;
    }

    public void setBuffStartTime(String buffStartTime) {
        this.buffStartTime = buffStartTime;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public boolean isBroadBandReplay() {
        return broadBandReplay;
    }

    public void setBroadBandReplay(boolean broadBandReplay) {
        this.broadBandReplay = broadBandReplay;
    }

    public boolean isBroadBandStartOver() {
        return broadBandStartOver;
    }

    public void setBroadBandStartOver(boolean broadBandStartOver) {
        this.broadBandStartOver = broadBandStartOver;
    }

    public AvailabilityInfoData getAvailabilityInfo() {
        return availabilityInfo;
    }

    public void setAvailabilityInfo(AvailabilityInfoData availabilityInfo) {
        this.availabilityInfo = availabilityInfo;
    }

    /**
     * policyAttrInfo has only this getter. It is assigned only by the all-fields constructor,
     * which the Parcel path uses, and is otherwise null.
     */
    public PolicyAttrInfo getPolicyAttrInfo() {return policyAttrInfo;}

    public boolean isDaiEnable() {
        return daiEnable;
    }

    public void setDaiEnable(boolean daiEnable) {
        this.daiEnable = daiEnable;
    }

    public boolean isDaiEnableMobile() {
        return daiEnableMobile;
    }

    public void setDaiEnableMobile(boolean daiEnableMobile) {
        this.daiEnableMobile = daiEnableMobile;
    }

    /**
     * Reports no special contents, such as file descriptors, in the flattened form.
     */
    @Override
    public int describeContents() {return 0;}

    /**
     * Writes each field with writeValue, which prefixes a type tag. Ints and booleans go out as
     * Integer and Boolean, and a null reference or wrapper is written as a null marker. The
     * sequence starts with soGrace, bufferedDuration and buffStartTime and ends with
     * policyAttrInfo and mainCategory. Reads happen by position, so adding, removing or moving a
     * line here needs the same change in the Parcel constructor and in the all-fields
     * constructor's parameters.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.soGrace);
        dest.writeValue(this.bufferedDuration);
        dest.writeValue(this.buffStartTime);
        dest.writeValue(this.daiEnable);
        dest.writeValue(this.daiEnableMobile);
        dest.writeValue(this.firstAiring);
        dest.writeValue(this.ltd);
        dest.writeValue(this.replay);
        dest.writeValue(this.so);
        dest.writeValue(this.tvAdvisory);
        dest.writeValue(this.dimension);
        dest.writeValue(this.tmsId);
        dest.writeValue(this.contentId);
        // From repeat through orderable, the wrapper flags are written as Boolean objects, or as
        // null when unset.
        dest.writeValue(this.repeat);
        dest.writeValue(this.subtitled);
        dest.writeValue(this.letterbox);
        dest.writeValue(this.cc);
        dest.writeValue(this.hd);
        dest.writeValue(this.dss);
        dest.writeValue(this.dvs);
        dest.writeValue(this.secondaryLiveStreaming);
        dest.writeValue(this.orderable);
        dest.writeValue(this.scheduleId);
        dest.writeValue(this.programId);
        dest.writeValue(this.format);
        dest.writeValue(this.broadBandReplay);
        dest.writeValue(this.broadBandStartOver);
        // authorization, replayMaterials, availabilityInfo and policyAttrInfo are nested objects
        // that writeValue handles by runtime type. Each must be a kind writeValue accepts, such as
        // Parcelable or Serializable, or the call throws. A null one is written and read back as
        // null.
        dest.writeValue(this.authorization);
        dest.writeValue(this.startTime);
        dest.writeValue(this.duration);
        dest.writeValue(this.liveStreaming);
        dest.writeValue(this.ppv);
        dest.writeValue(this.replayMaterials);
        dest.writeValue(this.availabilityInfo);
        dest.writeValue(this.policyAttrInfo);
        dest.writeValue(this.mainCategory);
    }

    /**
     * Passed to every readValue call so that nested values such as authorization can be
     * instantiated. It is resolved once, when the class is loaded.
     */
    private static final ClassLoader classLoader = ScheduleData.class.getClassLoader();
    /**
     * Rebuilds an instance by reading values in exactly the write order; for example, read 1
     * becomes soGrace, read 14 becomes repeat and read 36 becomes mainCategory. Values that came
     * from primitive fields are cast to Integer or Boolean and unboxed; they are never null
     * because primitives were boxed on write. The wrapper flags are only cast, so a null repeat
     * stays null. A read out of step usually fails at a cast, or it silently swaps two fields of
     * the same type.
     */
    private ScheduleData(Parcel in){
        this(
                ((Integer) in.readValue(classLoader)).intValue(),
                ((Integer) in.readValue(classLoader)).intValue(),
                (String) in.readValue(classLoader),
                ((Boolean) in.readValue(classLoader)).booleanValue(),
                ((Boolean) in.readValue(classLoader)).booleanValue(),
                ((Boolean) in.readValue(classLoader)).booleanValue(),
                (String) in.readValue(classLoader),
                ((Boolean) in.readValue(classLoader)).booleanValue(),
                ((Boolean) in.readValue(classLoader)).booleanValue(),
                (List<String>) in.readValue(classLoader),
                (String) in.readValue(classLoader),
                (String) in.readValue(classLoader),
                (String) in.readValue(classLoader),
                (Boolean) in.readValue(classLoader),
                (Boolean) in.readValue(classLoader),
                (Boolean) in.readValue(classLoader),
                (Boolean) in.readValue(classLoader),
                (Boolean) in.readValue(classLoader),
                (Boolean) in.readValue(classLoader),
                (Boolean) in.readValue(classLoader),
                (String) in.readValue(classLoader),
                (Boolean) in.readValue(classLoader),
                (String) in.readValue(classLoader),
                (String) in.readValue(classLoader),
                (String) in.readValue(classLoader),
                ((Boolean) in.readValue(classLoader)).booleanValue(),
                ((Boolean) in.readValue(classLoader)).booleanValue(),
                (AuthorizationData) in.readValue(classLoader),
                (String) in.readValue(classLoader),
                ((Integer) in.readValue(classLoader)).intValue(),
                (String) in.readValue(classLoader),
                ((Boolean) in.readValue(classLoader)).booleanValue(),
                (List<ReplayMaterial>) in.readValue(classLoader),
                (AvailabilityInfoData) in.readValue(classLoader),
                (PolicyAttrInfo) in.readValue(classLoader),
                (String) in.readValue(classLoader)
        );
    }

    /**
     * Takes every field in the same sequence that writeToParcel uses, so the Parcel constructor
     * can forward its reads straight through. Code in this package can also use it to build a full
     * instance in one call. Values are stored as given, with no null checks and no copying of the
     * lists.
     */
    ScheduleData(
            int soGrace,
            int bufferedDuration,
            String buffStartTime,
            boolean daiEnable,
            boolean daiEnableMobile,
            boolean firstAiring,
            String ltd,
            boolean replay,
            boolean so,
            List<String> tvAdvisory,
            String dimension,
            String tmsId,
            String contentId,
            Boolean repeat,
            Boolean subtitled,
            Boolean letterbox,
            Boolean cc,
            Boolean hd,
            Boolean dss,
            Boolean dvs,
            String secondaryLiveStreaming,
            Boolean orderable,
            String scheduleId,
            String programId,
            String format,
            boolean broadBandReplay,
            boolean broadBandStartOver,
            AuthorizationData authorization,
            String startTime,
            int duration,
            String liveStreaming,
            boolean ppv,
            List<ReplayMaterial> replayMaterials,
            AvailabilityInfoData availabilityInfo,
            PolicyAttrInfo policyAttrInfo,
            String mainCategory
    ) {
        this.soGrace = soGrace;
        this.bufferedDuration = bufferedDuration;
        this.buffStartTime = buffStartTime;
        this.daiEnable = daiEnable;
        this.daiEnableMobile = daiEnableMobile;
        this.firstAiring = firstAiring;
        this.ltd = ltd;
        this.replay = replay;
        this.so = so;
        this.tvAdvisory = tvAdvisory;
        this.dimension = dimension;
        this.tmsId = tmsId;
        this.contentId = contentId;
        this.repeat = repeat;
        this.subtitled = subtitled;
        this.letterbox = letterbox;
        this.cc = cc;
        this.hd = hd;
        this.dss = dss;
        this.dvs = dvs;
        this.secondaryLiveStreaming = secondaryLiveStreaming;
        this.orderable = orderable;
        this.scheduleId = scheduleId;
        this.programId = programId;
        this.format = format;
        this.broadBandReplay = broadBandReplay;
        this.broadBandStartOver = broadBandStartOver;
        this.authorization = authorization;
        this.startTime = startTime;
        this.duration = duration;
        this.liveStreaming = liveStreaming;
        this.ppv = ppv;
        this.replayMaterials = replayMaterials;
        this.availabilityInfo = availabilityInfo;
        this.policyAttrInfo = policyAttrInfo;
        this.mainCategory = mainCategory;
    }



    /**
     * Android looks up this static field by name to rebuild a ScheduleData. createFromParcel
     * delegates to the private Parcel constructor, and newArray only allocates an array of nulls
     * of the requested size.
     */
    public static final Creator<ScheduleData> CREATOR = new Creator<ScheduleData>() {
        @Override
        public ScheduleData createFromParcel(Parcel source) {
            return new ScheduleData(source);
        }

        @Override
        public ScheduleData[] newArray(int size) {
            return new ScheduleData[size];
        }
    };
}
