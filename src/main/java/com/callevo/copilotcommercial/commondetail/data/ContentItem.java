/*
 * Wraps one schedule listing or one VOD asset behind a single set of queries for format, channel,
 * price, airing time and purchase state, and answers each query from whichever source is set. A
 * Bundle is the last fallback for format and channel number. AiringListing builds the items and
 * attaches itself through setListing. ContentSorter ranks them through the purchase predicates,
 * which are built from isOrderable, isAuthorizedPurchase and isSubscriptionContent. As a
 * content-update callback, the item keeps a finished flag based on update states.
 */
package com.callevo.copilotcommercial.commondetail.data;

import android.os.Bundle;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.ScheduleChannelData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.VodAssetData;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.content.ContentUpdate;
import com.callevo.copilotcommercial.content.ContentUpdater;

import java.util.concurrent.TimeUnit;

/**
 * Normalized content wrapper
 */
public class ContentItem implements ContentUpdater.UpdateCallback {

    private boolean finished;

    private Bundle bundle;

    private AiringListing listing;

    // valid when one or the other is set
    private ScheduleChannelData schedule;
    private VodAssetData vodAsset;

    public ContentItem(ScheduleChannelData schedule) {
        this.schedule = schedule;
    }

    public String getChannelId() {
        if (schedule != null) {
            return String.valueOf(schedule.getChannelId());
        }
        return null;
    }

    /**
     * A non-empty format string that VideoFormat.parse does not recognize makes it throw
     * IllegalArgumentException, which reaches the caller; with no source set the result is
     * UNKNOWN.
     */
    public VideoFormat getFormat() {
        if (schedule != null) {
            return VideoFormat.parse(schedule.getFormat());
        } else if (vodAsset != null) {
            VideoFormat videoFormat = VideoFormat.parse(vodAsset.getFormat());
            // Streaming VODs are never reported as SD: a streaming asset with format "SD" comes
            // back as HD, while a BBV asset with "SD" stays SD.
            if("Stream".equalsIgnoreCase(vodAsset.getVodProdType()) && (videoFormat == VideoFormat.SD)){
                videoFormat = VideoFormat.HD;
            }
            return videoFormat;
        } else if (bundle != null) {
            if (bundle.getBoolean("is_hd")) {
                return VideoFormat.HD;
            } else {
                return VideoFormat.SD;
            }
        }

        return VideoFormat.UNKNOWN;
    }

    /**
     * Reads only the bundle, so it is meaningful only for a bundle-backed item; getChannelNumber
     * reaches it only when neither schedule nor VOD is set.
     */
    public int getMajorNumber() {
        return bundle.getInt("major");
    }

    public String getChannelNumber() {

        if (schedule != null) {
            return schedule.getMajorChannelNumber();
        } else if (vodAsset != null) {
            // For VOD, the channel number comes from DirectvApplication, keyed by the asset's
            // provider id.
            return DirectvApplication.getMajorChannelNumber(vodAsset.getVodProvId());
        } else {
            return String.valueOf(getMajorNumber());
        }
    }

    public String getPrice() {

        if (schedule != null) {
            return schedule.getPrice();
        } else if (vodAsset != null) {
            return vodAsset.getPrice();
        } else {
            return null;
        }
    }

    public long getMillisUntilAir() {

        // Positive before the air time and negative once it has passed; VOD items, a missing air
        // time or a non-positive duration give 0.
        if (schedule != null && schedule.getAirTime() != null && schedule.getDuration() > 0) {
            return schedule.getAirTime().getTime() - System.currentTimeMillis();
        }

        return 0;
    }

    public boolean isLiveStreaming() {

        boolean liveStreaming = false;

        if (schedule != null) {
            // Live streaming needs two things: a liveStreaming attribute of I, B or O, compared
            // without case, and the item's channel present in DirectvApplication.getChannelMap2().
            // A missing attribute gives false without the map lookup.
            if (schedule.getScheduleAttributes().containsKey("liveStreaming")) {
                String liveStreamingIndicator = (String) schedule.getScheduleAttributes().get("liveStreaming");
                DirectvApplication.getInstance();
                if (DirectvApplication.getChannelMap2().get(schedule.getChannelId()) != null &&
                        ("I".equalsIgnoreCase(liveStreamingIndicator) || "B".equalsIgnoreCase(liveStreamingIndicator) || "O".equalsIgnoreCase(liveStreamingIndicator))) {
                    liveStreaming = true;
                }

            }
        }

        return liveStreaming;
    }

    public boolean isAiringNow() {

        boolean airingNow = false;

        if (schedule != null && schedule.getAirTime() != null && schedule.getDuration() > 0) {
            // Duration counts minutes here: 60 * duration seconds is converted to milliseconds, so
            // a 30-minute show ends 1,800,000 ms after its air time, and both ends of the window
            // count as airing.
            long endTime = schedule.getAirTime().getTime() +
                    TimeUnit.MILLISECONDS.convert(60 * schedule.getDuration(),
                            TimeUnit.SECONDS);

            long now = System.currentTimeMillis();

            if (now >= schedule.getAirTime().getTime() && now <= endTime) {
                airingNow = true;
            }
        }

        return airingNow;
    }

    public boolean isOrderable() {

        if (schedule != null) {
            return schedule.isOrderable();
        } else if (vodAsset != null) {
            return vodAsset.isPPV();
        }

        return false;
    }

    public boolean isAuthorizedPurchase() {

        boolean authorizedPurchase = false;

        if (schedule != null) {
            // A schedule counts as purchased only when it is orderable with auth code S. Streaming
            // VODs use the asset's streaming-auth flag, BBV VODs need auth code PPV_AUTH, and VODs
            // of other types give false.
            authorizedPurchase = (schedule.isOrderable() && schedule.getAuthCode() != null && schedule.getAuthCode().equalsIgnoreCase("S"));
        } else if (isStreamingVod()) {
            authorizedPurchase = vodAsset.isStreamingAuth();
        } else if (isBbvVod()) {
            authorizedPurchase = (vodAsset.getAuthCode() != null && (vodAsset.getAuthCode().equalsIgnoreCase("PPV_AUTH")));
        }

        return authorizedPurchase;
    }

    public boolean isSubscriptionContent() {

        boolean subscriptionContent = false;

        if (schedule != null) {
            // Any auth code other than NS counts as subscription content; a null code gives false.
            subscriptionContent = (schedule.getAuthCode() != null && !schedule.getAuthCode().equalsIgnoreCase("NS"));
        } else if (vodAsset != null) {
            subscriptionContent = (vodAsset.getAuthCode() != null && !vodAsset.getAuthCode().equalsIgnoreCase("NS"));
        }

        return subscriptionContent;
    }

    public boolean isAuthorizedSubscription() {
        // not orderable and subscription content
        return !isOrderable() && isSubscriptionContent();
    }

    public boolean isPpvUnauthorized() {
        // orderable and not subscription content
        return isOrderable() && !isSubscriptionContent();
    }

    /**
     * Example: a schedule that is orderable with auth code S is a purchased PPV. The same S code
     * also makes isSubscriptionContent true, so isPpvUnauthorized is false for it.
     */
    public boolean isPurchasedPpv() {

        // orderable and authorized purchase
        return isOrderable() && isAuthorizedPurchase();
    }

    public boolean isBbvVod() {
        return vodAsset != null && vodAsset.getVodProdType() != null && vodAsset.getVodProdType().equalsIgnoreCase("BBV");
    }

    public boolean isStreamingVod() {
        return vodAsset != null && vodAsset.getVodProdType() != null && vodAsset.getVodProdType().equalsIgnoreCase("Stream");
    }

    public boolean isVod() {
        return vodAsset != null;
    }

    @Override
    public int getAcceptedContentUpdateTypes() {
        return 1;
    }

    @Override
    public void onUpdateStateChanged(ContentUpdate update) {

        if (update == null) {
            return;
        }

        ContentUpdate.UpdateState state = update.getState();
        if (state == null) {
            return;
        }

        // Only FAILURE marks the item finished; RUNNING and IDLE clear the flag, and any other
        // state leaves it unchanged.
        switch (state) {
            case RUNNING: {
                finished = false;
                break;
            }
            case FAILURE: {
                finished = true;
                break;
            }
            case IDLE: {
                finished = false;
            }
        }
    }

    public ContentItem(VodAssetData vodAsset) {
        this.vodAsset = vodAsset;
    }

    /**
     * Back-reference that AiringListing sets as it creates each item.
     */
    public void setListing(AiringListing listing) {
        this.listing = listing;
    }

}
