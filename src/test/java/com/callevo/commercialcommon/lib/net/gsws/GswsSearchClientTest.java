package com.callevo.commercialcommon.lib.net.gsws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.callevo.commercialcommon.lib.net.StandInHostsCase;
import com.callevo.commercialcommon.lib.net.StandInSession;
import com.callevo.commercialcommon.lib.net.gsws.domain.data.SearchResultItem;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentBriefData;
import com.callevo.commercialcommon.lib.net.pgws.parser.ContentBriefResponseParser;

import hosts.ServicesHost;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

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

    /**
     * Built once in signIn and then shared by every test in the class.
     */
    private static GswsSearchClient client;

    @BeforeClass
    public static void signIn() throws Exception {
        client = new GswsSearchClient(ServicesHost.URL, StandInSession.signIn());
    }

    @Test
    public void searches() {
        assertEquals("Morning Report", client.searchKeywords("morning", "90210").getSearchResult().get(0).getContent());
        // The arguments are the category, a null second value, the numbers 0 and 19, and true.
        // Only a non-empty result is required.
        assertFalse(client.searchContent("Movies", null, 0, 19, true).getContents().isEmpty());

        SearchResultItem hot = client.hotSearch("morning").getResults().get(0);
        assertEquals("SH0000010001", hot.getId());
    }

    @Test
    public void contentBriefsContainerListsEachItemOnce() throws Exception {
        // The XML has exactly two contentBrief elements inside one contentBriefs container.
        String xml = "<contentSearchResponse><returnStatus><status>success</status></returnStatus><contentBriefs>"
                + "<contentBrief><tmsProgramID>SH1</tmsProgramID><title>One</title></contentBrief>"
                + "<contentBrief><tmsProgramID>SH2</tmsProgramID><title>Two</title></contentBrief>"
                + "</contentBriefs></contentSearchResponse>";
        List<ContentBriefData> contents = ContentBriefResponseParser.parse(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getContents();
        // If the container were read as a brief in its own right, or an item were added twice, the
        // count would not be 2.
        assertEquals(2, contents.size());
        assertEquals("Two", contents.get(1).getTitle());
    }
}
