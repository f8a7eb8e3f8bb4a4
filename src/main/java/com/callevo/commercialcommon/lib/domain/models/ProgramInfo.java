/*
 * Turns one ContentServiceData record into a flat list of ProgramInstance entries, one per airing
 * or per way to watch, each tagged with a PROGRAMINSTANCE_* bucket code, then serves filtered and
 * reordered views of that list. generateBuckets clears the list and walks each channel's linear
 * schedules, then its non-linear materials, appending under keys 0, 1, 2 and so on.
 * addAdditionalProgramInstances continues the same key run. The getters combine this list with a
 * separate playlist array and copy matches into new SparseArrays with fresh dense keys. Start
 * times are parsed with the static FORMAT and PARSE_POSITION, which every ProgramInfo shares.
 */
package com.callevo.commercialcommon.lib.domain.models;

import android.text.TextUtils;
import android.util.SparseArray;

import com.callevo.commercialcommon.lib.domain.usecases.watchnow.sourcecategory.LocalChannelCheck;
import com.callevo.commercialcommon.lib.net.pgws3.model.AuthorizationData;
import com.callevo.commercialcommon.lib.net.pgws3.model.AvailabilityInfoData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LinearData;
import com.callevo.commercialcommon.lib.net.pgws3.model.MaterialData;
import com.callevo.commercialcommon.lib.net.pgws3.model.NonLinearData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ScheduleData;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Simple class to associate program data by channel with it's content
 */
public class ProgramInfo {

    private static final String TAG = ProgramInfo.class.getSimpleName();

    /**
     * Bucket codes stored in each ProgramInstance and compared against getProgramInstanceType by
     * the getters. VOD is 0, and the others run from 1 to 6.
     */
    public static int PROGRAMINSTANCE_STREAM = 1;
    public static int PROGRAMINSTANCE_LIVE = 2;
    public static int PROGRAMINSTANCE_RECORDED = 3;
    public static int PROGRAMINSTANCE_GENIEGO = 4;

    public static int PROGRAMINSTANCE_LINEAR = 5;
    public static int PROGRAMINSTANCE_CONTENTONLY = 6;
    public static int PROGRAMINSTANCE_VOD = 0;

    /**
     * Second of three formats tried on schedule start times. Z expects an RFC 822 offset such as
     * +0000 after the milliseconds.
     */
    public static SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    /**
     * Static and shared by every ProgramInfo. populateInstances resets its index to 0 before each
     * schedule is parsed.
     */
    public static ParsePosition PARSE_POSITION = new ParsePosition(0);

    /**
     * Keys are kept dense from 0 to size-1, so the loops that call get(i) can treat a key as a
     * position. Appending must always use the next key after the current highest one.
     */
    private SparseArray<ProgramInstance> mProgramInstances = new SparseArray<>();
    /**
     * Read by getAllInstances and the watchable getters. generateBuckets clears only
     * mProgramInstances, so playlist entries survive a rebuild.
     */
    private SparseArray<ProgramInstance> mPlaylistInstances = new SparseArray<>();

    /**
     * True once the whole airing has ended. For a start of 20:00 and a duration of 30 it becomes
     * true at exactly 20:30:00.000.
     */
    private boolean isHistorical(Date startTime, int durationMinutes) {
        long now = Calendar.getInstance(TimeZone.getDefault()).getTimeInMillis();

        return now >= startTime.getTime() + (durationMinutes * 60 * 1000);
    }

    /**
     * A missing start time counts as not on now, rather than throwing.
     */
    public static boolean isOnNow(Date startTime, int durationMinutes) {
        return startTime == null ? false : isOnNow(startTime.getTime(), durationMinutes);
    }

    /**
     * Uses a half-open window, start <= now < end. For 20:00 and 30 minutes it is true from 20:00
     * up to 20:29:59.999 and false at 20:30, where isHistorical takes over.
     */
    public static boolean isOnNow(long startTime, int durationMinutes) {
        long now = Calendar.getInstance(TimeZone.getDefault()).getTimeInMillis();

        return now >= startTime && now < startTime + (durationMinutes * 60 * 1000);
    }

    /**
     * Appends entries in a fixed order: for each channel, all linear schedules first, then all
     * non-linear materials. cur is the next free key, so the keys stay 0, 1, 2 in that order.
     */
    private void populateInstances(ContentServiceData content, List<ChannelData> channels) {
        // Starts at 0 because both generateBuckets overloads clear the list before calling here.
        int cur = 0;

        // With no channels at all, the content is still represented by one CONTENTONLY entry at
        // key 0 that has no channel, linear or schedule data.
        if (isCollectionEmpty(channels)) {
            mProgramInstances.append(0, new ProgramInstance(content, (ChannelData) null, (LinearData) null, (ScheduleData) null, PROGRAMINSTANCE_CONTENTONLY));
            return;
        }

        for (ChannelData channel : channels) {
            // A null or empty linear list or schedule list is skipped without adding anything for
            // that level.
            if (!isCollectionEmpty(channel.getLinear())) {
                for (LinearData linear : channel.getLinear()) {

                    if (!isCollectionEmpty(linear.getSchedules())) {
                        for (ScheduleData sched : linear.getSchedules()) {

                            // A schedule with no start time, or a duration of zero or less, cannot
                            // be placed in time. It is kept as CONTENTONLY rather than dropped.
                            if (TextUtils.isEmpty(sched.getStartTime()) || sched.getDuration() <= 0) {
                                mProgramInstances.append(cur++, new ProgramInstance(content, channel, linear, sched, PROGRAMINSTANCE_CONTENTONLY));
                            } else {
                                // Needed because parse advances the shared index on success. A
                                // failed parse leaves the index unchanged, so the two fallbacks
                                // below also start reading at 0.
                                PARSE_POSITION.setIndex(0);
                                // Tries ProgramInstance.FORMAT first, then this class's FORMAT,
                                // then ProgramInstance.ISO_8601_FORMAT. parse returns null on
                                // failure, which triggers the next format.
                                Date startDate = ProgramInstance.FORMAT.parse(sched.getStartTime(), PARSE_POSITION);

                                if (startDate == null) {
                                    startDate = FORMAT.parse(sched.getStartTime(), PARSE_POSITION);

                                    if (startDate == null) {
                                        startDate = ProgramInstance.ISO_8601_FORMAT.parse(sched.getStartTime(), PARSE_POSITION);
                                    }
                                }

                                // If all three formats fail, no entry is added and cur is not
                                // advanced, so the keys stay dense.
                                if (startDate == null) {
                                    new StringBuilder().append("failed to parse schedule start time = ").append(sched.getStartTime());
                                } else {
                                    final int bucket;

                                    // Placement follows the current clock. Airing now gives LIVE,
                                    // already ended gives CONTENTONLY, and not yet started gives
                                    // LINEAR. For example, a 60-minute show starting in two hours
                                    // is LINEAR.
                                    if (isOnNow(startDate, sched.getDuration())) {
                                        bucket = ProgramInfo.PROGRAMINSTANCE_LIVE;
                                    } else {
                                        if (isHistorical(startDate, sched.getDuration())) {
                                            bucket = ProgramInfo.PROGRAMINSTANCE_CONTENTONLY;
                                        } else {
                                            bucket = ProgramInfo.PROGRAMINSTANCE_LINEAR;
                                        }
                                    }
                                    mProgramInstances.append(cur++, new ProgramInstance(content, channel, linear, sched, bucket));
                                }
                            }
                        }
                    }
                }
            }
            // Runs for every channel, whether or not it had linear data, so a channel may
            // contribute only materials.
            if (!isCollectionEmpty(channel.getNonLinear())) {
                for (NonLinearData nonLinear : channel.getNonLinear()) {

                    if (!isCollectionEmpty(nonLinear.getMaterial())) {
                        for (MaterialData material : nonLinear.getMaterial()) {

                            // Stream materials are decided by the authorization code and flags.
                            // One material can yield up to two entries.
                            if (ProgramInstance.VODPRODUCTTYPE_STEAM.equalsIgnoreCase(material.getVodProductType())) {
                                AuthorizationData auth = material.getAuthorization();

                                // Code NS or NA adds an entry labelled "NS". This test is separate
                                // from the one below, so a material with code NS and a streaming
                                // flag set yields both an NS entry and a SUBSCRIPTION entry.
                                if ("NS".equalsIgnoreCase(auth.getAuthCode()) ||
                                        "NA".equalsIgnoreCase(auth.getAuthCode())) {
                                    mProgramInstances.append(cur++, new ProgramInstance(content, channel, nonLinear, material, PROGRAMINSTANCE_STREAM, false, "NS"));
                                }

                                // Adds at most one SUBSCRIPTION entry: either code S with
                                // streaming auth, or any code with streaming auth or streaming
                                // sub-auth.
                                if ("S".equalsIgnoreCase(auth.getAuthCode()) && auth.isStreamingAuth()) {
                                    mProgramInstances.append(cur++, new ProgramInstance(content, channel, nonLinear, material, PROGRAMINSTANCE_STREAM, false, "SUBSCRIPTION"));
                                } else if (auth.isStreamingAuth() || auth.isStreamingSubAuth()) {
                                    mProgramInstances.append(cur++, new ProgramInstance(content, channel, nonLinear, material, PROGRAMINSTANCE_STREAM, false, "SUBSCRIPTION"));
                                }

                            } else if (ProgramInstance.VODPRODUCTTYPE_OTT.equalsIgnoreCase(material.getVodProductType())) {
                                // OTT materials are always added as a single STREAM entry, with no
                                // authorization check.
                                mProgramInstances.append(cur++, new ProgramInstance(content, channel, nonLinear, material, PROGRAMINSTANCE_STREAM));
                            } else if (ProgramInstance.VODPRODUCTTYPE_BBV.equalsIgnoreCase(material.getVodProductType())) {
                                // BBV materials become VOD entries. Their availability list, when
                                // present, decides which purchase kinds are offered.
                                List<AvailabilityInfoData> availabilityInfos = material.getAvailabilityInfo();

                                // Without availability info this falls back to authorization
                                // codes, mirroring the stream branch: NS/NA gives "NS", and the
                                // flags give one "SUBSCRIPTION".
                                if (null == availabilityInfos || availabilityInfos.isEmpty()) {
                                    AuthorizationData auth = material.getAuthorization();

                                    if ("NS".equalsIgnoreCase(auth.getAuthCode()) ||
                                            "NA".equalsIgnoreCase(auth.getAuthCode())) {
                                        mProgramInstances.append(cur++, new ProgramInstance(content, channel, nonLinear, material, PROGRAMINSTANCE_VOD, false, "NS"));
                                    }

                                    if ("S".equalsIgnoreCase(auth.getAuthCode()) && auth.getNonLinearAuth()) {
                                        mProgramInstances.append(cur++, new ProgramInstance(content, channel, nonLinear, material, PROGRAMINSTANCE_VOD, false, "SUBSCRIPTION"));
                                    } else if (auth.isNonLinearAuth() || auth.isNonLinearSubAuth()) {
                                        mProgramInstances.append(cur++, new ProgramInstance(content, channel, nonLinear, material, PROGRAMINSTANCE_VOD, false, "SUBSCRIPTION"));
                                    }
                                } else {
                                    // Each flag records whether at least one availability entry of
                                    // that purchase type exists. estBought starts true and is
                                    // cleared only by an EST entry that carries policy
                                    // authorization.
                                    boolean hasEst = false;
                                    boolean hasRental = false;
                                    boolean hasSubscription = false;
                                    boolean estBought = true;

                                    // Now which ones do we have to be able to have the ability to purchased
                                    for (AvailabilityInfoData info : availabilityInfos) {

                                        // Starting with Est
                                        if (!hasEst && "EST".equalsIgnoreCase(info.getPpvType())) {
                                            // The !hasEst guard means only the first EST entry's
                                            // policy is examined. Later EST entries match none of
                                            // the branches and are ignored.
                                            hasEst = true;
                                            if (null != info.getPolicyAuthorization() && !info.getPolicyAuthorization().isEmpty()) {
                                                // A non-empty policy authorization list on the first
                                                // EST entry sets estBought to false, which
                                                // suppresses the RENTAL entry below.
                                                estBought = false;
                                            }
                                        } else if (!hasRental && "RENTAL".equalsIgnoreCase(info.getPpvType())) {
                                            hasRental = true;
                                        } else if (!hasSubscription && "SUBSCRIPTION".equalsIgnoreCase(info.getPpvType())) {
                                            hasSubscription = true;
                                        }

                                    }

                                    if (hasEst || hasRental || hasSubscription) {
                                        if (hasEst) {
                                            mProgramInstances.append(cur++, new ProgramInstance(content, channel, nonLinear, material, PROGRAMINSTANCE_VOD, false, "EST"));
                                        }
                                        // Example: availability [EST with policy, RENTAL] gives
                                        // only an EST entry, while [RENTAL] alone gives a RENTAL
                                        // entry because estBought stays true. Entries are added in
                                        // the order EST, RENTAL, SUBSCRIPTION.
                                        if (hasRental && estBought) {
                                            mProgramInstances.append(cur++, new ProgramInstance(content, channel, nonLinear, material, PROGRAMINSTANCE_VOD, false, "RENTAL"));
                                        }
                                        if (hasSubscription) {
                                            mProgramInstances.append(cur++, new ProgramInstance(content, channel, nonLinear, material, PROGRAMINSTANCE_VOD, false, "SUBSCRIPTION"));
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

    /**
     * Continues keys from the current size, which keeps them dense. The added entries are
     * discarded by the next generateBuckets call.
     */
    public void addAdditionalProgramInstances(Collection<ProgramInstance> instances) {

        int cur = mProgramInstances.size();
        for (ProgramInstance instance : instances) {
            mProgramInstances.append(cur++, instance);
        }
    }

    /**
     * Clears first, so a null content leaves the list empty instead of keeping stale entries.
     * Channels come from the content itself.
     */
    public void generateBuckets(ContentServiceData content) {
        mProgramInstances.clear();

        if (content == null) {
            return;
        }
        List<ChannelData> channels = content.getChannel();

        populateInstances(content, channels);
    }

    /**
     * Same as above, but uses the caller's channel list in place of content.getChannel(). A null
     * or empty list yields the single CONTENTONLY entry.
     */
    public void generateBuckets(ContentServiceData content, List<ChannelData> channels) {
        mProgramInstances.clear();

        if (content == null) {
            return;
        }

        populateInstances(content, channels);
    }

    /**
     * Builds a new array ordered as: LIVE entries that LocalChannelCheck.isLocalAndNotExcluded
     * accepts, then every playlist entry, then all remaining program entries. The first and last
     * loops use exactly opposite tests, so every program entry appears exactly once.
     */
    public SparseArray<ProgramInstance> getAllInstances() {
        SparseArray<ProgramInstance> result = new SparseArray<>();
        int cur = 0;

        for (int i = 0, size = mProgramInstances.size(); i < size; i++) {
            ProgramInstance instance = mProgramInstances.get(i);

            if ((Integer) instance.getProgramInstanceType() == ProgramInfo.PROGRAMINSTANCE_LIVE && LocalChannelCheck.isLocalAndNotExcluded(instance)) {
                result.append(cur++, instance);
            }
        }

        for (int i = 0, size = mPlaylistInstances.size(); i < size; i++) {
            result.append(cur++, mPlaylistInstances.get(i));
        }

        for (int i = 0, size = mProgramInstances.size(); i < size; i++) {
            ProgramInstance instance = mProgramInstances.get(i);

            if ((Integer) instance.getProgramInstanceType() != ProgramInfo.PROGRAMINSTANCE_LIVE || !LocalChannelCheck.isLocalAndNotExcluded(instance)) {
                result.append(cur++, instance);
            }
        }

        return result;
    }

    /**
     * This will return a list of program instances which are able to be recorded.
     * Recordable items are linear, stream and live items; local live channels are excluded.
     *
     * @return a list program instances which are recordable.
     */
    public SparseArray<ProgramInstance> getAllRecordableInstances() {
        // Selects LINEAR, STREAM and LIVE entries in list order, skipping LIVE entries accepted by
        // LocalChannelCheck.isLocalAndNotExcluded. Keys are renumbered from 0.
        SparseArray<ProgramInstance> result = new SparseArray<>();
        int cur = 0;

        for (int i = 0, size = mProgramInstances.size(); i < size; i++) {
            ProgramInstance instance = mProgramInstances.get(i);
            int instanceType = (Integer) instance.getProgramInstanceType();

            if (instanceType == ProgramInfo.PROGRAMINSTANCE_LINEAR
                    || instanceType == ProgramInfo.PROGRAMINSTANCE_STREAM
                    || instanceType == ProgramInfo.PROGRAMINSTANCE_LIVE) {

                // local live channels are excluded
                if (instanceType == ProgramInfo.PROGRAMINSTANCE_LIVE &&
                        LocalChannelCheck.isLocalAndNotExcluded(instance)) {
                    continue;
                }
                result.append(cur++, instance);
            }
        }

        return result;
    }


    /**
     * This method will return a list of all of the watchable items on the device
     *
     * @return a list of the watchable items on the device
     */
    public SparseArray<ProgramInstance> getAllWatchableDeviceInstances() {
        // Keys are renumbered from 0, with GENIEGO playlist entries first and then matching
        // program entries.
        SparseArray<ProgramInstance> result = new SparseArray<>();
        int cur = 0;

        /*
         * Add the GENIE GO playlist instances.
         */
        for (int i = 0, size = mPlaylistInstances.size(); i < size; i++) {
            ProgramInstance instance = mPlaylistInstances.get(i);

            if ((Integer) instance.getProgramInstanceType() == ProgramInfo.PROGRAMINSTANCE_GENIEGO) {
                result.append(cur++, instance);
            }
        }

        /*
         * Add STREAM and LIVE instances.
         */
        for (int i = 0, size = mProgramInstances.size(); i < size; i++) {
            ProgramInstance instance = mProgramInstances.get(i);
            int streamType = (Integer) instance.getProgramInstanceType();

            // Unlike the TV and recordable getters, this does not apply the local-channel check,
            // so local LIVE entries are included here.
            if (streamType == ProgramInfo.PROGRAMINSTANCE_STREAM || streamType == ProgramInfo.PROGRAMINSTANCE_LIVE) {
                result.append(cur++, instance);
            }
        }

        return result;
    }


    /**
     * This method will return a list of all of the watch able TV items
     *
     * @return a list of the playlist items and the VOD and non-local LIVE items
     */
    public SparseArray<ProgramInstance> getAllWatchableTVInstances() {
        // All playlist entries come first, whatever their type. Program entries are then filtered
        // to VOD and LIVE.
        SparseArray<ProgramInstance> result = new SparseArray<>();
        int cur = 0;

        /*
         * Add all Playlist instances.
         */
        for (int i = 0, size = mPlaylistInstances.size(); i < size; i++) {
            result.append(cur++, mPlaylistInstances.get(i));
        }

        /*
         * Add VOD and non-local LIVE instances.
         */
        for (int i = 0, size = mProgramInstances.size(); i < size; i++) {
            ProgramInstance instance = mProgramInstances.get(i);
            int streamType = (Integer) instance.getProgramInstanceType();

            if (streamType == ProgramInfo.PROGRAMINSTANCE_VOD || streamType == ProgramInfo.PROGRAMINSTANCE_LIVE) {

                // local live channels are excluded
                if (streamType == ProgramInfo.PROGRAMINSTANCE_LIVE
                        && LocalChannelCheck.isLocalAndNotExcluded(instance)) {
                    continue;
                }

                result.append(cur++, instance);
            }
        }

        return result;
    }


    /**
     * Scans entries in insertion order and returns the first that matches the transition. A
     * channel transition matches on channel id, and a VOD transition matches on material id,
     * ignoring case. A GenieGo transition sets neither flag, so it always takes the fallback.
     */
    public ProgramInstance getSpecificProgramInstance(ProgramTransition xFer) {
        for (int i = 0, size = mProgramInstances.size(); i < size; i++) {
            ProgramInstance checkProgramInstance = mProgramInstances.get(i);

            // Check first by channel id
            if (xFer.mPlayChannel && xFer.mChannelId == checkProgramInstance.getChannelId()) {
                return checkProgramInstance;
            }
            if (xFer.mPlayVod) {
                if (xFer.mMaterialId != null && xFer.mMaterialId.equalsIgnoreCase(checkProgramInstance.getMaterialId())) {
                    return checkProgramInstance;
                }
            }
        }
        // Fall back to the first instance
        SparseArray<ProgramInstance> allInstances = getAllInstances();
        // Falls back to the first entry of getAllInstances, so a local LIVE entry is preferred
        // when one exists. Returns null only when both arrays are empty.
        return allInstances.size() == 0 ? null : allInstances.get(0);
    }

    /**
     * Treats null the same as empty, so callers can skip unset lists from the service data.
     */
    private static final boolean isCollectionEmpty(Collection<?> c) {
        return (c == null || c.isEmpty());
    }

}
