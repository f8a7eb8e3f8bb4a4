package com.callevo.commercialcommon.net.pgws3;

import android.os.AsyncTask;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.domain.Channel;
import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.response.ChannelServiceResponse;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Puts the channels of the all-channels response into the application's maps: every channel by
 * id, the local (market) channels as fallback channels, and one ProgramAvailability per channel
 * as pending entry. The channel sets are then rebuilt as RefreshTask does.
 */
class ChannelResponseTask extends AsyncTask<ChannelServiceResponse, Void, Boolean> {
    final ChannelScheduleLoader loader;
    final ChannelScheduleLoader.ErrorCallback callback;

    ChannelResponseTask(ChannelScheduleLoader loader, ChannelScheduleLoader.ErrorCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    /**
     * False when the response or its channel list is missing; the maps are then left as they are.
     */
    @Override
    protected Boolean doInBackground(ChannelServiceResponse... responses) {
        ChannelServiceResponse response = responses[0];
        if (response == null || response.getChannel() == null) {
            return false;
        }
        Map entries = new LinkedHashMap();
        for (ChannelData channelData : response.getChannel()) {
            if (channelData != null) {
                put(new Channel(channelData), entries);
            }
        }
        putAll(entries);
        return true;
    }

    /**
     * Puts one channel of the response into the maps, and its entry into entries.
     */
    void put(Channel channel, Map entries) {
        GenieGoApplication.getChannelsById().put(channel.getId(), channel);
        if (channel.hasMarketId()) {
            GenieGoApplication.getFallbackChannels().put(channel.getId(), channel);
        }
        entries.put(channel.getId(), new ProgramAvailability(channel));
    }

    /**
     * Hands the entries of all channels to the application.
     */
    void putAll(Map entries) {
        GenieGoApplication.putChannels(entries);
    }

    /**
     * A missing response is reported as an error with no exception, as fetchChannelSchedules does.
     */
    @Override
    protected void onPostExecute(Boolean loaded) {
        if (loaded) {
            ChannelScheduleLoader.RefreshTask refreshTask = loader.new RefreshTask();
            refreshTask.callback = callback;
            refreshTask.run();
        } else {
            callback.onError(false, null);
        }
    }
}
