/*
 * Converts a channel service response into domain Channel objects, either keyed by channel id in a
 * HashMap or wrapped in ProgramAvailability entries in an ArrayList that keeps response order.
 * Both methods return null, not an empty collection, when the response or its channel list is null
 * or the list is empty.
 */
package com.callevo.commercialcommon.lib.domain.usecases.channel;

import com.callevo.commercialcommon.lib.domain.usecases.UseCase;
import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.response.ChannelServiceResponse;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelUseCase extends UseCase {

    public Map toChannelMap(final ChannelServiceResponse channelServiceResponse) {

        if(channelServiceResponse != null && channelServiceResponse.getChannel() != null && channelServiceResponse.getChannel().size() > 0) {
                final Map channels = new HashMap();
            for(ChannelData channelData : channelServiceResponse.getChannel()) {
        // A later ChannelData with an id already seen replaces the earlier Channel in the map, so
        // the map can hold fewer entries than the response.
        channels.put(channelData.getId(), new com.callevo.commercialcommon.lib.domain.Channel(channelData));
            }
            return channels;
        } else {
                return null;
        }
    }

    public List toChannelList(final ChannelServiceResponse channelServiceResponse) {

        if(channelServiceResponse != null && channelServiceResponse.getChannel() != null && channelServiceResponse.getChannel().size() > 0) {
            final List channels = new ArrayList();
            for(ChannelData channelData : channelServiceResponse.getChannel()) {
                channels.add(new ProgramAvailability(new com.callevo.commercialcommon.lib.domain.Channel(channelData)));
            }
            return channels;
        } else {
                return null;
            }
        }
}
