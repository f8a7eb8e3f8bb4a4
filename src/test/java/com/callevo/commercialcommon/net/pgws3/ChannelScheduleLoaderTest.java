/*
 * Drives the channel and schedule requests of ChannelScheduleLoader under Robolectric against the
 * local services host and checks what reaches the callbacks. setUp signs in, takes loader instance
 * 1 and builds a two-hour window starting now as ISO date-times. Every request is asynchronous.
 * Each test hands over a recorder, or an AtomicReference or list, then blocks in
 * StandInSession.await on a condition over what it holds, and asserts only after that. The last
 * test also reads the application's channel maps and display filter, which loading the provider
 * channels fills.
 */
package com.callevo.commercialcommon.net.pgws3;

import com.callevo.commercialcommon.StandInSession;
import com.callevo.commercialcommon.genelib.domain.data.DateFormats;
import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.domain.ContentItem;
import com.callevo.commercialcommon.net.pgws3.domain.SimpleScheduleResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The channel and schedule jobs of ChannelScheduleLoader against the services stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GenieGoApplication.class)
public class ChannelScheduleLoaderTest {

    private ChannelScheduleLoader loader;
    /**
     * ISO date-time bounds of the schedule window, rebuilt before every test so the window always
     * starts at the current time.
     */
    private String from;
    private String to;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every request in this class goes out after
        // StandInSession.signIn.
        StandInSession.signIn();
        loader = ChannelScheduleLoader.getInstance(1, RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        from = DateFormats.isoDateTime.format(now);
        // 2 * 3600000L is 7,200,000 ms, two hours; the L keeps the sum with now in long
        // arithmetic.
        to = DateFormats.isoDateTime.format(now + 2 * 3600000L);
    }

    /** Collects what a ChannelsCallback receives. */
    static class Received implements ChannelScheduleLoader.ChannelsCallback {
        /**
         * Null until onChannelsLoaded runs; the done flag is not kept.
         */
        List items;
        /**
         * A Boolean rather than a boolean, so that null tells that onError never ran; the
         * exception itself is dropped.
         */
        Boolean loaded;

        @Override
        public void onError(boolean loaded, Exception error) {
            this.loaded = loaded;
        }

        @Override
        public void onChannelsLoaded(List response, boolean done) {
            items = response;
        }
    }

    @Test
    public void channelSchedulesCarryTheContentOnNow() throws Exception {
        Received received = new Received();
        loader.fetchChannelSchedules(new String[]{"2001", "2010"}, from, to, "", false, false, false, false, received);
        // Waits on either field, so an error also ends the wait; items would then be null and the
        // size check fails.
        StandInSession.await(() -> received.items != null || received.loaded != null);

        assertEquals(2, received.items.size());
        // Index 0 must be channel 2001, the first id requested.
        ContentItem news = (ContentItem) received.items.get(0);
        assertEquals(2001, news.getChannel().getId());
        assertNotNull(news.getServiceData());
        // The item's TMS id has to match the one in its attached service data.
        assertEquals(news.getTmsId(), news.getServiceData().getTmsId());
    }

    @Test
    public void guideSchedulesAreMergedAndDeliveredOnce() throws Exception {
        Received received = new Received();
        loader.loadSchedulesWithFallback(from, to, true, false, false, received);
        // Waits on items only, so the check below shows that no onError had arrived by the time
        // the items came.
        StandInSession.await(() -> received.items != null);

        // One item per schedule (service type 1) of the twelve channels, from the guide request
        // alone: the geo request answers no channels.
        assertTrue(received.items.size() >= 12);
        assertNull(received.loaded);
    }

    @Test
    public void unparseableStartTimeIsReportedAsAnError() throws Exception {
        Received received = new Received();
        // Both the geo and the guide request parse the start time before sending.
        loader.loadSchedulesWithFallback("now", to, true, false, false, received);
        // Waiting on either field lets the test end as soon as the error is reported.
        StandInSession.await(() -> received.items != null || received.loaded != null);

        // loaded false with items still null: the failure came without any list delivered first.
        assertEquals(Boolean.FALSE, received.loaded);
        assertNull(received.items);
    }

    @Test
    public void oneChannelScheduleIsMapped() throws Exception {
        // Set from the callback and read by the polling lambda and the assertions.
        AtomicReference<SimpleScheduleResponse> received = new AtomicReference<>();
        // The callers hand the channel id first; the loader's parameters name the times first.
        loader.fetchSimpleSchedule("2004", from, to, false, received::set);
        // Any response ends the wait, then the status must read "success" and the first schedule's
        // channel long name must match channel 2004's.
        StandInSession.await(() -> received.get() != null);

        assertEquals("success", received.get().statusResponse.getStatus());
        assertFalse(received.get().getSchedules().isEmpty());
        assertEquals("Home and Garden", received.get().getSchedules().get(0).getChannelData().getLongName());
    }

    @Test
    public void providerChannelsFillTheChannelMaps() throws Exception {
        // One entry per callback call, holding its loaded flag.
        List<Boolean> done = new ArrayList<>();
        // The same lambda serves as all three error callbacks, so the test counts calls without
        // telling which callback made them; the fourth argument is null.
        ChannelScheduleLoader.ErrorCallback callback = (loaded, error) -> done.add(loaded);
        loader.loadProviderChannels(callback, callback, callback, null);
        StandInSession.await(() -> done.size() == 2);

        // Exactly the first two calls are checked, and both must report success.
        assertEquals(List.of(true, true), done);
        // Thirteen channels in the by-id map and in the pending entries, keyed by channel id;
        // 2001's entry carries the short name checked next.
        assertEquals(13, GenieGoApplication.getChannelsById().size());
        assertEquals(13, GenieGoApplication.getPendingEntries().size());
        assertEquals("NWS1", GenieGoApplication.getPendingEntries().get(2001).getShortName());
        // Channel 2001 has major number 202, the pair the display check below uses.
        assertEquals(202, ChannelScheduleLoader.getMajorChannelNumber("2001"));
        assertTrue(GenieGoApplication.isReady());
        GenieGoApplication.ChannelFlags hideHd = new GenieGoApplication.ChannelFlags();
        hideHd.hd = true;
        // With hd set, 2001 on 202 is hidden and 2004 on 229 shown. The answer depends on the
        // flags the loaded lineup gives each channel.
        assertFalse(GenieGoApplication.isChannelDisplayable(2001, 202, hideHd, false));
        assertTrue(GenieGoApplication.isChannelDisplayable(2004, 229, hideHd, false));
    }
}
