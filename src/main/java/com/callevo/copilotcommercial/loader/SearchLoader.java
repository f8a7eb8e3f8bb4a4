/*
 * Runs GswsSearchClient searches as Android loaders. Each factory builds a new client from baseUrl
 * and credentials and captures the search arguments in an anonymous SearchTask. loadInBackground
 * runs task.call. call wraps the response, or a caught GswsException, in a ChainedResult, so
 * search failures show up as error results.
 */
package com.callevo.copilotcommercial.loader;

import android.content.Context;

import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.gsws.GswsException;
import com.callevo.commercialcommon.lib.net.gsws.GswsSearchClient;
import com.callevo.commercialcommon.lib.net.gsws.domain.SearchResults;
import com.callevo.commercialcommon.lib.net.pgws.domain.ContentBriefResponse;
import com.callevo.commercialcommon.lib.net.pgws3.response.KeywordSearchResponse;

import java.util.concurrent.Callable;

public class SearchLoader extends ResultLoader {

    private final SearchTask task;

    public SearchLoader(Context context, SearchTask task) {
        super(context);
        this.task = task;
    }
    
    /**
     * mainCategory, subCategory, resultsetStart, resultsetEnd and excludeAdult are passed unchanged
     * to searchContent.
     */
    public static SearchLoader newContentLoader(Context context, String baseUrl,
            WSCredentials creds, final String mainCategory, final String subCategory, 
            final int resultsetStart, final int resultsetEnd, final boolean excludeAdult) {
        return new SearchLoader(context,
                new SearchTask(new GswsSearchClient(baseUrl, creds)) {
            @Override
            protected ContentBriefResponse execute() {
                return client.searchContent(mainCategory, subCategory, resultsetStart,
                        resultsetEnd, excludeAdult);
            }
        });
    }
    
    /**
     * Same client setup as newContentLoader; only keyword and zipCode are sent.
     */
    public static SearchLoader newKeywordLoader(Context context, String baseUrl,
            WSCredentials creds, final String keyword, final String zipCode) {
        return new SearchLoader(context,
                new SearchTask(new GswsSearchClient(baseUrl, creds)) {
            @Override
            protected KeywordSearchResponse execute() {
                return client.searchKeywords(keyword, zipCode);
            }
        });
    }
    
    /**
     * hotSearch takes only the search text; no zip code is passed here.
     */
    public static SearchLoader newHotSearchLoader(Context context, String baseUrl,
            WSCredentials creds, final String searchText) {
        return new SearchLoader(context,
                new SearchTask(new GswsSearchClient(baseUrl, creds)) {
            @Override
            protected SearchResults execute() {
                return client.hotSearch(searchText);
            }
        });
    }
    
    @Override
    public ChainedResult loadInBackground() {
        return task.call();
    }
    
    /**
     * Holds the search client used by execute, one client for each loader.
     */
    private static abstract class SearchTask implements Callable<ChainedResult> {
        protected final GswsSearchClient client;

        public SearchTask(GswsSearchClient client) {
            this.client = client;
        }

        /**
         * Declares GswsException so that call can catch it, even though the overrides in this
         * class declare no checked exception.
         */
        protected abstract Object execute() throws GswsException;

        @Override
        public ChainedResult call() {
            ChainedResult result;
            try {
                // A null response becomes a value result whose isSuccess is false. Unchecked
                // exceptions propagate.
                result = new ChainedResult(execute());
            } catch (GswsException e) {
                result = new ChainedResult(e);
            }
            return result;
        }
    }

}
