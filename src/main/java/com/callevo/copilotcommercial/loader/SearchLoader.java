package com.callevo.copilotcommercial.loader;

import android.content.Context;

import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.gsws.GswsException;
import com.callevo.commercialcommon.lib.net.gsws.GswsSearchClient;
import com.callevo.commercialcommon.lib.net.gsws.domain.SearchResults;
import com.callevo.commercialcommon.lib.net.pgws.domain.ContentBriefResponse;
import com.callevo.commercialcommon.lib.net.pgws3.response.KeywordSearchResponse;

import java.util.concurrent.Callable;

/**
 * Runs one SearchTask on the loader thread; each factory builds its own GswsSearchClient from
 * baseUrl and creds.
 */
public class SearchLoader extends ResultLoader {

    private final SearchTask task;

    public SearchLoader(Context context, SearchTask task) {
        super(context);
        this.task = task;
    }
    
    /**
     * query, locations, x, y and isParental are passed unchanged to searchContent.
     */
    public static SearchLoader newContentLoader(Context context, String baseUrl,
            WSCredentials creds, final String query, final String locations, 
            final int x, final int y, final boolean isParental) {
        return new SearchLoader(context,
                new SearchTask(new GswsSearchClient(baseUrl, creds)) {
            @Override
            protected ContentBriefResponse execute() {
                return client.searchContent(query, locations, x, y, isParental);
            }
        });
    }
    
    /**
     * Same client setup as newContentLoader; only query and locations are sent.
     */
    public static SearchLoader newKeywordLoader(Context context, String baseUrl,
            WSCredentials creds, final String query, final String locations) {
        return new SearchLoader(context,
                new SearchTask(new GswsSearchClient(baseUrl, creds)) {
            @Override
            protected KeywordSearchResponse execute() {
                return client.searchKeywords(query, locations);
            }
        });
    }
    
    /**
     * hotSearch takes only the query; locations are not used here.
     */
    public static SearchLoader newGroupLoader(Context context, String baseUrl,
            WSCredentials creds, final String query) {
        return new SearchLoader(context,
                new SearchTask(new GswsSearchClient(baseUrl, creds)) {
            @Override
            protected SearchResults execute() {
                return client.hotSearch(query);
            }
        });
    }
    
    @Override
    public ChainedResult loadInBackground() {
        return task.call();
    }
    
    private static abstract class SearchTask implements Callable<ChainedResult> {
        protected final GswsSearchClient client;

        public SearchTask(GswsSearchClient client) {
            this.client = client;
        }

        /**
         * A null return yields a result whose isSuccess is false.
         */
        protected abstract Object execute() throws GswsException;

        @Override
        public ChainedResult call() {
            ChainedResult result;
            // Only GswsException becomes an error result; other exceptions escape
            // loadInBackground.
            try {
                result = new ChainedResult(execute());
            } catch (GswsException e) {
                result = new ChainedResult(e);
            }
            return result;
        }
    }

}
