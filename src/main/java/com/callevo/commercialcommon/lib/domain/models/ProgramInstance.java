/*
 * Wraps the guide and on-demand data objects for one program (content service, channel, linear,
 * schedule, non-linear and material data) and answers display, playback, purchase and
 * authorization questions about it. Many getters take the first usable value from the most
 * specific object, usually material, then schedule, then linear or channel, then content. When
 * nothing is found they return an empty string, zero, false or a new empty list rather than null.
 * The getContent* and purchase methods instead walk every channel, non-linear and material entry
 * under the content data and stop at the first matching availability, policy or rights record.
 * Channel policy questions fall back to the application's channel tables, looked up by channel id.
 * The object is Parcelable, but only the content, channel, linear and schedule data plus the
 * instance type are written to a Parcel.
 */
package com.callevo.commercialcommon.lib.domain.models;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.domain.Channel;
import com.callevo.commercialcommon.lib.domain.usecases.watchnow.sourcecategory.LocalChannelCheck;
import com.callevo.commercialcommon.lib.net.pgws3.model.AuthorizationData;
import com.callevo.commercialcommon.lib.net.pgws3.model.AvailabilityInfoData;
import com.callevo.commercialcommon.lib.net.pgws3.model.CSM2ReviewData;
import com.callevo.commercialcommon.lib.net.pgws3.model.Category;
import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentImageData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;
import com.callevo.commercialcommon.lib.net.pgws3.model.Credit;
import com.callevo.commercialcommon.lib.net.pgws3.model.DeviceUrl;
import com.callevo.commercialcommon.lib.net.pgws3.model.FacData;
import com.callevo.commercialcommon.lib.net.pgws3.model.FlixsterData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LicensingInfoData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LinearData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LogoData;
import com.callevo.commercialcommon.lib.net.pgws3.model.MaterialData;
import com.callevo.commercialcommon.lib.net.pgws3.model.NonLinearData;
import com.callevo.commercialcommon.lib.net.pgws3.model.PolicyAttrInfo;
import com.callevo.commercialcommon.lib.net.pgws3.model.PolicyAuthorizationData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ReplayMaterial;
import com.callevo.commercialcommon.lib.net.pgws3.model.Review;
import com.callevo.commercialcommon.lib.net.pgws3.model.RightData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ScheduleData;
import com.callevo.commercialcommon.lib.net.pgws3.model.SimilarShowData;
import com.callevo.commercialcommon.lib.net.pgws3.model.SocialData;
import com.callevo.commercialcommon.lib.net.pgws3.model.SubAssets;
import com.callevo.commercialcommon.lib.net.pgws3.model.Trailer;
import com.callevo.commercialcommon.lib.util.StringUtils;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProgramInstance implements Parcelable {

    /**
     * FORMAT parses schedule start times, content air times and publish-end dates. ISO_8601_FORMAT
     * is the same pattern without milliseconds. FORMAT_SHORT produces the day-only string that
     * getContentAirTime looks for inside a start time. All three are single static instances
     * shared by every ProgramInstance.
     */
    public static final SimpleDateFormat FORMAT = new TimeZoneDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    public static final SimpleDateFormat ISO_8601_FORMAT = new TimeZoneDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    public static final SimpleDateFormat FORMAT_SHORT = new TimeZoneDateFormat("yyyy-MM-dd");
    /**
     * Set on each Bundle read back from a Parcel, so that getParcelable can build this package's
     * model classes while unparcelling.
     */
    private static final ClassLoader classLoader = ProgramInstance.class.getClassLoader();
    private static final String LOG_TAG = ProgramInstance.class.getSimpleName();
    /**
     * Assigned in the static initializer below; Android uses it to rebuild instances through the
     * private Parcel constructor.
     */
    public static final Creator<ProgramInstance> CREATOR;
    /**
     * Live streaming codes are compared case-insensitively. isPrimaryLiveStreamingAllowed accepts
     * "B" for both cases, "I" only for a primary check and "O" only for a non-primary check.
     * isInHomeChannel accepts "I" or "B".
     */
    public static final String LIVE_STREAMING_OUT_OF_HOME = "O";
    public static final String LIVE_STREAMING_IN_HOME = "I";
    public static final String LIVE_STREAMING_STREAMABLE_FOR_BOTH = "B";
    public static final String LIVE_STREAMING_NOT_STREAMABLE = "N";
    /**
     * AUTHCODE_NS is the code that getContentAuthCode skips while searching and returns when
     * nothing else is found. isSubscribed compares against it, and the seven-argument constructor
     * maps it to isNSVODInstance.
     */
    public static final String AUTHCODE_S = "S";
    public static final String AUTHCODE_PS = "PS";
    public static final String AUTHCODE_NS = "NS";  // NS=Not Subscribed
    public static final String AUTHCODE_NA = "NA";
    public static final String AUTHCODE_PPVAUTH = "PPV_AUTH";
    public static final String AUTHCODE_FS = "FS";
    /**
     * BLACKOUTCODE_BO is what isBlackedOut and isGeoLocalBlackOut look for. getContentBlackedOut
     * skips BO entries and returns BLACKOUTCODE_NBO when nothing else is found.
     */
    public static final String BLACKOUTCODE_NA = "NA";
    public static final String BLACKOUTCODE_BO = "BO";  // Blackout
    public static final String BLACKOUTCODE_NBO = "NBO";// No blackout
    /**
     * isSport and isSeries compare these against the main category case-insensitively, so "sports"
     * and "tv" also match.
     */
    public static final String CATEGORY_SPORT = "Sports";
    public static final String CATEGORY_TV = "TV";
    public static final String GEO_LOCATION_PROGRAM_INSTANCE = "ProgramInstance::GeoLocationProgramInstance";


    public static String PROGRAM_ID = "program_id";
    public static String IMAGE_FORMAT_HD = "HD";
    public static String IMAGE_FORMAT_THUMBNAIL = "thumbnail";
    public static String IMAGE_FORMAT_LARGE = "Large";
    public static String IMAGE_FORMAT_MEDIUM = "Medium";
    public static String IMAGE_FORMAT_SMALL = "Small";
    public static String IMAGE_FORMAT_2x3 = "2x3";
    public static String IMAGE_FORMAT_OTHER = "Other";
    public static String IMAGE_SIZE_TYPE_IMAGE = "I";
    public static String IMAGE_SIZE_TYPE_THUMBNAIL = "T";
    public static String IMAGE_SIZE_TYPE_GRID_VIEW = "GridView";
    public static String IMAGE_SIZE_TYPE_LIST_VIEW = "ListView";

    public static String HORIZONTAL_IMAGE = "H";
    public static String VERTICAL_IMAGE = "V";
    public static String IS_FROM_SS = "is_from_second_screen";
    //Used to pass the bundle including available on which platform info.
    public static String AVAILABLE_ON_DEVICE_KEY = "AVAILABLE_ON_DEVICE_KEY";
    public static int AVAILABLE_DEVICE_ALL = 0;
    public static int AVAILABLE_DEVICE_ANDROID = 1;
    public static int AVAILABLE_DEVICE_TV = 2;
    public static String CATEGORY_ADULT = "Adult";
    public static String CATEGORY_MOVIES = "Movies";
    /**
     * isSeriesByTmsId treats ids starting with SH or EP as series. startsWith is case-sensitive,
     * so lowercase prefixes do not match.
     */
    public static String CONTENT_TYPE_EP = "EP";
    public static String CONTENT_TYPE_SH = "SH";
    public static String CONTENT_TYPE_MV = "MV";
    public static String CONTENT_TYPE_SP = "SP";
    public static String CONTENT_TYPE_P_ = "P_";
    public static String NODATA = "NODATA";
    public static String NULL = "NULL";
    public static String NA = "NA";
    /**
     * These format names are compared case-insensitively against the material or schedule format.
     * The cached formats list, however, is searched with List.contains, which is case-sensitive,
     * so "hd" in that list does not count as HD.
     */
    public static String FORMAT_SD = "SD";
    public static String FORMAT_HD = "HD";
    public static String FORMAT_1080P = "1080p";
    public static String FORMAT_4K = "4K";
    /**
     * getSegmentedMaterialId compares this with equals, so the sub-asset type must match exactly,
     * including case.
     */
    public static String SEGMENTED_VOD = "SEGVOD";
    public static String OTTSOURCE_HULU = "HULU";
    public static String VODPRODUCTTYPE_OTT = "OTT";
    /**
     * Identifies streaming materials. Some methods compare with the literal "stream" instead,
     * which gives the same result because both comparisons ignore case.
     */
    public static String VODPRODUCTTYPE_STEAM = "Stream";
    public static String VODPRODUCTTYPE_BBV = "BBV";
    /**
     * getBBVReplayMateriallist keeps replay materials of type SEG_VOD or BBV.
     */
    public static String VODPRODUCTTYPE_SEGVOD = "SEG_VOD";
    public static String AVAILTYPE_STREAM = "Streaming";
    public static String VOD = "VOD";
    /**
     * getAvailibilityInfo pairs this availability type with BBV materials, and pairs
     * AVAILTYPE_STREAM with Stream materials.
     */
    private static String AVAILTYPE_VOD = "VODPPV";

    /**
     * Any of these six data objects may be null depending on which constructor built the instance,
     * so getters check them for null before use.
     */
    private ContentServiceData contentServiceData;
    private ChannelData channelData;
    private LinearData linearData;
    private ScheduleData scheduleData;
    private NonLinearData nonLinearData;
    private MaterialData materialData;
    /**
     * Stored and returned as given. writeToParcel writes it with writeValue, and the Parcel
     * constructor casts it back to Integer, so a value that travels through a Parcel has to be an
     * Integer.
     */
    private Object instanceType;
    /**
     * mDownloaded, mPausePoint, mRentalEnd and mPausePointDuration are set only by the
     * seven-argument constructor or by setters. They are not written to a Parcel, so an
     * unparcelled copy starts with default values.
     */
    private boolean mDownloaded;
    private long mPausePoint;
    private String mRentalEnd;
    private int mPausePointDuration;
    /**
     * Set only by the seven-argument constructor, which raises at most one of the four flags
     * depending on the purchase type.
     */
    private boolean isESTInstance,
            isRentalInstance,
            isSVODInstance,
            isNSVODInstance;

    /**
     * Builds a linear instance and leaves nonLinearData and materialData null. Getters that check
     * material first therefore fall through to the schedule, and isNonLinear depends only on the
     * content flag.
     */
    public ProgramInstance(final ContentServiceData contentServiceData, final ChannelData channelData,
                           final LinearData linearData, final ScheduleData scheduleData, final Object instanceType) {
        this.setValues(contentServiceData, channelData, linearData, scheduleData, instanceType);
    }

    /**
     * Builds a non-linear instance and leaves linearData and scheduleData null, so schedule-based
     * checks such as isOnNow return false.
     */
    public ProgramInstance(ContentServiceData contentServiceData,
                           ChannelData channelData, NonLinearData nonLinearData, MaterialData materialData,
                           Object instanceType) {
        this.contentServiceData = contentServiceData;
        this.channelData = channelData;
        this.nonLinearData = nonLinearData;
        this.materialData = materialData;
        this.instanceType = instanceType;
    }

    /**
     * Same as the five-argument non-linear constructor, and also records the download flag and
     * which purchase flag applies.
     */
    public ProgramInstance(ContentServiceData contentServiceData,
                           ChannelData channelData, NonLinearData nonLinearData, MaterialData materialData,
                           Object instanceType, boolean isDownload, String purchaseType) {
        this.contentServiceData = contentServiceData;
        this.channelData = channelData;
        this.nonLinearData = nonLinearData;
        this.materialData = materialData;
        this.instanceType = instanceType;
        this.mDownloaded = isDownload;
        // The comparisons ignore case. A null or unrecognised purchase type leaves all four flags
        // false, because equalsIgnoreCase(null) returns false.
        if("est".equalsIgnoreCase(purchaseType)) {
            // Streaming EST instance
            isESTInstance = true;
        } else if("rental".equalsIgnoreCase(purchaseType)) {
            // Streaming rental instance
            isRentalInstance = true;
        } else if("subscription".equalsIgnoreCase(purchaseType)) {
            // Streaming SVOD instance
            isSVODInstance = true;
        } else if(AUTHCODE_NS.equalsIgnoreCase(purchaseType)) {
            // Not subscribed VOD instance
            isNSVODInstance = true;
        }

    }

    /**
     * Reads the four bundles in the same order writeToParcel wrote them; changing the order on
     * either side swaps the data between fields.
     */
    private ProgramInstance(final Parcel in) {
        final Bundle bundleContentServiceData = in.readBundle();
        final Bundle bundleChannelData = in.readBundle();
        final Bundle bundleLinearData = in.readBundle();
        final Bundle bundleScheduledata = in.readBundle();

        // Each bundle needs the class loader before getParcelable can build the model objects it
        // contains.
        bundleContentServiceData.setClassLoader(classLoader);
        bundleChannelData.setClassLoader(classLoader);
        bundleLinearData.setClassLoader(classLoader);
        bundleScheduledata.setClassLoader(classLoader);
        // Goes through setValues, so non-linear data, material data, download state, pause point
        // and purchase flags keep their default values. The trailing value is read after the four
        // bundles, matching the write order.
        setValues((ContentServiceData) bundleContentServiceData.getParcelable(ContentServiceData.class.getSimpleName()),
                (ChannelData) bundleChannelData.getParcelable(ChannelData.class.getSimpleName()),
                (LinearData) bundleLinearData.getParcelable(LinearData.class.getSimpleName()),
                (ScheduleData) bundleScheduledata.getParcelable(ScheduleData.class.getSimpleName()),
                (Integer) in.readValue(classLoader));

    }

    static {
        CREATOR = new Creator<ProgramInstance>() {
            public ProgramInstance createFromParcel(Parcel in) {
                return new ProgramInstance(in);
            }

            public ProgramInstance[] newArray(int size) {
                return new ProgramInstance[size];
            }
        };
    }

    //Return true if Live Streaming data in in home
    public static boolean isInHomeChannel(ProgramInstance programInstance) {
        // When no schedule or linear live streaming code is present, getLiveStreaming returns an
        // empty string, which matches neither code, so the result is false.
        String inHomeStr = programInstance.getLiveStreaming();
        return (LIVE_STREAMING_IN_HOME.equalsIgnoreCase(inHomeStr)
                || LIVE_STREAMING_STREAMABLE_FOR_BOTH.equalsIgnoreCase(inHomeStr)) ? true : false;
    }

    /**
     * Example: with streaming code "O", a primary check returns false and a secondary check
     * returns true. With "B", both checks return true. With an empty code, both return false.
     */
    public static boolean isPrimaryLiveStreamingAllowed(ProgramInstance programInstance, boolean isPrimary) {
        String streamStr = programInstance.getLiveStreaming();
        return (LIVE_STREAMING_STREAMABLE_FOR_BOTH.equalsIgnoreCase(streamStr)
                || (isPrimary && LIVE_STREAMING_IN_HOME.equalsIgnoreCase(streamStr))
                || (!isPrimary && LIVE_STREAMING_OUT_OF_HOME.equalsIgnoreCase(streamStr))) ? true : false;
    }

    /**
     * A non-zero series id is enough on its own; otherwise the main category must equal TV,
     * ignoring case.
     */
    public static boolean isSeries(ProgramInstance programInstance) {
        return programInstance.getSeriesId() != 0 || CATEGORY_TV.equalsIgnoreCase(programInstance.getMainCategory());
    }

    /**
     * Returns false for a null or empty id. Example: an id starting with "EP" returns true, and
     * one starting with "MV" returns false.
     */
    public static boolean isSeriesByTmsId(final String tmsId) {
        return !StringUtils.isNullOrEmpty(tmsId) && (tmsId.startsWith(CONTENT_TYPE_SH) || tmsId.startsWith(CONTENT_TYPE_EP));
    }

    /**
     * This method checks if stream.policy_attr_info.streaming_flow_type is "API" or "SDK"
     *
     * @param policyAttrInfo - object that needs inspection
     * @return true if streaming_flow_type ends with "API" or "SDK", false otherwise
     */
    public static boolean isThirdPartyContent(final PolicyAttrInfo policyAttrInfo) {
        // A null policy, or one with no streaming flow type, counts as not third-party.
        if (policyAttrInfo != null) {
            final String res = policyAttrInfo.getStreamingFlowType();
            return (res != null && (res.endsWith("API") || res.endsWith("SDK")));
        }
        return false;
    }

    /**
     * Assigns only the linear-side fields, so an instance built through it keeps nonLinearData and
     * materialData null.
     */
    private void setValues(ContentServiceData contentServiceData,
                           ChannelData channelData, LinearData linearData,
                           ScheduleData scheduleData, Object instanceType) {
        this.contentServiceData = contentServiceData;
        this.channelData = channelData;
        this.linearData = linearData;
        this.scheduleData = scheduleData;
        this.instanceType = instanceType;
    }

    /**
     * Uses the schedule's TV advisories only when that list is non-empty, then the content's
     * advisories if present, otherwise a new empty list.
     */
    public List<String> getAdvisories() {
        return scheduleData != null && scheduleData.getTvAdvisory() != null && !scheduleData.getTvAdvisory().isEmpty() ? scheduleData.getTvAdvisory() :
                contentServiceData != null && contentServiceData.getAdvisories() != null ? contentServiceData.getAdvisories() : new LinkedList<String>();
    }

    /**
     * Parses the schedule start time with FORMAT. Returns null when there is no schedule, no start
     * time, or text that does not parse, so callers such as isOnNow must check for null.
     */
    public Date getAirTime() {

        if (scheduleData != null && scheduleData.getStartTime() != null) {
            try {
                return FORMAT.parse(scheduleData.getStartTime());
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Reads the code from the first authorization found by getAuthorizationData, and returns an
     * empty string when there is no authorization or no code.
     */
    public String getAuthCode() {
        AuthorizationData authorizationData = getAuthorizationData();
        return (authorizationData != null && authorizationData.getAuthCode() != null) ? authorizationData.getAuthCode() : "";
    }

    /**
     * Returns the id of the first BBV material whose id is not blank after trimming, so an id of
     * only spaces is skipped. Returns null when no BBV material exists.
     */
    public String getBBVMaterialId() {

        // We are looping through the bbvmaterial list for availabity
        List<MaterialData> bbvMaterialList = getBBVMaterialList();
        MaterialData material;
        if (bbvMaterialList != null && bbvMaterialList.size() > 0) {
            for (int counter = 0; counter < bbvMaterialList.size(); counter++) {
                material = bbvMaterialList.get(counter);
                if (material != null) {
                    if (material.getMaterialId() != null
                            && material.getMaterialId().trim().length() > 0) {
                        return material.getMaterialId();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Collects materials whose product type is BBV, ignoring case. isNonLinear can be true through
     * the content flag while nonLinearData is null; in that case, or when no BBV material exists,
     * the result is a new empty list.
     */
    public List<MaterialData> getBBVMaterialList() {
        List<MaterialData> bbvMaterialList = new ArrayList<>();
        if (isNonLinear()) {
            if (nonLinearData != null && nonLinearData.getMaterial() != null) {
                for (MaterialData material : nonLinearData.getMaterial()) {
                    if (material != null && VODPRODUCTTYPE_BBV.equalsIgnoreCase(material.getVodProductType())) {
                        bbvMaterialList.add(material);
                        // we are returning material only when bbv available
                    }
                }
            }
        }
        return bbvMaterialList;
    }

    /**
     * Filters the schedule's replay materials down to SEG_VOD and BBV types, ignoring case. A
     * schedule without replay materials gives a new empty list.
     */
    public List<ReplayMaterial> getBBVReplayMateriallist() {
        List<ReplayMaterial> bbvReplayMaterialList = new LinkedList<>();
        List<ReplayMaterial> replayMaterialList = getReplayMaterialList();

        if (replayMaterialList.isEmpty())
            return bbvReplayMaterialList;

        for (ReplayMaterial replayMaterial : replayMaterialList) {
            if (VODPRODUCTTYPE_SEGVOD.equalsIgnoreCase(replayMaterial.getType())
                    || VODPRODUCTTYPE_BBV.equalsIgnoreCase(replayMaterial.getType()))
                bbvReplayMaterialList.add(replayMaterial);
        }
        return bbvReplayMaterialList;
    }

    /**
     * Searches the sub-assets of every BBV material in order and returns the first material id
     * that contains the letter "L", or null when none does.
     */
    public String getBBVSegmentedMaterialId() {

        // We are looping through the bbv material list for the BBV
        // segmentedMaterialId
        List<MaterialData> bbvMaterialList = getBBVMaterialList();
        MaterialData material;
        if (bbvMaterialList != null && bbvMaterialList.size() > 0) {
            for (int counter = 0; counter < bbvMaterialList.size(); counter++) {
                material = bbvMaterialList.get(counter);
                if (material != null && material.getSubAssets() != null
                        && material.getSubAssets().size() > 0) {
                    for (SubAssets subAssets : material.getSubAssets()) {
                        if (subAssets != null
                                && !StringUtils.isNullOrEmpty(subAssets.getMaterialId())
                                && subAssets.getMaterialId().contains("L")) {
                            return subAssets.getMaterialId();
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Works like getAuthCode, but reads the blackout code from the same authorization.
     */
    public String getBlackoutCode() {
        AuthorizationData authorizationData = getAuthorizationData();
        return (authorizationData != null && authorizationData.getBlackoutCode() != null) ?
                authorizationData.getBlackoutCode() : "";
    }

    /**
     * Returns the categories of the first program entry only. Without content data or program
     * entries, the result is a new empty list.
     */
    public List<Category> getCategories() {
        if (contentServiceData != null && contentServiceData.getProgram() != null && !contentServiceData.getProgram().isEmpty()) {
            return contentServiceData.getProgram().get(0).getCategory();
        }
        return new LinkedList<Category>();
    }

    public int getChannelId() {
        return channelData != null ? channelData.getId() : 0;
    }

    /**
     * An empty long name is treated like a missing one, so the result is never null.
     */
    public String getChannelName() {
        return channelData != null && !TextUtils.isEmpty(channelData.getLongName()) ?
                channelData.getLongName() : "";
    }

    public String getChannelShortName() {
        return channelData != null && channelData.getShortName() != null ? channelData.getShortName() : "";
    }

    public String getChannelType() {
        return channelData != null && channelData.getChannelType() != null ? channelData.getChannelType() : "";
    }

    public ChannelData getChannelData() {
        return channelData == null ? null : channelData;
    }

    /**
     * Finds the earliest start time among all schedules under the content data's channels. If a
     * start on today's date covers the current moment, that start is returned straight away.
     * Otherwise the earliest start found is returned, then this instance's own schedule start, and
     * null when neither exists or parsing fails.
     */
    public Date getContentAirTime() {

        Date startTime = null;
        Date todayDate = new Date();
        SimpleDateFormat simpleDateFormat = FORMAT_SHORT;
        String todayString = simpleDateFormat.format(todayDate);
        String onWebStartTime = "";

        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData onwebChannelData : contentServiceData.getChannel()) {
                if (onwebChannelData.getLinear() != null && !onwebChannelData.getLinear().isEmpty()) {
                    for (LinearData linearData : onwebChannelData.getLinear()) {
                        if (linearData.getSchedules() != null && !linearData.getSchedules().isEmpty()) {
                            for (ScheduleData scheduleData : linearData.getSchedules()) {
                                if (!StringUtils.isNullOrEmpty(scheduleData.getStartTime())) {
                                    // Keeps the lexically smallest start string seen so far. With
                                    // a fixed-width format in one zone this is the earliest time:
                                    // for two starts on the same day at 18:30 and 20:00, the 18:30
                                    // string sorts first and replaces the 20:00 one.
                                    if (!StringUtils.isNullOrEmpty(onWebStartTime) && (onWebStartTime.compareToIgnoreCase(scheduleData.getStartTime()) > 0)) {
                                        onWebStartTime = scheduleData.getStartTime();
                                    } else if (StringUtils.isNullOrEmpty(onWebStartTime))
                                        onWebStartTime = scheduleData.getStartTime();

                                    // Only day matching is done here. todayString is the
                                    // FORMAT_SHORT form of the current day, so any start string
                                    // containing that day qualifies for the on-now check.
                                    if (!TextUtils.isEmpty(onWebStartTime) && onWebStartTime.contains(todayString)) {
                                        try {
                                            Date date = (FORMAT.parse(onWebStartTime));
                                            long systime = System.currentTimeMillis();
                                            long start_time = date.getTime();
                                            // Schedule durations are in minutes. For example, 30
                                            // minutes becomes 1,800 seconds and then 1,800,000 ms,
                                            // and the window is start inclusive to end exclusive.
                                            long end_time = start_time + TimeUnit.MILLISECONDS.convert(scheduleData.getDuration() * 60, TimeUnit.SECONDS);
                                            //checks if the program is currently airing
                                            boolean onNow = systime >= start_time && systime < end_time;
                                            if (onNow) {
                                                startTime = date;
                                                return startTime;
                                            }
                                        } catch (ParseException ex) {

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached when nothing covers the current moment. The earliest content-wide start wins
        // over this instance's own schedule start.
        if (!StringUtils.isNullOrEmpty(onWebStartTime)) {
            try {
                startTime = (FORMAT.parse(onWebStartTime));
            } catch (ParseException e) {
                return null;
            }
        } else if (scheduleData != null && scheduleData.getStartTime() != null) {
            try {
                startTime = (FORMAT.parse(scheduleData.getStartTime()));
            } catch (ParseException e) {
                return null;
            }
        } else {
            return null;
        }

        return startTime;
    }

    /**
     * Returns the first auth code other than NS, searching each channel's linear entries before
     * its non-linear materials and channels in list order. An NS or missing code never stops the
     * search.
     */
    public String getContentAuthCode() {
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData onwebChannelData : contentServiceData.getChannel()) {
                if (onwebChannelData.getLinear() != null && !onwebChannelData.getLinear().isEmpty()) {
                    for (LinearData linearData : onwebChannelData.getLinear()) {
                        if (linearData.getSchedules() != null && !linearData.getSchedules().isEmpty()) {
                            // A linear entry's own authorization is consulted only when that entry
                            // has schedules. If its code is missing or NS, that entry's schedules
                            // are searched one by one.
                            if (linearData.getAuthorization() != null && !StringUtils.isNullOrEmpty(linearData.getAuthorization().getAuthCode()) && !linearData.getAuthorization().getAuthCode().equalsIgnoreCase(AUTHCODE_NS)) {
                                return linearData.getAuthorization().getAuthCode();
                            } else {
                                for (ScheduleData scheduleData : linearData.getSchedules()) {
                                    if (scheduleData.getAuthorization() != null && !StringUtils.isNullOrEmpty(scheduleData.getAuthorization().getAuthCode()) && !scheduleData.getAuthorization().getAuthCode().equalsIgnoreCase(AUTHCODE_NS)) {
                                        return scheduleData.getAuthorization().getAuthCode();
                                    }
                                }
                            }
                        }
                    }
                }
                // Non-linear materials are checked after the linear entries of the same channel
                // and before the next channel.
                if (onwebChannelData.getNonLinear() != null && !onwebChannelData.getNonLinear().isEmpty()) {
                    for (NonLinearData nonLinearData : onwebChannelData.getNonLinear()) {
                        if (nonLinearData.getMaterial() != null && !nonLinearData.getMaterial().isEmpty()) {
                            for (MaterialData materialData : nonLinearData.getMaterial()) {
                                if (materialData.getAuthorization() != null && !StringUtils.isNullOrEmpty(materialData.getAuthorization().getAuthCode()) && !materialData.getAuthorization().getAuthCode().equalsIgnoreCase(AUTHCODE_NS)) {
                                    return materialData.getAuthorization().getAuthCode();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Also returned when there is no content data or no channels, which makes isSubscribed
        // report false unless it is short-circuited.
        return AUTHCODE_NS;
    }

    /**
     * Scans Stream materials across all channels and records whether any RENTAL or EST offer
     * exists. It also records whether anything is already watchable, either through a policy
     * authorization on an offer or through the material's own authorization.
     */
    public ContentAvailableType getContentAvailableType() {
        boolean watch = false, buy = false, rent = false;
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData onwebChannelData : contentServiceData.getChannel()) {
                if (onwebChannelData.getNonLinear() != null && !onwebChannelData.getNonLinear().isEmpty()) {
                    for (NonLinearData nonLinearData : onwebChannelData.getNonLinear()) {
                        if (nonLinearData.getMaterial() != null && !nonLinearData.getMaterial().isEmpty()) {
                            for (MaterialData materialData : nonLinearData.getMaterial()) {
                                String productType = materialData.getVodProductType();
                                if (VODPRODUCTTYPE_STEAM.equalsIgnoreCase(productType)) {
                                    final List<AvailabilityInfoData> availabilityInfo = materialData.getAvailabilityInfo();
                                    if (availabilityInfo != null && !availabilityInfo.isEmpty()) {
                                        for (final AvailabilityInfoData availabilityInfoData : availabilityInfo) {
                                            String type = availabilityInfoData.getPpvType();
                                            // A rental offer marks the title as rentable. If the
                                            // offer already carries policy authorizations, it has
                                            // been acquired, so the title is also watchable. EST
                                            // offers below follow the same rule for buying.
                                            if ("RENTAL".equalsIgnoreCase(type)) {
                                                rent = true;
                                                final List<PolicyAuthorizationData> policyAuthorizationDatas = availabilityInfoData.getPolicyAuthorization();
                                                if (policyAuthorizationDatas != null && !policyAuthorizationDatas.isEmpty()) {
                                                    watch = true;
                                                }
                                            } else if ("EST".equalsIgnoreCase(type)) {
                                                buy = true;
                                                final List<PolicyAuthorizationData> policyAuthorizationDatas = availabilityInfoData.getPolicyAuthorization();
                                                if (policyAuthorizationDatas != null && !policyAuthorizationDatas.isEmpty()) {
                                                    watch = true;
                                                }
                                            }
                                        }
                                    }
                                    // The material authorization is checked only while nothing is
                                    // watchable yet. Once watch is true it stays true for the rest
                                    // of the scan.
                                    if (!watch) {
                                        final AuthorizationData authorizationData = materialData.getAuthorization();
                                        // Counts as watchable when streaming is authorized, or
                                        // when the code is PPV_AUTH and non-linear playback is
                                        // also authorized.
                                        watch = authorizationData != null && (authorizationData.isStreamingAuth() ||
                                                (AUTHCODE_PPVAUTH.equalsIgnoreCase(authorizationData.getAuthCode()) && authorizationData.isNonLinearAuth()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Watch takes precedence over buy and rent. Example: one EST offer and one RENTAL offer,
        // neither with policy authorizations, and no streaming authorization, give BUY_OR_RENT.
        // When no offer is found at all, the default is WATCH.
        if (watch) {
            return ContentAvailableType.WATCH;
        } else if (buy && rent) {
            return ContentAvailableType.BUY_OR_RENT;
        } else if (buy) {
            return ContentAvailableType.BUY;
        } else if (rent) {
            return ContentAvailableType.RENT;
        } else {
            return ContentAvailableType.WATCH;
        }
    }

    /**
     * Mirrors getContentAuthCode but for blackout codes. It returns the first code that is not BO,
     * and returns NBO when none is found.
     */
    public String getContentBlackedOut() {
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData onwebChannelData : contentServiceData.getChannel()) {
                if (onwebChannelData.getLinear() != null && !onwebChannelData.getLinear().isEmpty()) {
                    for (LinearData linearData : onwebChannelData.getLinear()) {
                        if (linearData.getSchedules() != null && !linearData.getSchedules().isEmpty()) {
                            if (linearData.getAuthorization() != null && !StringUtils.isNullOrEmpty(linearData.getAuthorization().getBlackoutCode()) && !linearData.getAuthorization().getBlackoutCode().equalsIgnoreCase(BLACKOUTCODE_BO)) {
                                return linearData.getAuthorization().getBlackoutCode();
                            } else {
                                for (ScheduleData scheduleData : linearData.getSchedules()) {
                                    if (scheduleData.getAuthorization() != null && !StringUtils.isNullOrEmpty(scheduleData.getAuthorization().getBlackoutCode()) && !scheduleData.getAuthorization().getBlackoutCode().equalsIgnoreCase(BLACKOUTCODE_BO)) {
                                        return scheduleData.getAuthorization().getBlackoutCode();
                                    }
                                }
                            }
                        }
                    }
                }
                if (onwebChannelData.getNonLinear() != null && !onwebChannelData.getNonLinear().isEmpty()) {
                    for (NonLinearData nonLinearData : onwebChannelData.getNonLinear()) {
                        if (nonLinearData.getMaterial() != null && !nonLinearData.getMaterial().isEmpty()) {
                            for (MaterialData materialData : nonLinearData.getMaterial()) {
                                if (materialData.getAuthorization() != null && !StringUtils.isNullOrEmpty(materialData.getAuthorization().getBlackoutCode()) && !materialData.getAuthorization().getBlackoutCode().equalsIgnoreCase(BLACKOUTCODE_BO)) {
                                    return materialData.getAuthorization().getBlackoutCode();
                                }
                            }
                        }
                    }
                }
            }
        }

        return BLACKOUTCODE_NBO;
    }

    /**
     * True as soon as any content channel's policy flags dynamic blackout or geo location. A
     * channel without such flags is then looked up by id in the application's channel map, where
     * only the dynamic blackout flag counts.
     */
    public boolean getContentDynamicBlackedOut() {
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData onwebChannelData : contentServiceData.getChannel()) {
                if (onwebChannelData.getPolicyAttrInfo() != null &&
                        (onwebChannelData.getPolicyAttrInfo().isStreamingDynamicBO() ||
                                onwebChannelData.getPolicyAttrInfo().isStreamingGeoLocation())) {
                    return true;
                } else {
                    int channelId = onwebChannelData.getId();
                    try {
                        // Any exception from the application lookup is ignored and the loop moves
                        // on to the next channel.
                        Channel channel = GenieGoApplication.getChannelsById().get(channelId);
                        if (channel != null && channel.getPolicyAttrInfo() != null &&
                                channel.getPolicyAttrInfo().isStreamingDynamicBO()) {
                            return true;
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
        return false;
    }

    /**
     * Uses the first non-empty content id from material, then schedule, then content data, and an
     * empty string otherwise.
     */
    public String getContentId() {
        return materialData != null && !TextUtils.isEmpty(materialData.getContentId()) ?
                materialData.getContentId() : scheduleData != null && !TextUtils.isEmpty(scheduleData.getContentId()) ?
                scheduleData.getContentId() : contentServiceData != null && contentServiceData.getContentId() != null ?
                contentServiceData.getContentId() : "";
    }

    /**
     * Uses the first channel that has a non-null non-linear list, even an empty one, together with
     * at least one logo. Returns 0 when no channel qualifies.
     */
    public int getContentLogoIndex() {
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData channelData : contentServiceData.getChannel()) {
                if (channelData.getNonLinear() != null && channelData.getLogo() != null && !channelData.getLogo().isEmpty()) {
                    return channelData.getLogo().get(0).getLogoIndex();
                }
            }
        }
        return 0;
    }

    /**
     * Returns the major number of the first channel with a non-null non-linear list, even an empty
     * one, and 0 when there is none.
     */
    public int getContentMajorChannelNumber() {
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData channelData : contentServiceData.getChannel()) {
                if (channelData.getNonLinear() != null) {
                    return channelData.getMajorChannelNumber();
                }
            }
        }
        return 0;
    }

    /**
     * Returns the first non-empty publish-end value found in any material's rights under the
     * content data. Unlike getPublishEnd, it does not look at this instance's own material.
     */
    public String getContentPublishEnd() {
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData onwebChannelData : contentServiceData.getChannel()) {
                if (onwebChannelData.getNonLinear() != null && !onwebChannelData.getNonLinear().isEmpty()) {
                    for (NonLinearData nonLinearData : onwebChannelData.getNonLinear()) {
                        if (nonLinearData.getMaterial() != null && !nonLinearData.getMaterial().isEmpty()) {
                            for (MaterialData materialData : nonLinearData.getMaterial()) {
                                if (materialData.getRight() != null && !materialData.getRight().isEmpty()) {
                                    for (RightData rightData : materialData.getRight()) {
                                        if (!StringUtils.isNullOrEmpty(rightData.getPublishEnd())) {
                                            return rightData.getPublishEnd();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    public List<ContentImageData> getContentImage() {
        return contentServiceData == null || contentServiceData.getContentImage() == null ? new LinkedList<ContentImageData>() : contentServiceData.getContentImage();
    }

    public ContentServiceData getContentServiceData() {
        return contentServiceData == null ? null : contentServiceData;
    }

    public List<Credit> getCredit() {
        return contentServiceData != null && contentServiceData.getCredit() != null ? contentServiceData.getCredit() : new LinkedList<Credit>();
    }

    /**
     * Falls back to the series description when the content has no description, and to an empty
     * string when neither exists.
     */
    public String getDescription() {
        return contentServiceData != null && contentServiceData.getDescription() != null ?
                contentServiceData.getDescription() : contentServiceData != null && contentServiceData.getSeriesDescription() != null ?
                contentServiceData.getSeriesDescription() : "";
    }

    /**
     * The schedule dimension takes precedence over the material dimension.
     */
    public String getDimension() {
        return scheduleData != null && scheduleData.getDimension() != null ? scheduleData.getDimension() : materialData != null && materialData.getDimension() != null ? materialData.getDimension() : "";
    }

    public List<String> getDimensions() {
        return contentServiceData == null || contentServiceData.getDimensions() == null || contentServiceData.getDimensions().isEmpty() ? new LinkedList<String>() : contentServiceData.getDimensions();
    }

    /**
     * Material data decides when present. Otherwise the first replay material of the schedule
     * decides, and the result is false when neither exists.
     */
    public boolean getDisableFF() {
        if (materialData != null) {
            return materialData.isDisableff();
        } else if (scheduleData != null && scheduleData.getReplayMaterials() != null && !scheduleData.getReplayMaterials().isEmpty()) {
            return scheduleData.getReplayMaterials().get(0).isDisableFF();
        }

        return false;
    }

    /**
     * Material durations are in seconds and schedule durations in minutes. For example, material
     * with 5,400 seconds gives 90, and 119 seconds gives 1 because of integer division.
     */
    public int getDuration() {
        return materialData != null ? materialData.getDuration() / 60 : scheduleData != null ? scheduleData.getDuration() : 0;
    }

    /**
     * The opposite conversion: a schedule of 30 minutes gives 1,800 seconds, while a material
     * duration is returned unchanged.
     */
    public int getDurationInSeconds() {
        return materialData != null ? materialData.getDuration() : scheduleData != null ? scheduleData.getDuration() * 60 : 0;
    }

    /**
     * Takes the first licensing entry of the first policy authorization on the availability chosen
     * by getAvailibilityInfo. Returns an empty string at any missing step.
     */
    public String getExpirationDate() {
        AvailabilityInfoData availabilityInfoData = getAvailibilityInfo();

        if (availabilityInfoData != null && availabilityInfoData.getPolicyAuthorization() != null && !availabilityInfoData.getPolicyAuthorization().isEmpty()) {
            PolicyAuthorizationData policyAuthorizationData = availabilityInfoData.getPolicyAuthorization().get(0);
            if (policyAuthorizationData.getLicensingInfo() != null && !policyAuthorizationData.getLicensingInfo().isEmpty()) {
                LicensingInfoData licensingInfoData = policyAuthorizationData.getLicensingInfo().get(0);

                if (licensingInfoData.getExpirationDate() != null) {
                    return licensingInfoData.getExpirationDate();
                }
            }
        }

        return "";
    }

    public FacData getFac() {
        return contentServiceData != null && contentServiceData.getFac() != null ? contentServiceData.getFac() : null;
    }

    /**
     * Searches Stream materials for a Streaming availability whose policy has the STREAMING
     * action. The first such policy with licensing data ends the search.
     */
    public String getFirstViewingForStreaming() {
        String firstViewedDate = "";
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData onwebChannelData : contentServiceData.getChannel()) {
                if (onwebChannelData.getNonLinear() != null && !onwebChannelData.getNonLinear().isEmpty()) {
                    for (NonLinearData nonLinearData : onwebChannelData.getNonLinear()) {
                        if (nonLinearData.getMaterial() != null && !nonLinearData.getMaterial().isEmpty()) {
                            for (MaterialData materialData : nonLinearData.getMaterial()) {
                                String productType = materialData.getVodProductType();
                                if (VODPRODUCTTYPE_STEAM.equalsIgnoreCase(productType)) {
                                    final List<AvailabilityInfoData> availabilityInfo = materialData.getAvailabilityInfo();
                                    if (availabilityInfo != null && !availabilityInfo.isEmpty()) {
                                        for (final AvailabilityInfoData availabilityInfoData : availabilityInfo) {
                                            String type = availabilityInfoData.getAvailType();
                                            if (AVAILTYPE_STREAM.equalsIgnoreCase(type)) {
                                                // we are looking to get the licensing info for watchnow media program
                                                List<PolicyAuthorizationData> policyAuthorizationData = availabilityInfoData.getPolicyAuthorization();
                                                if (policyAuthorizationData != null && !policyAuthorizationData.isEmpty()) {
                                                    for (PolicyAuthorizationData authorizationData : policyAuthorizationData) {
                                                        if ("STREAMING".equalsIgnoreCase(authorizationData.getActionType())) {
                                                            // getting licensing data from authorizationData available for streaming
                                                            List<LicensingInfoData> licensingInfo = authorizationData.getLicensingInfo();
                                                            if (licensingInfo != null && licensingInfo.size() > 0) {
                                                                // Returns the first licensing entry's first viewed
                                                                // date as stored, so the result may be null even
                                                                // though the default is an empty string.
                                                                return licensingInfo.get(0).getFirstViewedDate();
                                                            }

                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return firstViewedDate;
    }

    /**
     * Returns the popcorn image only when it is non-empty, and an empty string otherwise.
     */
    public String getFlixsterImg() {
        if (contentServiceData != null) {
            final Review review = contentServiceData.getReview();
            if (review != null) {
                FlixsterData flixsterData = review.getFlixsterData();
                if (flixsterData != null) {
                    if (!StringUtils.isNullOrEmpty(flixsterData.getPopcornImg())) {
                        return flixsterData.getPopcornImg();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns 0 when there is no content data, no review or no Flixster data.
     */
    public int getFlixsterScore() {
        if (contentServiceData != null) {
            final Review review = contentServiceData.getReview();
            if (review != null) {
                FlixsterData flixsterData = review.getFlixsterData();
                if (flixsterData != null) {
                    return flixsterData.getAudienceScore();
                }
            }
        }
        return 0;
    }

    /**
     * Material format takes precedence over schedule format; empty values count as missing, so the
     * result is never null.
     */
    public String getFormat() {
        return materialData != null && !TextUtils.isEmpty(materialData.getFormat()) ? materialData.getFormat() :
                scheduleData != null && !TextUtils.isEmpty(scheduleData.getFormat()) ? scheduleData.getFormat() : "";
    }

    /**
     * Cache of the content's non-linear and linear format names, filled by loadFormats and
     * searched by isContent1080p, isContentHD and isContentSD.
     */
    private List<String> formats;

    /**
     * Returns at once when the cache already has entries. An empty cache is rebuilt on every call,
     * so content without formats is re-read each time. Non-linear formats are added before linear
     * ones, duplicates included. The method returns true on every path.
     */
    public boolean loadFormats() {
        if (formats != null && !formats.isEmpty())
            return true;

        formats = new ArrayList<>();

        if (contentServiceData != null) {
            if (contentServiceData.getNonLinearFormat() != null && !contentServiceData.getNonLinearFormat().isEmpty()) {
                formats.addAll(contentServiceData.getNonLinearFormat());
            }

            if (contentServiceData.getLinearFormat() != null && !contentServiceData.getLinearFormat().isEmpty()) {
                formats.addAll(contentServiceData.getLinearFormat());
            }
        }

        return true;
    }

    public boolean getFirstAiring() {
        return scheduleData != null ? scheduleData.isFirstAiring() : false;
    }

    public boolean getFirstRun() {

        return contentServiceData != null ?
                contentServiceData.getFirstRun() : false;
    }

    /**
     * Takes the genre of the first CSM2 review entry only, and returns an empty string when there
     * are none.
     */
    public String getGenre() {
        if (contentServiceData != null && contentServiceData.getReview() != null && contentServiceData.getReview().getCSM2Data() != null && !contentServiceData.getReview().getCSM2Data().isEmpty()) {
            return contentServiceData.getReview().getCSM2Data().get(0).getGenre();
        }
        return "";
    }

    public String getGridViewImageUrl() {
        return contentServiceData != null && contentServiceData.getGridViewImageUrl() != null ?
                contentServiceData.getGridViewImageUrl() : "";
    }

    public boolean getHiddenChlFlag() {
        return linearData != null ?
                linearData.getHiddenChlFlag() : false;
    }

    public String getListViewImageUrl() {
        return contentServiceData != null && contentServiceData.getListViewImageUrl() != null ?
                contentServiceData.getListViewImageUrl() : "";
    }

    /**
     * Returns the first ANDROID entry, ignoring case, that has a non-empty URL. Entries for other
     * devices are skipped.
     */
    public String getHuluDeviceUri() {
        if (materialData == null) return "";

        List<DeviceUrl> deviceUrls = materialData.getDeviceUrl();

        if (deviceUrls == null || deviceUrls.isEmpty())  return "";

        for(DeviceUrl deviceUrl : deviceUrls) {
            if("ANDROID".equalsIgnoreCase(deviceUrl.getDevice()) && !TextUtils.isEmpty(deviceUrl.getUrl())) {
                return deviceUrl.getUrl();
            }
        }

        return "";
    }

    /**
     * Schedule live-tape-delay value first, then the content value, else an empty string.
     */
    public String getLiveTapeDelay() {
        return scheduleData != null && scheduleData.getLtd() != null ?
                scheduleData.getLtd() : contentServiceData != null && contentServiceData.getLTD() != null ? contentServiceData.getLTD() : "";
    }

    public List<String> getLinearFormat() {
        return contentServiceData != null && contentServiceData.getLinearFormat() != null ? contentServiceData.getLinearFormat() : new LinkedList<String>();
    }

    /**
     * The schedule code wins when non-empty, then the linear code. This result drives
     * isInHomeChannel and isPrimaryLiveStreamingAllowed.
     */
    public String getLiveStreaming() {
        return scheduleData != null && !StringUtils.isNullOrEmpty(scheduleData.getLiveStreaming()) ?
                scheduleData.getLiveStreaming() : linearData != null && !StringUtils.isNullOrEmpty(linearData.getLiveStreaming()) ?
                linearData.getLiveStreaming() : "";
    }

    /**
     * Only a Stream material with a streaming rental offer is considered, and within it the first
     * policy whose action is download. The value is returned as stored, with an empty string when
     * nothing matches.
     */
    public String getLockedOnDevice() {
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData onwebChannelData : contentServiceData.getChannel()) {
                if (onwebChannelData.getNonLinear() != null && !onwebChannelData.getNonLinear().isEmpty()) {
                    for (NonLinearData nonLinearData : onwebChannelData.getNonLinear()) {
                        if (nonLinearData.getMaterial() != null && !nonLinearData.getMaterial().isEmpty()) {
                            for (MaterialData materialData : nonLinearData.getMaterial()) {
                                String productType = materialData.getVodProductType();
                                if (VODPRODUCTTYPE_STEAM.equalsIgnoreCase(productType)) {
                                    final List<AvailabilityInfoData> availabilityInfo = materialData.getAvailabilityInfo();
                                    if (availabilityInfo != null && !availabilityInfo.isEmpty()) {
                                        for (final AvailabilityInfoData availabilityInfoData : availabilityInfo) {
                                            String type = availabilityInfoData.getAvailType();
                                            if ("streaming".equalsIgnoreCase(type)) {
                                                String ppvType = availabilityInfoData.getPpvType();
                                                if ("rental".equalsIgnoreCase(ppvType)) {
                                                    // we are looking to get the licensing info for watchnow media program
                                                    List<PolicyAuthorizationData> policyAuthorizationData = availabilityInfoData.getPolicyAuthorization();
                                                    if (policyAuthorizationData != null && !policyAuthorizationData.isEmpty()) {
                                                        for (PolicyAuthorizationData authorizationData : policyAuthorizationData) {
                                                            if ("download".equalsIgnoreCase(authorizationData.getActionType())) {
                                                                return authorizationData.getLockedOnDevice();
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same search as getFirstViewingForStreaming, but it returns the locker id of the first
     * STREAMING policy, whether or not licensing data exists.
     */
    public String getLockerId() {
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData onwebChannelData : contentServiceData.getChannel()) {
                if (onwebChannelData.getNonLinear() != null && !onwebChannelData.getNonLinear().isEmpty()) {
                    for (NonLinearData nonLinearData : onwebChannelData.getNonLinear()) {
                        if (nonLinearData.getMaterial() != null && !nonLinearData.getMaterial().isEmpty()) {
                            for (MaterialData materialData : nonLinearData.getMaterial()) {
                                String productType = materialData.getVodProductType();
                                if (VODPRODUCTTYPE_STEAM.equalsIgnoreCase(productType)) {
                                    List<AvailabilityInfoData> availabilityInfo = materialData.getAvailabilityInfo();
                                    if (availabilityInfo != null && !availabilityInfo.isEmpty()) {
                                        for (final AvailabilityInfoData availabilityInfoData : availabilityInfo) {
                                            String type = availabilityInfoData.getAvailType();
                                            if (AVAILTYPE_STREAM.equalsIgnoreCase(type)) {
                                                // we are looking to get the licensing info for watchnow media program
                                                List<PolicyAuthorizationData> policyAuthorizationData = availabilityInfoData.getPolicyAuthorization();
                                                if (policyAuthorizationData != null && !policyAuthorizationData.isEmpty()) {
                                                    for (PolicyAuthorizationData authorizationData : policyAuthorizationData) {
                                                        if ("STREAMING".equalsIgnoreCase(authorizationData.getActionType())) {
                                                            return authorizationData.getLockerId();
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return "";
    }

    public List<LogoData> getLogo() {
        return channelData != null && channelData.getLogo() != null ? channelData.getLogo() : new LinkedList<LogoData>();
    }

    /**
     * Uses only the first logo of this instance's channel, and 0 when the channel has no logos.
     */
    public int getLogoIndex() {
        return channelData != null && channelData.getLogo() != null && !channelData.getLogo().isEmpty() ? channelData.getLogo().get(0).getLogoIndex() : 0;

    }

    public String getMaterialId() {
        return materialData != null && materialData.getMaterialId() != null ?
                materialData.getMaterialId() : "";
    }

    public int getMajorChannelNumber() {
        return channelData != null ?
                channelData.getMajorChannelNumber() : 0;

    }

    public String getMainCategory() {
        return contentServiceData != null && contentServiceData.getMainCategory() != null ?
                contentServiceData.getMainCategory() : "";
    }

    public int getMinorChannelNumber() {
        return channelData != null ?
                channelData.getMinorChannelNumber() : 0;

    }

    public NonLinearData getNonLinearData() {
        return nonLinearData == null ? null : nonLinearData;
    }

    public List<String> getNonLinearFormat() {
        return contentServiceData != null && contentServiceData.getNonLinearFormat() != null ? contentServiceData.getNonLinearFormat() : new LinkedList<String>();
    }

    public String getOriginalAirDate() {
        return contentServiceData != null && contentServiceData.getOriginalAirDate() != null ?
                contentServiceData.getOriginalAirDate() : "";
    }

    /**
     * Channel source takes precedence over content source.
     */
    public String getPGSource() {
        return channelData != null && channelData.getPgSource() != null ? channelData.getPgSource() :
                contentServiceData != null && contentServiceData.getPGSource() != null ? contentServiceData.getPGSource() : "";
    }

    /**
     * Gets the rating of the a program instance as a float.
     *
     * @return Star rating in float format
     */
    public float getParsedStarRating() {
        // The content's star rating string is tried first; the CSM2 review rating is used only
        // when it is missing.
        String starRating = getStarRating();
        if (StringUtils.isNullOrEmpty(starRating)) {
            final Review rev = getReview(); //Only applies to On-Web programs
            if (rev == null || rev.getCSM2Data() == null || rev.getCSM2Data().size() <= 0) {
                return 0.0F;
            }
            final List<CSM2ReviewData> reviewsFromWeb = rev.getCSM2Data();
            CSM2ReviewData cSM2ReviewData = reviewsFromWeb.get(0);
            if (cSM2ReviewData == null || TextUtils.isEmpty(cSM2ReviewData.getStarRating())) {
                return 0.0F;
            }
            // The CSM2 rating is parsed as a number. Text that is not numeric throws
            // NumberFormatException to the caller.
            return Float.parseFloat(cSM2ReviewData.getStarRating());
        }
        if (TextUtils.isEmpty(starRating)) {
            return 0.0F;
        } else {
            // The length of the star string is the rating. Example: "***" gives 3.0 and "***+"
            // gives 3.5. Any other final character gives 0.
            int totalCount = starRating.length();
            if (starRating.substring(totalCount - 1, totalCount).equals("*"))
                return totalCount;
            else if (starRating.substring(totalCount - 1, totalCount).equals("+"))
                return (float) (totalCount - 0.5);
            else
                return 0.0F;
        }
    }

    /**
     * A positive value set through setPausePointDuration wins. Otherwise the schedule duration in
     * minutes is used, and 0 without a schedule.
     */
    public int getPausePointDuration() {
        if (mPausePointDuration > 0)
            return mPausePointDuration;

        return (scheduleData != null) ? scheduleData.getDuration() : 0;
    }

    /**
     * Unlike the streaming lookups, this does not filter by product or availability type. It
     * returns the policy id of the first download-action policy found anywhere under the content
     * data.
     */
    public String getPolicyId() {
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData channelData : contentServiceData.getChannel()) {
                if (channelData.getNonLinear() != null && !channelData.getNonLinear().isEmpty()) {
                    for (NonLinearData nonLinearData : channelData.getNonLinear()) {
                        if (nonLinearData.getMaterial() != null && !nonLinearData.getMaterial().isEmpty()) {
                            for (MaterialData materialData : nonLinearData.getMaterial()) {
                                // checking for the availability info.
                                List<AvailabilityInfoData> availabilityInfo = materialData.getAvailabilityInfo();
                                if (availabilityInfo != null && !availabilityInfo.isEmpty()) {
                                    for (final AvailabilityInfoData availabilityInfoData : availabilityInfo) {
                                        List<PolicyAuthorizationData> policyAuthorizationData = availabilityInfoData.getPolicyAuthorization();
                                        if (policyAuthorizationData != null && !policyAuthorizationData.isEmpty()) {
                                            // we will get the policy id for only download type
                                            for (PolicyAuthorizationData authorizationData : policyAuthorizationData) {
                                                if ("download".equalsIgnoreCase(authorizationData.getActionType())) {
                                                    return authorizationData.getPolicyId();
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return "";
    }

    /**
     * Price of the availability chosen by getAvailibilityInfo, or 0.0 when none applies.
     */
    public double getPrice() {
        AvailabilityInfoData availabilityInfoData = getAvailibilityInfo();
        if (availabilityInfoData != null) {
            return availabilityInfoData.getPrice();
        }
        return 0.0;
    }

    /**
     * Schedule program id first; otherwise the id of the first program entry in the content data.
     */
    public String getProgramId() {
        return scheduleData != null && !StringUtils.isNullOrEmpty(scheduleData.getProgramId()) ?
                scheduleData
                        .getProgramId() : contentServiceData != null
                && contentServiceData.getProgram() != null
                && !contentServiceData.getProgram().isEmpty() ?
                contentServiceData.getProgram().get(0).getProgramID() : "";
    }

    public Object getProgramInstanceType() {
        return instanceType;
    }

    public String getProgType() {
        return contentServiceData != null && contentServiceData.getProgType() != null ?
                contentServiceData.getProgType() : "";
    }

    public String getProviderDesc() {
        return nonLinearData != null && nonLinearData.getProviderDesc() != null ?
                nonLinearData.getProviderDesc() : "";
    }

    public String getProviderId() {
        return nonLinearData != null && !TextUtils.isEmpty(nonLinearData.getProviderId()) ?
                nonLinearData.getProviderId() : "";
    }

    public String getProviderName() {
        return nonLinearData != null && nonLinearData.getProviderName() != null ?
                nonLinearData.getProviderName() : "";
    }

    public String getPriceRange() {
        return contentServiceData != null && contentServiceData.getPriceRange() != null ?
                contentServiceData.getPriceRange() : "";
    }

    /**
     * Only the first rights entry of this instance's own material is read; there is no fallback to
     * other materials.
     */
    public String getPublishEnd() {
        if (materialData != null && materialData.getRight() != null && !materialData.getRight().isEmpty() && materialData.getRight().get(0).getPublishEnd() != null) {
            return materialData.getRight().get(0).getPublishEnd();
        }
        return "";
    }

    public String getPublishStart() {

        // The first rights entry of the instance's own material is tried before the content-wide
        // search below.
        if (materialData != null && materialData.getRight() != null && !materialData.getRight().isEmpty() && materialData.getRight().get(0).getPublishStart() != null) {
            return materialData.getRight().get(0).getPublishStart();
        }

        // if we can't get the publish date from material data then we look into the non linear data to find any right data associated with the
        // non_linear.material.

        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData onwebChannelData : contentServiceData.getChannel()) {
                if (onwebChannelData.getNonLinear() != null && !onwebChannelData.getNonLinear().isEmpty()) {
                    for (NonLinearData nonLinearData : onwebChannelData.getNonLinear()) {
                        if (nonLinearData.getMaterial() != null && !nonLinearData.getMaterial().isEmpty()) {
                            for (MaterialData materialData : nonLinearData.getMaterial()) {
                                if (materialData.getRight() != null && !materialData.getRight().isEmpty()) {
                                    for (RightData rightData : materialData.getRight()) {
                                        if (!StringUtils.isNullOrEmpty(rightData.getPublishStart())) {
                                            return rightData.getPublishStart();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return "";
    }

    public String getPrimaryImageUrl() {
        return contentServiceData != null && contentServiceData.getPrimaryImageUrl() != null ?
                contentServiceData.getPrimaryImageUrl() : "";
    }

    public String getRating() {
        return contentServiceData != null && contentServiceData.getRating() != null ? contentServiceData.getRating() : "";
    }

    public String getReleaseDate() {
        return contentServiceData != null && contentServiceData.getReleaseDate() != null ? contentServiceData.getReleaseDate() : "";
    }

    /**
     * Returns the material id of the first sub-asset typed exactly SEGVOD, and an empty string
     * otherwise.
     */
    public String getSegmentedMaterialId() {

        if (materialData != null && materialData.getSubAssets() != null && !materialData.getSubAssets().isEmpty()) {
            for (SubAssets subAssets : materialData.getSubAssets()) {
                String type = subAssets.getSubAssetType();
                if (type != null && type.equals(SEGMENTED_VOD) && subAssets.getMaterialId() != null) {
                    return subAssets.getMaterialId();
                }
            }
        }
        return "";
    }

    /**
     * Takes the first four characters of the release date as the year. This requires
     * contentServiceData to be non-null and the date to be at least four characters long,
     * otherwise an exception is thrown.
     */
    public String getReleaseYear() {
        return contentServiceData.getReleaseDate() == null ? "" : contentServiceData.getReleaseDate().substring(0, 4);
    }

    /**
     * Returns the price of the first EST offer found on a Stream material, and 0.0 when there is
     * none.
     */
    public double getPurchasePrice() {
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData channelData : contentServiceData.getChannel()) {
                if (channelData.getNonLinear() != null && !channelData.getNonLinear().isEmpty()) {
                    for (NonLinearData nonLinearData : channelData.getNonLinear()) {
                        if (nonLinearData.getMaterial() != null && !nonLinearData.getMaterial().isEmpty()) {
                            for (MaterialData materialData : nonLinearData.getMaterial()) {
                                if ("stream".equalsIgnoreCase(materialData.getVodProductType())) {
                                    List<AvailabilityInfoData> availabilityInfo = materialData.getAvailabilityInfo();
                                    if (availabilityInfo != null && !availabilityInfo.isEmpty()) {
                                        for (AvailabilityInfoData infoData : availabilityInfo) {
                                            String ppvType = infoData.getPpvType();
                                            if ("est".equalsIgnoreCase(ppvType)) {
                                                return infoData.getPrice();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return 0.0;
    }

    public String getPurchaseType() {
        // Holds the last ppv type seen when no subscription or streaming entry matches
        String purchaseType = "";
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData channelData : contentServiceData.getChannel()) {
                if (channelData.getNonLinear() != null && !channelData.getNonLinear().isEmpty()) {
                    for (NonLinearData nonLinearData : channelData.getNonLinear()) {
                        if (nonLinearData.getMaterial() != null && !nonLinearData.getMaterial().isEmpty()) {
                            for (MaterialData materialData : nonLinearData.getMaterial()) {
                                List<AvailabilityInfoData> availabilityInfo = materialData.getAvailabilityInfo();
                                if (availabilityInfo != null && !availabilityInfo.isEmpty()) {
                                    for (AvailabilityInfoData infoData : availabilityInfo) {
                                        purchaseType = infoData.getPpvType();
                                        String availType = infoData.getAvailType();
                                        // Stops at the first subscription offer or at the first
                                        // Streaming availability, whatever its ppv type. That type
                                        // may itself be null.
                                        if ("subscription".equalsIgnoreCase(purchaseType) || AVAILTYPE_STREAM.equalsIgnoreCase(availType)) {
                                            return purchaseType;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return purchaseType;
    }

    /**
     * Channel policy first; otherwise the application's channel map by channel id. Exceptions from
     * that lookup give 0.
     */
    public int getRecheckInterval() {
        if (channelData != null && channelData.getPolicyAttrInfo() != null) {
            return channelData.getPolicyAttrInfo().getReCheckInterval();
        }
        int channelId = getChannelId();

        try {
            Channel channel = GenieGoApplication.getChannelsById().get(channelId);
            if (channel != null && channel.getPolicyAttrInfo() != null) {
                return channel.getPolicyAttrInfo().getReCheckInterval();
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Whole hours by integer division. For example, 150 rental minutes gives 2, and 59 gives 0.
     */
    public int getRentalHours() {
        int rentalMins = getRentalMinutes();

        return rentalMins != 0 ? rentalMins / 60 : 0;
    }

    /**
     * Rental minutes from the availability chosen by getAvailibilityInfo, or 0 when none applies.
     */
    public int getRentalMinutes() {
        AvailabilityInfoData availabilityInfo = getAvailibilityInfo();

        if (availabilityInfo != null) {
            return availabilityInfo.getRntlMin();
        }
        return 0;
    }

    /**
     * Same search as getPurchasePrice, but it returns the price of the first rental offer.
     */
    public double getRentalPrice() {
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData channelData : contentServiceData.getChannel()) {
                if (channelData.getNonLinear() != null && !channelData.getNonLinear().isEmpty()) {
                    for (NonLinearData nonLinearData : channelData.getNonLinear()) {
                        if (nonLinearData.getMaterial() != null && !nonLinearData.getMaterial().isEmpty()) {
                            for (MaterialData materialData : nonLinearData.getMaterial()) {
                                if ("stream".equalsIgnoreCase(materialData.getVodProductType())) {
                                    List<AvailabilityInfoData> availabilityInfo = materialData.getAvailabilityInfo();
                                    if (availabilityInfo != null && !availabilityInfo.isEmpty()) {
                                        for (AvailabilityInfoData infoData : availabilityInfo) {
                                            String ppvType = infoData.getPpvType();
                                            if ("rental".equalsIgnoreCase(ppvType)) {
                                                return infoData.getPrice();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        return 0.0;
    }

    /**
     * Unlike isReplay, this falls back from material to schedule to linear data.
     */
    public boolean getReplay() {
        if (materialData != null) {
            return materialData.isReplay();
        } else if (scheduleData != null) {
            return scheduleData.isReplay();
        } else if (linearData != null) {
            return linearData.getReplay();
        }
        return false;
    }

    /*
        Returns ReplayMaterial list from schedule data object
     */
    public List<ReplayMaterial> getReplayMaterialList() {
        if (scheduleData != null && scheduleData.getReplayMaterials() != null) {
            return scheduleData.getReplayMaterials();
        }
        return new LinkedList<>();
    }

    /**
     * Returns a new empty Review instead of null, so getParsedStarRating can read it without a
     * null check.
     */
    public Review getReview() {
        return contentServiceData != null && contentServiceData.getReview() != null ? contentServiceData.getReview() : new Review();
    }

    public long getPausePoint() {
        return mPausePoint;
    }

    public int getRunLength() {
        return contentServiceData != null ? contentServiceData.getRunLength() : 0;
    }

    public int getSeasonNumber() {
        return contentServiceData != null ? contentServiceData.getSeasonNumber() : 0;
    }

    public int getSeriesCount() {
        return contentServiceData != null ? contentServiceData.getSeriesCount() : 0;
    }

    public int getEpisodeNumber() {
        return contentServiceData != null ? contentServiceData.getEpisodeNumber() : 0;
    }

    public String getEpisodeTitle() {
        return contentServiceData != null && contentServiceData.getEpisodeTitle() != null ?
                contentServiceData.getEpisodeTitle() : "";
    }

    public int getSeriesId() {
        return contentServiceData != null ? contentServiceData.getSeriesId() : 0;
    }

    public String getSeriesDescription() {
        return contentServiceData != null && contentServiceData.getSeriesDescription() != null ?
                contentServiceData.getSeriesDescription() : "";
    }

    /**
     * The secondary channel id is stored as text. A missing or non-numeric value throws inside the
     * try and gives 0.
     */
    public int getSecondaryChannelId() {
        if (linearData != null) {
            try {
                return Integer.parseInt(linearData.getSecondaryChannelId());
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * The schedule value wins only when non-empty, while the linear value is used whenever it is
     * non-null.
     */
    public String getSecondaryLiveStreaming() {
        return scheduleData != null && !TextUtils.isEmpty(scheduleData.getSecondaryLiveStreaming()) ? scheduleData.getSecondaryLiveStreaming() : linearData != null && linearData.getSecondaryLiveStreaming() != null ? linearData.getSecondaryLiveStreaming() : "";
    }

    /**
     * An empty list from the content is replaced with a new empty list.
     */
    public List<SimilarShowData> getSimilarShow() {
        return contentServiceData != null && contentServiceData.getSimilarShowData() != null && !contentServiceData.getSimilarShowData().isEmpty() ? contentServiceData.getSimilarShowData() : new LinkedList<SimilarShowData>();
    }

    public List<SocialData> getSocialData() {
        return contentServiceData != null && contentServiceData.getSocialData() != null ? contentServiceData.getSocialData() : new LinkedList<SocialData>();
    }

    public String getSpriteImageUrl() {
        return materialData != null && !TextUtils.isEmpty(materialData.getSpriteImageURL())
                ? materialData.getSpriteImageURL()
                : "";
    }

    public int getStartOverGrace() {
        return scheduleData != null ? scheduleData.getSoGrace() : 0;
    }

    /**
     * Keeps replay materials whose type is Stream, ignoring case.
     */
    public List<ReplayMaterial> getStreamReplayMaterialList() {
        List<ReplayMaterial> replayMaterialList = getReplayMaterialList();

        List<ReplayMaterial> streamReplayMaterialList = new LinkedList<>();
        if (replayMaterialList.isEmpty())
            return streamReplayMaterialList;

        for (ReplayMaterial replayMaterial : replayMaterialList) {
            if (VODPRODUCTTYPE_STEAM.equalsIgnoreCase(replayMaterial.getType())) {
                streamReplayMaterialList.add(replayMaterial);
            }
        }
        return streamReplayMaterialList;
    }

    /**
     * Channel policy first, then the application's channel map, and false when neither has policy
     * info or the lookup throws.
     */
    public boolean getStreamingDynamicBO() {
        if (channelData != null && channelData.getPolicyAttrInfo() != null) {
            return channelData.getPolicyAttrInfo().isStreamingDynamicBO();
        }
        int channelId = getChannelId();

        try {
            Channel channel = GenieGoApplication.getChannelsById().get(channelId);
            if (channel != null && channel.getPolicyAttrInfo() != null) {
                return channel.getPolicyAttrInfo().isStreamingDynamicBO();
            }
        } catch (Exception e) {

        }
        return false;
    }
    /*
     * @return program streaming flow type as string. If not found returns null
     * */
    public String getStreamingFlowType() {

        // check from policyattr info
        if(channelData != null && channelData.getPolicyAttrInfo() != null && channelData.getPolicyAttrInfo().getStreamingFlowType() != null) {
            return channelData.getPolicyAttrInfo().getStreamingFlowType();
        }else {
            try {
                // Falls back to the application channel found by id, and returns its flow type.
                // Null is returned when no channel is found or the lookup throws.
                Channel channel = GenieGoApplication.getChannel(getChannelId());
                if (channel != null) {
                    return channel.getStreamingFlowType();
                } else {
                    return null; // No Flow type found
                }
            } catch (Exception e) {

            }
            return null; // No Flow type found
        }
    }

    public String getStarRating() {
        return contentServiceData != null && contentServiceData.getStarRating() != null ? contentServiceData.getStarRating() : "";
    }

    /**
     * Same fallback chain as getStreamingDynamicBO, but for the geo location flag.
     */
    public boolean getStreamingGeoLocation() {
        if (channelData != null && channelData.getPolicyAttrInfo() != null) {
            return channelData.getPolicyAttrInfo().isStreamingGeoLocation();
        }
        int channelId = getChannelId();

        try {
            Channel channel = GenieGoApplication.getChannelsById().get(channelId);
            if (channel != null && channel.getPolicyAttrInfo() != null) {
                return channel.getPolicyAttrInfo().isStreamingGeoLocation();
            }
        } catch (Exception e) {

        }
        return false;
    }

    public String getStartTime() {
        return scheduleData != null && scheduleData.getStartTime() != null ? scheduleData.getStartTime() : "";
    }

    /**
     * Unlike getSubCategory below, an empty content list is also replaced with a new empty list.
     */
    public List<String> getSubCategories() {

        if (contentServiceData != null && contentServiceData.getSubCategory() != null
                && !contentServiceData.getSubCategory().isEmpty()) {

            return contentServiceData.getSubCategory();
        } else {
            return new LinkedList<String>();
        }
    }

    public List<String> getSubCategory() {
        return contentServiceData != null && contentServiceData.getSubCategory() != null ? contentServiceData.getSubCategory() : new LinkedList<String>();
    }

    public String getTinyUrl() {
        return contentServiceData != null && contentServiceData.getTinyUrl() != null ? contentServiceData.getTinyUrl() : "";
    }

    public String getTitle() {
        return contentServiceData != null && contentServiceData.getTitle() != null ? contentServiceData.getTitle() : "";
    }

    public String getTmsConnectorId() {
        return contentServiceData != null && contentServiceData.getTmsConnectorId() != null ? contentServiceData.getTmsConnectorId() : "";
    }

    /**
     * Takes the first non-empty TMS id from material, then schedule, then content data.
     */
    public String getTmsId() {
        if (materialData != null
                && !StringUtils.isNullOrEmpty(materialData.getTmsId()))
            return materialData.getTmsId();

        if (scheduleData != null
                && !StringUtils.isNullOrEmpty(scheduleData.getTmsId()))
            return scheduleData.getTmsId();

        if (contentServiceData != null) {
            String contentTmsId = contentServiceData.getTmsId();
            if (contentTmsId != null && !contentTmsId.isEmpty())
                return contentTmsId;
        }

        return "";
    }

    /**
     * Returns the tomato image only when it is non-empty, and an empty string otherwise.
     */
    public String getTomatoImg() {
        if (contentServiceData != null) {
            final Review review = contentServiceData.getReview();
            if (review != null) {
                FlixsterData flixsterData = review.getFlixsterData();
                if (flixsterData != null) {
                    if (!StringUtils.isNullOrEmpty(flixsterData.getTomatoImg())) {
                        return flixsterData.getTomatoImg();
                    }
                }
            }
        }
        return "";
    }

    public int getTomatoScore() {
        if (contentServiceData != null) {
            final Review review = contentServiceData
                    .getReview();
            if (review != null) {
                FlixsterData flixsterData = review.getFlixsterData();
                if (flixsterData != null) {
                    return flixsterData.getTomatoScore();
                }
            }
        }
        return 0;
    }

    public List<Trailer> getTrailers() {
        return contentServiceData != null && contentServiceData.getTrailers() != null ? contentServiceData.getTrailers() : new LinkedList<Trailer>();
    }

    public String getVodProductType() {
        return materialData != null && materialData.getVodProductType() != null ? materialData.getVodProductType() : "";
    }

    public String getVodProviderId() {
        return nonLinearData != null && nonLinearData.getVodProviderId() != null ? nonLinearData.getVodProviderId() : "";
    }

    /**
     * False when there is no linear data.
     */
    public boolean hasMirror() {
        return linearData == null ? false : linearData.isHasMirror();
    }

    // Falls back to the material format when the channel HD flag is not set
    public boolean isChannelHD() {
        return channelData == null ? false : (channelData.isHdChlFlag() || (materialData != null && FORMAT_HD.equalsIgnoreCase(materialData.getFormat())));
    }

    public boolean isDownloaded() {
        return mDownloaded;
    }

    /**
     * getFormat returns an empty string instead of null, so this is true only when the material or
     * schedule format is 1080p, ignoring case.
     */
    public boolean is1080p(){
        if(getFormat()!=null){
            return getFormat().equalsIgnoreCase(FORMAT_1080P);
        }

        return false;
    }

    public boolean isInTheaters() {
        return contentServiceData != null && contentServiceData.isInTheaters();
    }

    /**
     * Having both schedule and linear data is enough. Otherwise the content flag decides.
     */
    public boolean isLinear() {
        if(scheduleData != null && linearData != null) {
            return true;
        }
        return contentServiceData != null ? contentServiceData.isLinear() : false;
    }

    /**
     * Method returns the video authorization status of the LinearAuth from the on web data object.
     *
     * @return : boolean : true means is authroized or false means not authorized.
     */
    public boolean isLinearAuth() {
        AuthorizationData authorizationData = getAuthorizationData();
        return authorizationData != null ? authorizationData.isLinearAuth() : false;
    }

    /**
     * True only while the current time is in the half-open window from the start time to start
     * plus duration. Example: 30 minutes from start time T covers T up to, but not including, T +
     * 1,800,000 ms. A zero duration or an unparsable start gives false.
     */
    public boolean isOnNow() {
        boolean onNow = false;
        if (scheduleData != null && scheduleData.getStartTime() != null
                && scheduleData.getDuration() > 0) {
            long start_time, end_time, systime;
            final Date airTime = getAirTime();
            if (airTime == null) {
                return false;
            }
            start_time = airTime.getTime();
            end_time = start_time + TimeUnit.MILLISECONDS.convert(
                    scheduleData.getDuration() * 60, TimeUnit.SECONDS);
            systime = System.currentTimeMillis();

            onNow = systime >= start_time && systime < end_time;
        }
        return onNow;
    }

    // Added to maintain backward compatibility for calling methods
    public boolean isOrderable() {
        return isOrderable(true);
    }

    /**
     * Past the publish end, the result is false when the check is requested. A purchasable
     * availability gives true. Otherwise the schedule's orderable flag decides, and the result is
     * false without a schedule.
     */
    public boolean isOrderable(boolean checkVodLifeTime) {
        if ((checkVodLifeTime && pastVodLifeTime()))
            return false;
        final AvailabilityInfoData availabilityInfoData = getAvailibilityInfo();
        if (availabilityInfoData != null && availabilityInfoData.isPurchasable())
            return availabilityInfoData.isPurchasable();
        return scheduleData != null ? scheduleData.getOrderable() : false;
    }

    /**
     * Method returns the PPV authorization status of the PPVAuth from the on web
     * data object.
     *
     * @return : boolean : true means is authroized or false means not
     * authorized.
     */
    public boolean isPPVAuthorized(final String type) {
        // The first offer whose ppv type matches decides the answer: authorized when it carries
        // policy authorizations. The type argument must not be null, because it is dereferenced
        // for the comparison.
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData channelData : contentServiceData.getChannel()) {
                if (channelData.getNonLinear() != null && !channelData.getNonLinear().isEmpty()) {
                    for (NonLinearData nonLinearData : channelData.getNonLinear()) {
                        if (nonLinearData.getMaterial() != null && !nonLinearData.getMaterial().isEmpty()) {
                            for (MaterialData materialData : nonLinearData.getMaterial()) {
                                List<AvailabilityInfoData> availabilityInfo = materialData.getAvailabilityInfo();
                                if (availabilityInfo != null && !availabilityInfo.isEmpty()) {
                                    for (AvailabilityInfoData infoData : availabilityInfo) {
                                        String ppvType = infoData.getPpvType();
                                        if (type.equalsIgnoreCase(ppvType)) {
                                            List<PolicyAuthorizationData> policyAuthorizationDatas = infoData.getPolicyAuthorization();
                                            return policyAuthorizationDatas != null && !policyAuthorizationDatas.isEmpty();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The first of material, schedule and content data that exists decides; later objects are not
     * consulted even when the first says false.
     */
    public boolean isPpv() {

        if (materialData != null) {
            return materialData.isPpv();
        } else if (scheduleData != null) {
            return scheduleData.isPpv();
        } else if (contentServiceData != null) {
            return contentServiceData.isPPV();
        } else
            return false;
    }

    /**
     * Method returns the streaming subscription authorization status from the on web data object.
     *
     * @return : boolean : true means is authorised or false means not authorized.
     */
    public boolean isStreamingSubAuth() {
        AuthorizationData authorizationData = getAuthorizationData();
        return authorizationData != null ? authorizationData.isStreamingSubAuth() : false;
    }

    /***
     * Method gets VideoAuthorization info.
     *
     * @return AuthorizationData : first one found on material, schedule, linear or content data, or null
     */
    private AuthorizationData getAuthorizationData() {
        AuthorizationData authorizationData = null;
        // The order of checks sets precedence. Material authorization hides schedule, linear and
        // content authorization, even when the material's flags are all false.
        if(materialData != null && materialData.getAuthorization() != null){
            authorizationData = materialData.getAuthorization();
        }
        else if(scheduleData != null && scheduleData.getAuthorization() != null){
            authorizationData = scheduleData.getAuthorization();
        }else if(linearData != null && linearData.getAuthorization() != null){
            authorizationData = linearData.getAuthorization();
        }else if(contentServiceData != null && contentServiceData.getAuthorization() != null){
            authorizationData = contentServiceData.getAuthorization();
        }
        return authorizationData;
    }

    /***
     * Method gets Availability info.
     *
     * @return AvailabilityInfoData : matching availability info, or null
     */
    private AvailabilityInfoData getAvailibilityInfo() {
        // The schedule's availability wins outright. For material data, the first entry that fits
        // the product type is returned: Streaming for Stream materials, VODPPV for BBV materials.
        if (scheduleData != null && scheduleData.getAvailabilityInfo() != null) {
            return scheduleData.getAvailabilityInfo();
        } else if (materialData != null && materialData.getAvailabilityInfo() != null) {

            // getVodProductType returns an empty string for a material without a product type, so
            // neither comparison matches and the result is null.
            for (AvailabilityInfoData availabilityInfoData : materialData.getAvailabilityInfo()) {
                if (getVodProductType().equalsIgnoreCase(VODPRODUCTTYPE_STEAM) && AVAILTYPE_STREAM.equalsIgnoreCase(availabilityInfoData.getAvailType())) {
                    return availabilityInfoData;
                }
                if (getVodProductType().equalsIgnoreCase(VODPRODUCTTYPE_BBV) && AVAILTYPE_VOD.equalsIgnoreCase(availabilityInfoData.getAvailType())) {
                    return availabilityInfoData;
                }
            }
        }

        return null;
    }

    public boolean isStreamingAuth() {
        AuthorizationData authorizationData = getAuthorizationData();
        return authorizationData != null ? authorizationData.isStreamingAuth() : false;
    }

    public boolean isESTInstance() {
        return isESTInstance;
    }
    public boolean isRentalInstance() {
        return isRentalInstance;
    }
    public boolean isSVODInstance() {
        return isSVODInstance;
    }
    public boolean isNSVODInstance() {
        return isNSVODInstance;
    }

    public boolean isSecondary() {
        return linearData != null ? linearData.getSecondary() : false;
    }

    public boolean isSeries() {
        return isSeries(this);
    }

    /**
     * Local channels that are not excluded, and OTT-authorized content, count as subscribed.
     * Otherwise the content is subscribed only when getContentAuthCode found a code other than NS
     * somewhere.
     */
    public boolean isSubscribed() {
        if (!LocalChannelCheck.isLocalAndNotExcluded(this) &&
                !isOTTAuth() && !StringUtils.isNullOrEmpty(getContentAuthCode())) {
            return !getContentAuthCode().equalsIgnoreCase(AUTHCODE_NS);
        }
        return true;
    }

    /**
     * Uses this channel's policy only when it has a flow type; otherwise it uses the application
     * channel found by id. The check matches flow types ending in API or SDK, as
     * isThirdPartyContent does.
     */
    public boolean isThirdPartyChannel() {

        PolicyAttrInfo policyAttrInfo = null;
        if(channelData != null && channelData.getPolicyAttrInfo() != null && channelData.getPolicyAttrInfo().getStreamingFlowType() != null) {
            policyAttrInfo = channelData.getPolicyAttrInfo();
        }else{
            Channel channel = GenieGoApplication.getChannel(getChannelId());
            if(channel != null)
                policyAttrInfo = channel.getPolicyAttrInfo();
        }

        return policyAttrInfo != null && policyAttrInfo.getStreamingFlowType() != null &&
                (policyAttrInfo.getStreamingFlowType().endsWith("API") || policyAttrInfo.getStreamingFlowType().endsWith("SDK"));
    }

    /**
     * Looks only at this instance's own schedule; isGeoLocalBlackOut searches every schedule of
     * the channel instead.
     */
    public boolean isBlackedOut() {
        return scheduleData != null && scheduleData.getAuthorization() != null && scheduleData.getAuthorization().getBlackoutCode() != null && scheduleData.getAuthorization().getBlackoutCode().equalsIgnoreCase(BLACKOUTCODE_BO);
    }

    /**
     * A channel with a non-null, non-zero market id is local.
     */
    public boolean isLocal() {
        return channelData != null ? channelData.getMarketId() == null || channelData.getMarketId() == 0 ? false : true : false;
    }

    /**
     * Without channel data the program is treated as national.
     */
    public boolean isNational() {
        return channelData == null ? true : channelData.isNational();
    }

    public boolean isUserMarket() {
        return channelData == null ? false : channelData.isUserMarket();
    }

    // check if the channel has geo location enabled and dynamic blackout disabled.

    public boolean isLocalChannel() {

        return getStreamingGeoLocation() && !getStreamingDynamicBO();

    }

    public boolean isMovie() {
        return CATEGORY_MOVIES.equalsIgnoreCase(getMainCategory());
    }

    /**
     * When a schedule exists, its HD flag alone decides. Otherwise the material format must be SD,
     * ignoring case.
     */
    public boolean isSD() {
        return scheduleData != null ? !scheduleData.getHd() : getFormat() != null ? getFormat().equalsIgnoreCase(FORMAT_SD) : false;
    }

    /**
     * True when this instance's format is 1080p or the cached content formats contain exactly
     * "1080p".
     */
    public boolean isContent1080p(){
        if (loadFormats()) {
            return !StringUtils.isNullOrEmpty(getFormat()) ? getFormat().equalsIgnoreCase(FORMAT_1080P) || formats.contains(FORMAT_1080P) : formats.contains(FORMAT_1080P);
        } else {
            return false;
        }
    }

    /**
     * Three sources are combined: the schedule's HD flag when a schedule exists, this instance's
     * format when it is non-empty, and the cached content formats. When the format is empty, only
     * the cached formats count.
     */
    public boolean isContentHD() {
        if (loadFormats()) {
            return !StringUtils.isNullOrEmpty(getFormat()) ? scheduleData != null ? scheduleData.getHd() || getFormat().equalsIgnoreCase(FORMAT_HD) || formats.contains(FORMAT_HD) : getFormat().equalsIgnoreCase(FORMAT_HD) || formats.contains(FORMAT_HD) : formats.contains(FORMAT_HD);
        } else {
            return false;
        }
    }

    /**
     * Same rule as isContent1080p, applied to SD.
     */
    public boolean isContentSD() {
        if (loadFormats()) {
            return !StringUtils.isNullOrEmpty(getFormat()) ? getFormat().equalsIgnoreCase(FORMAT_SD) || formats.contains(FORMAT_SD) : formats.contains(FORMAT_SD);
        } else {
            return false;
        }
    }

    /**
     * True as soon as any schedule under the content data is orderable or purchasable, or any
     * non-linear availability is purchasable. Linear entries are checked before non-linear ones in
     * each channel.
     */
    public boolean isContentOrderable() {
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData onwebChannelData : contentServiceData.getChannel()) {
                if (onwebChannelData.getLinear() != null && !onwebChannelData.getLinear().isEmpty()) {
                    for (LinearData linearData : onwebChannelData.getLinear()) {
                        if (linearData.getSchedules() != null && !linearData.getSchedules().isEmpty()) {
                            for (ScheduleData scheduleData : linearData.getSchedules()) {
                                if (scheduleData.getOrderable() || (scheduleData.getAvailabilityInfo() != null
                                        && scheduleData.getAvailabilityInfo().isPurchasable())) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                if (onwebChannelData.getNonLinear() != null && !onwebChannelData.getNonLinear().isEmpty()) {
                    for (NonLinearData nonLinearData : onwebChannelData.getNonLinear()) {
                        if (nonLinearData.getMaterial() != null && !nonLinearData.getMaterial().isEmpty()) {
                            for (MaterialData materialData : nonLinearData.getMaterial()) {
                                if (materialData.getAvailabilityInfo() != null && !materialData.getAvailabilityInfo().isEmpty()) {
                                    for (AvailabilityInfoData availabilityInfoData : materialData.getAvailabilityInfo()) {
                                        if (availabilityInfoData.isPurchasable()) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * True for any streaming EST offer that carries no policy authorizations.
     */
    public boolean isAvailableToBuy() {
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData channelData : contentServiceData.getChannel()) {
                if (channelData.getNonLinear() != null && !channelData.getNonLinear().isEmpty()) {
                    for (NonLinearData nonLinearData : channelData.getNonLinear()) {
                        if (nonLinearData.getMaterial() != null && !nonLinearData.getMaterial().isEmpty()) {
                            for (MaterialData materialData : nonLinearData.getMaterial()) {
                                List<AvailabilityInfoData> availabilityInfo = materialData.getAvailabilityInfo();
                                if (availabilityInfo != null && !availabilityInfo.isEmpty()) {
                                    for (AvailabilityInfoData infoData : availabilityInfo) {
                                        String ppvType = infoData.getPpvType();
                                        // purchasable EST title that has not been bought yet
                                        if ("streaming".equalsIgnoreCase(infoData.getAvailType()) && "est".equalsIgnoreCase(ppvType)
                                                && (infoData.getPolicyAuthorization() == null || infoData.getPolicyAuthorization().size() == 0)) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same as isAvailableToBuy, but for streaming rental offers.
     */
    public boolean isAvailableToRent() {
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData channelData : contentServiceData.getChannel()) {
                if (channelData.getNonLinear() != null && !channelData.getNonLinear().isEmpty()) {
                    for (NonLinearData nonLinearData : channelData.getNonLinear()) {
                        if (nonLinearData.getMaterial() != null && !nonLinearData.getMaterial().isEmpty()) {
                            for (MaterialData materialData : nonLinearData.getMaterial()) {
                                List<AvailabilityInfoData> availabilityInfo = materialData.getAvailabilityInfo();
                                if (availabilityInfo != null && !availabilityInfo.isEmpty()) {
                                    for (AvailabilityInfoData infoData : availabilityInfo) {
                                        String ppvType = infoData.getPpvType();
                                        // rentable title that has not been rented yet
                                        if ("streaming".equalsIgnoreCase(infoData.getAvailType()) && "rental".equalsIgnoreCase(ppvType)
                                                && (infoData.getPolicyAuthorization() == null || infoData.getPolicyAuthorization().size() == 0)) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only this instance's channel policy is consulted; there is no application fallback.
     */
    public boolean isGenieGoStreamingDisabled() {
        if (channelData != null && channelData.getPolicyAttrInfo() != null) {
            return channelData.getPolicyAttrInfo().isDisableGGStreaming();
        }
        return false;
    }

    // Returns true if the streaming flow type is API
    public boolean isStreamingFlowTypeAPI() {

        if(channelData != null && channelData.getPolicyAttrInfo() != null) {

            // "API".contains(flowType) is true when the flow type is a substring of "API", such as
            // "API" itself, not when the flow type contains API. The application fallback runs
            // only when the channel has policy info and this test fails; without policy info the
            // result is false.
            if(channelData.getPolicyAttrInfo().getStreamingFlowType() != null && "API".contains( channelData.getPolicyAttrInfo().getStreamingFlowType()))
                return true;
            else {

                int channelId = getChannelId();

                try {
                    // A fallback channel is wrapped in a new ProgramAvailability. Otherwise a
                    // pending entry for the same id is used, and any exception during these
                    // lookups gives false.
                    Channel channel = GenieGoApplication.getFallbackChannels().get(channelId);

                    ProgramAvailability availability = null;

                    if(channel != null) {
                        availability = new ProgramAvailability(channel);
                    }else {
                        availability = GenieGoApplication.getPendingEntries().get(channelId);
                    }

                    if(availability != null && availability.isApiEnabled()) {
                        return true;
                    }
                } catch (Exception e) {

                }
            }

        }

        return false;
    }

    // Returns true if the streaming flow type is DRM
    public boolean isStreamingFlowTypeDRM() {

        if(channelData != null && channelData.getPolicyAttrInfo() != null) {

            // Same substring test and fallback as isStreamingFlowTypeAPI, but against "DRM" and
            // the DRM-enabled flag.
            if(channelData.getPolicyAttrInfo().getStreamingFlowType() != null && "DRM".contains( channelData.getPolicyAttrInfo().getStreamingFlowType()))
                return true;
            else {

                int channelId = getChannelId();

                try {
                    Channel channel = GenieGoApplication.getFallbackChannels().get(channelId);

                    ProgramAvailability availability = null;

                    if(channel != null) {
                        availability = new ProgramAvailability(channel);
                    }else {
                        availability = GenieGoApplication.getPendingEntries().get(channelId);
                    }

                    if(availability != null && availability.isDrmEnabled()) {
                        return true;
                    }
                } catch (Exception e) {

                }
            }

        }

        return false;
    }

    /**
     * returns true if the streaming flow type contains ESPN_SDK.
     */
    public boolean isStreamingFlowTypeESPN() {
        // The schedule policy is checked first. A null channel stops the search with false after
        // that check.
        final PolicyAttrInfo schedulePolicyAttrInfo = (scheduleData != null && scheduleData.getPolicyAttrInfo() != null) ? scheduleData.getPolicyAttrInfo() : null;
        if (schedulePolicyAttrInfo != null && schedulePolicyAttrInfo.getStreamingFlowType() != null && schedulePolicyAttrInfo.getStreamingFlowType().contains("ESPN_SDK")) {
            return true;
        }

        if(channelData == null) {
            return false;
        }

        // When the channel has no policy, the schedule policy is checked again here, so a missing
        // channel policy adds nothing new before the application lookup.
        final PolicyAttrInfo channelPolicyAttrInfo = channelData.getPolicyAttrInfo() != null ? channelData.getPolicyAttrInfo() : schedulePolicyAttrInfo;
        if (channelPolicyAttrInfo != null && channelPolicyAttrInfo.getStreamingFlowType() != null && channelPolicyAttrInfo.getStreamingFlowType().contains("ESPN_SDK")) {
            return true;
        }

        final Channel channel = GenieGoApplication.getChannel(getChannelId());
        final PolicyAttrInfo appPolicyAttr = channel != null ? channel.getPolicyAttrInfo() : null;
        return appPolicyAttr != null && appPolicyAttr.getStreamingFlowType() != null && appPolicyAttr.getStreamingFlowType().contains("ESPN_SDK");
    }

    /**
     * Returns true if the schedule, channel or application-level streaming flow type ends with "API" or "SDK"
     *
     * @param context - caller context
     * @return true if a third party streaming flow type is found, false otherwise
     */
    public boolean isStreamingFlowTypeNBCOrABCOrFOX(final Context context) {
        // Same schedule, channel and application order as isStreamingFlowTypeESPN, but the test is
        // the API or SDK suffix rule of isThirdPartyContent.
        final PolicyAttrInfo schedulePolicyAttrInfo = (scheduleData != null && scheduleData.getPolicyAttrInfo() != null) ? scheduleData.getPolicyAttrInfo() : null;
        if (isThirdPartyContent(schedulePolicyAttrInfo)) {
            return true;
        }

        if (channelData == null) {
            return false;
        }

        final PolicyAttrInfo channelPolicyAttrInfo = channelData.getPolicyAttrInfo() != null ? channelData.getPolicyAttrInfo() : schedulePolicyAttrInfo;
        if(isThirdPartyContent(channelPolicyAttrInfo)) {
            return true;
        }

        final Channel channel = GenieGoApplication.getChannel(getChannelId());
        final PolicyAttrInfo appPolicyAttr = channel != null ? channel.getPolicyAttrInfo() : null;
        return isThirdPartyContent(appPolicyAttr);
    }

    public boolean isNonLinear() {

        // Having both non-linear and material data is enough. Otherwise the content flag decides.
        if(nonLinearData != null && materialData != null) {
            return true;
        }else {
            return contentServiceData != null ? contentServiceData.isNonLinear() : false;
        }

    }

    public boolean isNonLinearActive() {

        if(nonLinearData != null) {
            return nonLinearData.isActive();
        }else {
            return false;
        }
    }

    /**
     * Method returns the video authorization status of the NonLinearAuth from the on web data object.
     *
     * @return : boolean : true means is authroized or false means not authorized.
     */
    public boolean isNonLinearAuth() {
        AuthorizationData authorizationData = getAuthorizationData();
        return authorizationData != null ? authorizationData.isNonLinearAuth() : false;
    }

    /**
     * Method returns the PPV authorization status of the NonLinearPPVAuth from the on web data object.
     *
     * @return : boolean : true means is authroized or false means not authorized.
     */
    public boolean isNonLinearPpvAuth() {

        AuthorizationData authorizationData = getAuthorizationData();
        return authorizationData != null ? authorizationData.isNonLinearPpvAuth() : false;
    }

    /**
     * Method returns the video authorization status of the NonLinearSubAuth from the on web data object.
     *
     * @return : boolean : true means is authorised or false means not authorized.
     */
    public boolean isNonLinearSubAuth() {
        AuthorizationData authorizationData = getAuthorizationData();
        return authorizationData != null ? authorizationData.isNonLinearSubAuth() : false;
    }

    /**
     * Method returns the video authorization status of the SubAuth from the on web data object.
     *
     * @return : boolean : true means is authorised or false means not authorized.
     */
    public boolean isLinearSubAuth() {
        AuthorizationData authorizationData = getAuthorizationData();
        return authorizationData != null ? authorizationData.isLinearSubAuth() : false;
    }

    /**
     * Method returns the PPV authorization status of the LinearPPVAuth from the on web data object.
     *
     * @return : boolean : true means is authorized or false means not authorized.
     */
    public boolean isLinearPpvAuth() {
        AuthorizationData authorizationData = getAuthorizationData();
        return authorizationData != null ? authorizationData.isLinearPpvAuth() : false;
    }

    /**
     * Compares the publish end of this instance's own material with the current time. A missing or
     * unparsable value counts as not expired, so isOrderable then ignores the lifetime check.
     */
    public boolean pastVodLifeTime() {
        // check the publish end date.
        final String publishEnd = getPublishEnd();
        if (TextUtils.isEmpty(publishEnd)) {
            return false;
        }
        try {
            Date publishEndDate = ProgramInstance.FORMAT.parse(publishEnd);

            Date currentDate = new Date();

            if (currentDate.compareTo(publishEndDate) > 0) {
                return true;
            }

        } catch (Exception e) {
            return false;
        }
        return false;

    }

    /**
     * Adds a ContentData entry only when both content and channel data are present; otherwise the
     * list is left unchanged.
     */
    public void setContentToList(List<ContentData> allChannelsData) {
        if(contentServiceData != null && channelData != null)
            allChannelsData.add(new ContentData(contentServiceData,channelData));

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each object goes into its own Bundle under its class's simple name, which is the key the
     * Parcel constructor reads. Non-linear data, material data, download state, pause point,
     * rental end and purchase flags are not written.
     */
    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        final Bundle bundleContentServiceData = new Bundle();
        bundleContentServiceData.putParcelable(ContentServiceData.class.getSimpleName(), contentServiceData);

        final Bundle bundleChannelData = new Bundle();
        bundleChannelData.putParcelable(ChannelData.class.getSimpleName(), channelData);

        final Bundle bundleLInearData = new Bundle();
        bundleLInearData.putParcelable(LinearData.class.getSimpleName(), linearData);

        final Bundle bundleScheduledata = new Bundle();
        bundleScheduledata.putParcelable(ScheduleData.class.getSimpleName(), scheduleData);

        out.writeBundle(bundleContentServiceData);
        out.writeBundle(bundleChannelData);
        out.writeBundle(bundleLInearData);
        out.writeBundle(bundleScheduledata);
        // Written last, after the four bundles, matching the read order in the Parcel constructor.
        out.writeValue(getProgramInstanceType());
    }

    public void setDownloaded(boolean isDownload) {
        this.mDownloaded = isDownload;
    }


    //Get Begin date
    public String getBegin() {
        return linearData != null && linearData.getBegin() != null ? linearData.getBegin() : "";

    }

    //Get end date
    public String getEnd() {
        return linearData != null && linearData.getEnd() != null ? linearData.getEnd() : "";

    }

    /**
     * Unlike the neighbouring getters, this returns the linear data's key as given, with no
     * empty-string substitute.
     */
    public String getChannelKey() {
        return linearData != null ? linearData.getChannelKey() : "";
    }

    /**
     * Stored only in memory; getPausePoint returns it, and it is not written to a Parcel.
     */
    public void setPausePoint(final long pausePoint) {
        mPausePoint = pausePoint;
    }

    /**
     * A positive value set here overrides the schedule duration in getPausePointDuration.
     */
    public void setPausePointDuration(final int pausePointDuration) {
        mPausePointDuration = pausePointDuration;
    }

    public boolean isAdult() {
        // The channel adult flag decides first. Content data is checked only when that flag is
        // false.
        boolean isAdult = channelData != null ? channelData.isAdult() : false;
        if (!isAdult && contentServiceData != null) {
            // The main category matches when it contains "Adult" anywhere, case-sensitive. The
            // sub-category list must contain exactly "Adult".
            isAdult = contentServiceData.isAdult()
                    || contentServiceData.getMainCategory() != null && contentServiceData.getMainCategory().contains(CATEGORY_ADULT)
                    || contentServiceData.getSubCategory() != null && contentServiceData.getSubCategory().contains(CATEGORY_ADULT);
        }
        return isAdult;
    }

    /**
     * @return - Returns the locked flag of the download policy of a streaming rental, false if none is found
     */
    public boolean isLocked() {
        // Only Stream materials with streaming rental offers are searched. The first
        // download-action policy decides the result, and false is returned when there is none.
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData channelData : contentServiceData.getChannel()) {
                if (channelData.getNonLinear() != null && !channelData.getNonLinear().isEmpty()) {
                    for (NonLinearData nonLinearData : channelData.getNonLinear()) {
                        if (nonLinearData.getMaterial() != null && !nonLinearData.getMaterial().isEmpty()) {
                            for (MaterialData materialData : nonLinearData.getMaterial()) {
                                String productType = materialData.getVodProductType();
                                if (VODPRODUCTTYPE_STEAM.equalsIgnoreCase(productType)) {
                                    final List<AvailabilityInfoData> availabilityInfo = materialData.getAvailabilityInfo();
                                    if (availabilityInfo != null && !availabilityInfo.isEmpty()) {
                                        for (final AvailabilityInfoData availabilityInfoData : availabilityInfo) {
                                            String availType = availabilityInfoData.getAvailType();
                                            if ("streaming".equalsIgnoreCase(availType)) {
                                                String ppvType = availabilityInfoData.getPpvType();
                                                if ("rental".equalsIgnoreCase(ppvType)) {
                                                    // we are looking to get the available authinfo for watchnow media program
                                                    List<PolicyAuthorizationData> authorizationDatas = availabilityInfoData.getPolicyAuthorization();
                                                    if (authorizationDatas != null && !authorizationDatas.isEmpty()) {
                                                        for (PolicyAuthorizationData authorizationData : authorizationDatas) {
                                                            if ("download".equalsIgnoreCase(authorizationData.getActionType())) {
                                                                return authorizationData.isLocked();
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * @return - Returns the OTT authorization status, false if no authorization data is found
     */
    public boolean isOTTAuth() {
        // Reads the OTT flag from the first authorization found by getAuthorizationData.
        final AuthorizationData authorizationData = getAuthorizationData();
        return authorizationData != null ? authorizationData.isOttAuth() : false;
    }

    /**
     * returns true is program is OTT else false
     */
    public boolean isOTTContent() {
        // OTT when this instance's own material has product type OTT, ignoring case.
        if(materialData == null) {
            return false;
        }

        return VODPRODUCTTYPE_OTT.equalsIgnoreCase(materialData.getVodProductType());

    }

    public boolean isHuluContent() {

        if(materialData == null) {
            return false;
        }

        // The OTT source must contain "HULU"; contains is case-sensitive.
        return materialData.getOttSource() != null && materialData.getOttSource().contains(OTTSOURCE_HULU);

    }

    /**
     * returns true if any non-linear material of the content is OTT else false
     */
    public boolean isContentOTTAvail() {
        // Searches all materials under the content data, not just this instance's material, and
        // skips null entries.
        if (contentServiceData != null && contentServiceData.getChannel() != null && !contentServiceData.getChannel().isEmpty()) {
            for (ChannelData channelData : contentServiceData.getChannel()) {
                List<NonLinearData> nonLinearDataList = channelData.getNonLinear();
                if (nonLinearDataList != null && !nonLinearDataList.isEmpty()) {
                    for (NonLinearData nonLinearData : nonLinearDataList) {
                        List<MaterialData> materialDataList = nonLinearData.getMaterial();
                        if (materialDataList != null && !materialDataList.isEmpty()) {
                            for (MaterialData materialData : materialDataList) {
                                if (materialData != null && VODPRODUCTTYPE_OTT.equalsIgnoreCase(materialData.getVodProductType()))
                                    return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean isStreaming() {
        // Non-linear data decides when present; otherwise the content flag decides.
        NonLinearData nonLinearData = getNonLinearData();
        if (nonLinearData != null) {
            return nonLinearData.isStreaming();
        }
        return contentServiceData != null ? contentServiceData.isStreaming() : false;
    }

    public boolean isStreamingPpvAuth() {
        final AuthorizationData authorizationData = getAuthorizationData();
        return authorizationData != null ? authorizationData.isStreamingPpvAuth() : false;
    }

    /**
     * Result of getContentAvailableType. Each value carries a fixed number from 0 to 3 in
     * declaration order.
     */
    public enum ContentAvailableType {
        WATCH(0), BUY(1), RENT(2), BUY_OR_RENT(3);
        int contentAvailType;

        ContentAvailableType(int type) {
            this.contentAvailType = type;
        }
    }

    public boolean isSport() {
        return CATEGORY_SPORT.equalsIgnoreCase(getMainCategory());
    }

    /**
     * @return returns true if dai is enabled for program else false
     */
    public boolean isDaiEnable() {
        // The schedule decides when present, otherwise the linear data, and false without either.
        if (scheduleData != null) {
            return scheduleData.isDaiEnable();
        } else if (linearData != null) {
            return linearData.isDaiEnable();
        }

        return false;
    }

    /**
     * Stored only in memory for callers; getRentalEnd returns it unchanged, and it is not written
     * to a Parcel.
     */
    public void setRentalEnd(String rentalEnd) {
        mRentalEnd = rentalEnd;
    }

    public String getRentalEnd() {
        return mRentalEnd;
    }

    public boolean isGeoLocalBlackOut() {
        // True when any schedule under this instance's channel carries the BO blackout code,
        // ignoring case, not only this instance's own schedule.
        if (channelData != null && channelData.getLinear() != null && !channelData.getLinear().isEmpty()) {
            for (LinearData linearData : channelData.getLinear()) {
                List<ScheduleData> scheduleDataList = linearData.getSchedules();
                if (scheduleDataList != null && !scheduleDataList.isEmpty()) {
                    for (ScheduleData scheduleData : scheduleDataList) {
                        if (scheduleData.getAuthorization() != null && !StringUtils.isNullOrEmpty(scheduleData.getAuthorization().getBlackoutCode()) &&
                                scheduleData.getAuthorization().getBlackoutCode().equalsIgnoreCase(BLACKOUTCODE_BO)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * @return
     * if vod  type is cable vod
     */
    public boolean isVod(){
        // A channel of type VOD, ignoring case, qualifies. Otherwise the instance's material must
        // be BBV.
        if(channelData!=null && channelData.getChannelType()!=null && channelData.getChannelType().equalsIgnoreCase(VOD)){
            return true;
        }

        if(materialData!=null){
            return getVodProductType().equalsIgnoreCase(VODPRODUCTTYPE_BBV);
        }

        return false;
    }

    /**
     * @return - Returns true if the schedule is HD or the format is HD
     */
    public boolean isHD() {
        // When a schedule exists, its HD flag alone decides. Otherwise the material format must be
        // HD, ignoring case.
        return scheduleData != null ? scheduleData.getHd() : getFormat() != null ? getFormat().equalsIgnoreCase(FORMAT_HD) : false;

    }

    public boolean isRestartable(){
        // Start-over availability comes only from the schedule, and is false for non-linear
        // instances.
        return scheduleData != null ? scheduleData.isBroadBandStartOver() : false;
    }

    /**
     * Unlike getReplay, this looks only at material data.
     */
    public boolean isReplay(){
        return materialData != null ? materialData.isReplay() : false;
    }

    public boolean isAdInsertable(){
        return materialData != null ? materialData.isAdInsertable() : false;
    }

}
