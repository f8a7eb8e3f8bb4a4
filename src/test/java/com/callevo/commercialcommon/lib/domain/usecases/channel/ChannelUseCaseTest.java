/*
 * Signs in, fetches the whole channel list from the services host with a signed GET, parses it,
 * and checks that ChannelUseCase keys the channels by id and returns null for an empty response.
 */
package com.callevo.commercialcommon.lib.domain.usecases.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.callevo.commercialcommon.lib.domain.Channel;
import com.callevo.commercialcommon.lib.net.HttpClient2;
import com.callevo.commercialcommon.lib.net.StandInHostsCase;
import com.callevo.commercialcommon.lib.net.StandInSession;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.WsSignature;
import com.callevo.commercialcommon.lib.net.pgws3.parser.ChannelServiceParser;
import com.callevo.commercialcommon.lib.net.pgws3.response.ChannelServiceResponse;

import hosts.ServicesHost;

import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The channel map built from the channel service's answer on the services stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelUseCaseTest extends StandInHostsCase {

    @Test
    public void mapsChannelsById() throws Exception {
        WSCredentials credentials = StandInSession.signIn();
        // Starts at channel 1 with a very large count, so the reply covers all channels. The
        // signature is URL-encoded so it travels as a single query value.
        HttpResponse response = HttpClient2.executeGet(ServicesHost.URL + "pgws/channel?channelnumber=1&numberofsuccessivechannels=9999"
                + "&siteid=" + credentials.siteId + "&etoken=" + credentials.eToken + "&signature="
                + URLEncoder.encode(WsSignature.generateSignature(credentials.signatureKey, credentials.signatureTime), "UTF-8"));
        // The parser is given status 200 and the raw body stream.
        ChannelServiceResponse channels = new ChannelServiceParser().parse(200, response.getEntity().getContent());

        Map map = new ChannelUseCase().toChannelMap(channels);
        // A map as large as the channel list means no two channels shared a key.
        assertEquals(channels.getChannel().size(), map.size());
        // Looks up channel id 2001, whose major channel number must be 202.
        assertEquals(202, ((Channel) map.get(2001)).getMajorChannelNumber());
        // A response with no channels yields null, not an empty map.
        assertNull(new ChannelUseCase().toChannelMap(new ChannelServiceResponse()));
    }
}
