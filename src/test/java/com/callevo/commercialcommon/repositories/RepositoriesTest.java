/*
 * Calls the content, group search and sponsorship repositories under Robolectric against the local
 * services host. Several tests then pass the results through the mappers that callers use. setUp
 * signs in and keeps the session's credentials for the requests. Callback-based calls report into
 * a Received recorder, and each such test polls StandInSession.await until a value or a failure
 * arrives. One test parses a JSON literal with Gson and maps it with no request at all. The last
 * one points the sponsorship host preference at the services host and queues three type-11
 * requests, each answering into its own list.
 */
package com.callevo.commercialcommon.repositories;

import com.callevo.commercialcommon.StandInSession;
import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.pgws.domain.ContentDetailResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentBriefData;
import com.callevo.commercialcommon.lib.net.pgws3.model.GroupSearchData;
import com.callevo.commercialcommon.lib.net.pgws3.response.ContentServiceResponse;
import com.callevo.commercialcommon.httpclients.exceptions.HttpClientException;
import com.callevo.commercialcommon.mappers.ContentDetailMapper;
import com.callevo.commercialcommon.mappers.FutureAiringMapper;
import com.callevo.commercialcommon.mappers.GroupSearchMapper;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import hosts.ServicesHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The content detail and group search repositories against the services stand-in, with the
 * mappers their callers apply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GenieGoApplication.class)
public class RepositoriesTest {

    /**
     * From the signed-in session; the 401 test reuses its signature key with a made-up eToken.
     */
    private WSCredentials credentials;

    @Before
    public void setUp() throws Exception {
        credentials = StandInSession.signIn().getCredentials();
    }

    /** Keeps what a RepositoryCallback receives. */
    static class Received implements RepositoryCallback {
        /**
         * The success object, cast by each test to the type it expects: ContentServiceResponse or
         * GroupSearchData.
         */
        Object value;
        /**
         * Set by onFailure; the waits end on either field, so a failure also stops them.
         */
        Exception failure;

        @Override
        public void onSuccess(Object object) {
            value = object;
        }

        @Override
        public void onFailure(Exception object) {
            failure = object;
        }
    }

    @Test
    public void contentDetailsOfOneProgramAreMapped() throws Exception {
        Received received = new Received();
        RepositoryFactory.getContentRepository().fetchContentPage(ServicesHost.URL, credentials, "SH0000010001", 1,
                "content:FFFFF3FFDFFFFBFF9", null, received, true, null);
        StandInSession.await(() -> received.value != null || received.failure != null);

        // The repository hands back the raw service response. ContentDetailMapper turns it into
        // the detail whose title and TMS id are checked, the TMS id being the one requested.
        ContentDetailResponse detail = new ContentDetailMapper().mapResponse((ContentServiceResponse) received.value);
        assertEquals("Morning Report", detail.getProgramDetail().getProgramTitle());
        assertEquals("SH0000010001", detail.getProgramDetail().getTmsID());
    }

    @Test
    public void keywordSearchGivesContentBriefs() throws Exception {
        Received received = new Received();
        RepositoryFactory.getGroupSearchRepository().searchGroups(ServicesHost.URL, credentials, false, true, false,
                null, false, "NATR", received);
        StandInSession.await(() -> received.value != null || received.failure != null);

        // GroupSearchMapper flattens the search data into content briefs.
        List<ContentBriefData> briefs = new GroupSearchMapper().toContentBriefs((GroupSearchData) received.value);
        // The repository searches channels by name: the programs airing on Nature World.
        assertTrue(briefs.size() > 0);
        // The search term comes back as the channel name of the first brief.
        assertEquals("NATR", briefs.get(0).getChannelName());
    }

    /** Each replay material of a schedule gets its own entry. */
    @Test
    public void futureAiringKeepsEveryReplayMaterial() {
        // One content, channel, linear entry and schedule holding two replay materials. The first
        // schedule listing must therefore list both, M1 then M2, in that order.
        ContentServiceResponse response = new Gson().fromJson("{\"content\":[{\"channel\":[{\"linear\":[{\"schedules\":"
                + "[{\"startTime\":\"2024-05-01T10:00:00.000+0000\",\"replayMaterials\":[{\"materialId\":\"M1\"},"
                + "{\"materialId\":\"M2\"}]}]}]}]}]}", ContentServiceResponse.class);
        // Raw Map entries, so each material is read back by its key.
        List<Map> materials = new FutureAiringMapper().mapFutureAiring(response).getScheduleListings().get(0)
                .getReplayMaterialsList();
        assertEquals("M1", materials.get(0).get("materialId"));
        assertEquals("M2", materials.get(1).get("materialId"));
    }

    @Test
    public void refusedRequestReportsTheHttpStatus() throws Exception {
        Received received = new Received();
        // Same signature key as the session, but an eToken the host does not know, so the host
        // refuses the request.
        WSCredentials forged = new WSCredentials("ETforged", credentials.signatureKey, "siteid", 0, "demo", null);
        RepositoryFactory.getContentRepository().fetchContent(ServicesHost.URL, forged, List.of("SH0000010001"),
                "content:F", received, false, null);
        StandInSession.await(() -> received.value != null || received.failure != null);

        // The failure must be an HttpClientException whose errorCode carries the HTTP status, 401
        // here; any other failure type makes the cast throw.
        assertEquals(Integer.valueOf(401), ((HttpClientException) received.failure).errorCode);
    }

    /** Keeps what a ProgressListener receives: the answer, or the error code. */
    static ProgressListener answersInto(List<Object> answers) {
        // Both callbacks append to one list, so its size counts every call for that request.
        return new ProgressListener() {
            @Override
            public void onProgress(Integer code) {
                answers.add(code);
            }

            @Override
            public void onSuccess(Object response) {
                answers.add(response);
            }
        };
    }

    @Test
    public void queuedSponsorshipRequestsEachGetTheirOwnAnswer() throws Exception {
        // commit writes synchronously, so the sponsorship host preference already names the
        // services host when the first request goes out.
        GenieGoApplication.getInstance().getPreferences().edit().putString("HOST_PGAUTH_SD", ServicesHost.URL).commit();
        PgAuthRepository repository = new PgAuthRepository();
        List<Object> first = new ArrayList<>();
        List<Object> second = new ArrayList<>();
        List<Object> third = new ArrayList<>();
        // Type 11 requests run one at a time: the second and third wait for the one before.
        repository.getSponsorship("http://a.example/live", 11, answersInto(first));
        repository.getSponsorship("http://b.example/live", 11, answersInto(second));
        repository.getSponsorship("http://c.example/live", 11, answersInto(third));
        // A total of three would also be met by one request answered three times; the per-list
        // checks below rule that out.
        StandInSession.await(() -> first.size() + second.size() + third.size() >= 3);

        // Exactly one answer per request: each queued request got its own, neither lost nor
        // repeated.
        assertEquals(1, first.size());
        assertEquals(1, second.size());
        assertEquals(1, third.size());
    }
}
