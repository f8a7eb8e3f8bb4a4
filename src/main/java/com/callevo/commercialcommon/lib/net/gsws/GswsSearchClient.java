/*
 * Runs three searches against a web service and turns each HTTP reply into a response object: a
 * keyword search parsed together with the reply's status code, a category content search with
 * paging and an adult-content flag, and a hot search parsed into SearchResults. Each method starts
 * from the base URL held by BaseWsRequest, adds request parameters, issues a GET and hands the
 * body stream to a parser. Caught failures are wrapped in a GswsException and thrown through
 * rethrow, so no public method declares a checked exception although one can escape.
 */
package com.callevo.commercialcommon.lib.net.gsws;

import com.callevo.commercialcommon.lib.net.BaseWsRequest;
import com.callevo.commercialcommon.lib.net.HttpClient2;
import com.callevo.commercialcommon.lib.net.UrlParams;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.gsws.domain.SearchResults;
import com.callevo.commercialcommon.lib.net.gsws.parser.SearchResultsParser;
import com.callevo.commercialcommon.lib.net.pgws.domain.ContentBriefResponse;
import com.callevo.commercialcommon.lib.net.pgws.parser.ContentBriefResponseParser;
import com.callevo.commercialcommon.lib.net.pgws3.parser.KeywordSearchParser;
import com.callevo.commercialcommon.lib.net.pgws3.request.KeywordSearchRequest;
import com.callevo.commercialcommon.lib.net.pgws3.response.KeywordSearchResponse;
import com.callevo.commercialcommon.lib.net.strategy.request.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Wrapper for the GSWS used to perform search-related operations.
 */
public class GswsSearchClient extends BaseWsRequest{
    /**
     * The base URL and credentials go to BaseWsRequest, and each search method later builds its
     * request URL from the inherited mBaseUrl.
     */
    public GswsSearchClient(String baseUrl, WSCredentials wsCredentials) {
        super(baseUrl, wsCredentials);
    }


    /**
     * Search for content using the PGWS keyword method on the GSWS
     *
     * @return Results of a keyword search.
     */
    public KeywordSearchResponse searchKeywords(final String keyword,
                                    final String zipCode) {
        // The builder receives the base URL, keyword and zipCode and produces the request URL;
        // unlike the other two searches, no parameter list is assembled in this method.
        ApiRequest request =
                new KeywordSearchRequest.Builder(mBaseUrl, keyword, zipCode)
                                        .build();
        try {
            HttpResponse response = HttpClient2.executeGet(request.getUrl());
            final int statusCode = response.getStatusLine().getStatusCode();

            // The parser receives the raw status code alongside the body, so replies of any status
            // are handed to it rather than rejected here; an IOException from the GET, the status
            // line or opening the entity stream lands in the catch below.
            return new KeywordSearchParser().parse(
                                statusCode,
                                response.getEntity().getContent());
        }
        catch(IOException ioException) {
            // This one catch covers the GET as well as the parse, so request failures also carry
            // this message.
            throw rethrow(new GswsException("Failure parsing KeyWordSearch",
                                    ioException));
        }
    }



    /**
     * Search for content.
     */
    public ContentBriefResponse searchContent(final String mainCategory,
                                              final String subCategory,
                                              final int resultsetStart,
                                              final int resultsetEnd,
                                              final boolean excludeAdult) {
        final String url = mBaseUrl + "/guidesearchrest/contentsearch";
        // Starts from the parameters every request shares; the search-specific ones below are
        // appended to the same list.
        List<NameValuePair> params = generateCommonRequestParams();

        // A null category leaves its parameter out entirely instead of sending an empty value, so
        // passing null for both sends neither.
        if (mainCategory != null) {
            params.add(new BasicNameValuePair("maincategory", mainCategory));
        }

        if (subCategory != null) {
            params.add(new BasicNameValuePair("subcategory", subCategory));
        }

        // Paging bounds go out as decimal text, for example start 0 and end 19 become "0" and
        // "19"; no check is made that start is at most end or that either is non-negative.
        params.add(
              new BasicNameValuePair(
                        "resultsetstart", Integer.toString(resultsetStart)));

        params.add(
              new BasicNameValuePair(
                        "resultsetend", Integer.toString(resultsetEnd)));

        // Boolean.toString sends the filter as "true" or "false".
        params.add(
              new BasicNameValuePair(
                        "excludeAdultContent",
                        Boolean.toString(excludeAdult)));

        // The outer try catches IOException from the GET, from opening the entity stream and from
        // close in the finally below; a GswsException thrown inside passes through it because it
        // is not an IOException.
        try {
            HttpResponse response = HttpClient2.executeGetWithParams(url, params);
            final InputStream responseStrem =
                    response.getEntity().getContent();

            // Parse failures get their own message, and the finally closes the stream whether
            // parsing returns or throws.
            try {
                return ContentBriefResponseParser.parse(responseStrem);
            }
            catch (XmlPullParserException pullParserexception) {
                throw rethrow(new GswsException("Failure parsing content search response",
                                        pullParserexception));
            }
            finally {
                responseStrem.close();
            }
        }
        catch (IOException ioexception) {
            throw rethrow(new GswsException("Content search request failed",
                                    ioexception));
        }
    }


    /**
     * Search for hot content.
     *
     * @param searchText The text when searching.
     */
    public SearchResults hotSearch(final String searchText) {
        // The same search endpoint as the keyword search, under the base URL the caller passes.
        final String url = mBaseUrl + "SmartSearchWS/rest/search15";
        List<NameValuePair> params = generateCommonRequestParams();

        // Fixed values sent with every hot search: zipCode "0", maxResults "20", and both flags as
        // "true" from Boolean.TRUE.toString(); only searchText varies with the caller.
        params.add(new BasicNameValuePair("zipCode", "0"));
        params.add(new BasicNameValuePair("maxResults", "20"));
        params.add(new BasicNameValuePair("personWithId", Boolean.TRUE.toString()));
        params.add(new BasicNameValuePair("pgmWithTMSid", Boolean.TRUE.toString()));
        params.add(new BasicNameValuePair("searchText", searchText));

        try {
            // Unlike searchContent, the parameters are folded into the URL by
            // UrlParams.buildEncodedUrl and a stream is opened directly, so no HttpResponse or
            // status code is seen here.
            final InputStream responseStrem =
                    HttpClient2.openStream(
                            UrlParams.buildEncodedUrl(
                                    url,
                                    params));

            try {
                // This can return null when there is no searchResults element.
                return SearchResultsParser.parse(responseStrem);
            }
            catch (XmlPullParserException pullParserexception) {
                throw rethrow(new GswsException("Failure parsing hot search response",
                                        pullParserexception));
            }
            finally {
                responseStrem.close();
            }
        }
        catch (IOException ioexception) {
            throw rethrow(new GswsException("Failure obtaining hot search",
                                    ioexception));
        }
        catch (IllegalStateException ioexception) {
            // IllegalStateException from opening or parsing is wrapped under the same message as
            // an I/O failure, so callers see one GswsException type for both.
            throw rethrow(new GswsException("Failure obtaining hot search",
                                    ioexception));
        }
    }

    // Throws a checked exception without declaring it on the caller.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is thrown
        // unchanged; at the throw rethrow(...) call sites T is inferred as RuntimeException, so
        // the compiler asks for no throws clause, and the return type only lets callers write
        // throw. Because the public methods declare nothing, Java rejects a catch of GswsException
        // around them, so callers must catch Exception or Throwable.
        throw (T) thrown;
    }
}
