package com.callevo.commercialcommon.lib.net.gsws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.callevo.commercialcommon.lib.net.StandInHostsCase;
import com.callevo.commercialcommon.lib.net.StandInSession;
import com.callevo.commercialcommon.lib.net.gsws.domain.data.SearchResultItem;

import hosts.ServicesHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Keyword, content and hot search against the services stand-in; every URL comes from the base
 * URL the loaders pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GswsSearchClientTest extends StandInHostsCase {

    private static GswsSearchClient client;

    @BeforeClass
    public static void signIn() throws Exception {
        client = new GswsSearchClient(ServicesHost.URL, StandInSession.signIn());
    }

    @Test
    public void searches() {
        assertEquals("Morning Report", client.searchKeywords("morning", "90210").getSearchResult().get(0).getContent());
        assertFalse(client.searchContent("Movies", null, 0, 19, true).getContents().isEmpty());

        SearchResultItem hot = client.hotSearch("morning").getResults().get(0);
        assertEquals("SH0000010001", hot.getId());
    }
}
