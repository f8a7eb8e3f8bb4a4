package com.callevo.commercialcommon.net.pgws3;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.domain.Channel;
import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.response.ChannelServiceResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts the VOD provider channels of the homepage response into the application's maps: each
 * channel by id, and its provider id mapped to the channel id in the channel id map. The provider
 * and authorization sets are then filled, and the channel sets rebuilt as RefreshTask does.
 */
class VodChannelResponseTask extends AsyncTask<ChannelServiceResponse, Void, Boolean> {
    final ChannelScheduleLoader loader;
    final ChannelScheduleLoader.ErrorCallback callback;

    VodChannelResponseTask(ChannelScheduleLoader loader, ChannelScheduleLoader.ErrorCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    /**
     * False when the response or its channel list is missing; the maps are then left as they are.
     * Only channels that carry a VOD provider id are taken.
     */
    @Override
    protected Boolean doInBackground(ChannelServiceResponse... responses) {
        ChannelServiceResponse response = responses[0];
        if (response == null || response.getChannel() == null) {
            return false;
        }
        Map channelIdMap = new HashMap();
        for (ChannelData channelData : response.getChannel()) {
            if (channelData != null) {
                Channel channel = new Channel(channelData);
                if (!TextUtils.isEmpty(channel.getVodProviderId2())) {
                    GenieGoApplication.getChannelsById().put(channel.getId(), channel);
                    channelIdMap.put(channel.getVodProviderId2(), channel.getId());
                }
            }
        }
        GenieGoApplication.setChannelIdMap(channelIdMap);
        GenieGoApplication.populateChannelSets();
        GenieGoApplication.getInstance().updateAuthorizedChannels();
        return true;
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
