/*
 * Turns a future-airing response into ContentItem wrappers and files them into category lists when
 * the object is constructed. Each schedule listing goes into schedules, and also into liveNow when
 * it is live streaming and airing at that moment. Each VOD asset goes into bbvAssets or
 * streamAssets by product type, and assets of other types are kept in neither. getPlayableItems
 * joins streaming VODs and live-now items into one list.
 */
package com.callevo.copilotcommercial.commondetail.data;

import com.callevo.commercialcommon.lib.net.pgws.domain.FutureAiringResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ScheduleChannelData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.VodAssetData;

import java.util.ArrayList;
import java.util.List;

/**
 * Listing of content items built from a future airing response
 */
public class AiringListing {

    private String tag = AiringListing.class.getSimpleName();

    private List schedules = new ArrayList();

    private List liveNow = new ArrayList();

    private List bbvAssets = new ArrayList();

    private List streamAssets = new ArrayList();

    private List extras = new ArrayList();

    List sortedItems = null;

    List rankedItems = null;

    public AiringListing(FutureAiringResponse fa) {
        populate(fa);
    }

    private void populate(FutureAiringResponse fa) {

        // A null or empty schedule list or VOD list is skipped, so the category lists it would
        // fill stay empty.
        if (fa.getScheduleListings() != null && !fa.getScheduleListings().isEmpty()) {

            for (ScheduleChannelData data : fa.getScheduleListings()) {

                ContentItem item = new ContentItem(data);
                item.setListing(this);

                schedules.add(item);

                // The airing check reads the clock at construction, so liveNow is a snapshot from
                // that moment and is not refreshed later.
                if (item.isLiveStreaming() && item.isAiringNow()) {
                    liveNow.add(item);
                }
            }
        }

        if (fa.getVodAssets() != null && !fa.getVodAssets().isEmpty()) {

            for (VodAssetData data : fa.getVodAssets()) {
                ContentItem item = new ContentItem(data);

                item.setListing(this);

                if (item.isBbvVod()) {
                    bbvAssets.add(item);
                }

                if (item.isStreamingVod()) {
                    streamAssets.add(item);
                }
            }
        }
    }

    public List getPlayableItems() {
        List playables = null;

        // Both lists are created when the fields are initialized, so each call returns a new list
        // with streaming VODs first and live-now items after them.
        if (streamAssets != null) {
            playables = new ArrayList();
            playables.addAll(streamAssets);
        }

        if (liveNow != null) {
            if (playables == null) {
                playables = new ArrayList();
            }
            playables.addAll(liveNow);
        }

        return playables;
    }
}
