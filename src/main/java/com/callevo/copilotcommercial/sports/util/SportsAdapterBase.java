/*
 * Shared helper for sports adapters: getNotAuthorizedMessageId gives the
 * live-streaming-not-authorized string id for a channel whose content channel id is not a
 * satellite channel, and -1 otherwise.
 */
package com.callevo.copilotcommercial.sports.util;

import android.widget.BaseAdapter;

import com.callevo.commercialcommon.lib.net.s3.domain.data.Channel;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;

public abstract class SportsAdapterBase extends BaseAdapter {
    public static int getNotAuthorizedMessageId(Channel channel) {

        if (!DirectvApplication.isSatelliteChannel(channel.getContentChannelId())) {
            return R.string.live_streaming_not_authorized;
        }

        return -1;
    }
}
