package com.callevo.commercialcommon.lib.net.pgws;

import android.text.TextUtils;

import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.HttpClient2;
import com.callevo.commercialcommon.lib.net.UrlParams;
import com.callevo.commercialcommon.lib.net.BaseWsRequest;
import com.callevo.commercialcommon.lib.net.pgws.domain.CelebrityAwardResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.CelebrityDetailResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.FilmographyResponse;
import com.callevo.commercialcommon.lib.net.pgws.parser.CelebrityAwardResponseParser;
import com.callevo.commercialcommon.lib.net.pgws.parser.CelebrityFullDetailResponseParser;
import com.callevo.commercialcommon.lib.net.pgws.parser.FilmographyResponseParser;
import com.callevo.commercialcommon.lib.net.pgws3.parser.ContentServiceParser;
import com.callevo.commercialcommon.lib.net.pgws3.parser.GroupSearchParser;
import com.callevo.commercialcommon.lib.net.pgws3.request.ContentServiceRequest;
import com.callevo.commercialcommon.lib.net.pgws3.request.GroupSearchRequest;
import com.callevo.commercialcommon.lib.net.pgws3.response.ContentServiceResponse;
import com.callevo.commercialcommon.lib.net.pgws3.response.GroupSearchResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * PG WS Manager
 * 
 * Does the call to PG WS and returns the results as POJOs.
 * 
 */
public final class PGWSManager extends BaseWsRequest {
    private static final String URL_ENDPOINT_CELEBRITY = "pgrest/celebrity";
    private static final String URL_ENDPOINT_CELEBRITY_AWARD = "pgrest/celebrity/award";
    private static final String URL_ENDPOINT_CELEBRITY_FILMOGRAPHY = "pgrest/celebrity/filmography";


    /**
     * Instantiates a new pGWS manager.
     * 
     * @param baseUrl the base url
     */
    public PGWSManager(final String baseUrl, final WSCredentials credentials) {
        super(baseUrl, credentials);
    }


    /**
     * Gets the celebrity awards.
     * 
     * @param personId the person id
     * 
     * @return the celebrity awards
     * @throws PGWSException on any failure to get or parse the response.
     */
    public CelebrityAwardResponse getCelebrityAwards(final String personId) throws PGWSException {
        // Uses buildUrl rather than buildEncodedUrl; personId goes into the path as given.
        final StringBuilder baseUrl = new StringBuilder(mBaseUrl);
        baseUrl.append(URL_ENDPOINT_CELEBRITY_AWARD).append('/').append(personId);

        try {
            final String fullUrl = UrlParams.buildUrl(baseUrl, generateCommonRequestParams());

            final InputStream inputStream = HttpClient2.getInputStream(fullUrl);

            // Parse the response..
            try {
                return CelebrityAwardResponseParser.parse(inputStream);
            } catch (final XmlPullParserException e) {
                throw new PGWSException("Failure parsing celebrity awards for person " + personId,
                        e);
            } finally {
                // Close the input stream.
                inputStream.close();
            }
        } catch (final IOException e) {
            throw new PGWSException("Failure obtaining celebrity awards for person " + personId, e);
        } catch (final IllegalStateException e) {
            throw new PGWSException("Failure obtaining celebrity awards for person " + personId, e);
        }
    }


    /**
     * Retrieve celebrity details.
     * 
     * @param personId the unique person identifier
     * @param personIdType the person Id Type, default is to be "V"
     * @param formatSize the format size, default is to be "Medium"
     * @param maxLinear the max linear, the max number of linear programs
     * @param maxNonLinear the max non linear, the max number of non linear programs
     * @param maxUpcoming the max upcoming, the max number of on air programs.
     * @param includeCelebInfo the include celeb info, indicates desired additional information
     * @param programFormat the program format, indicates the program format. (SD or HD)
     * 
     * @return the details from celebrity
     * @throws PGWSException on any failure to get or parse the response.
     */
    public CelebrityDetailResponse getDetailsFromCelebrity(final String personId,
            final String personIdType, final String formatSize, final String maxLinear,
            final String maxNonLinear, final String maxUpcoming, final String includeCelebInfo,
            final String programFormat) throws PGWSException {
        // Construct the uri...
        final StringBuilder urlBuilder = new StringBuilder(mBaseUrl);
        // Matrix-style suffix with defaults. For example, personId "123" with null type and size
        // gives "pgrest/celebrity/123;V;Medium".
        urlBuilder.append(URL_ENDPOINT_CELEBRITY).append('/').append(personId)
                .append(String.format(";%s;%s", 
                        personIdType == null ? "V"      : personIdType, 
                        formatSize   == null ? "Medium" : formatSize));

        try {
            // Add the request parameters.
            final String fullUrl = UrlParams.buildUrl(urlBuilder, this.generateCommonRequestParams("json"));
            // The common parameters here ask for "json", which is why the response is parsed as
            // JSON and JSONException is caught. A null fullUrl is replaced by an empty string.
            final StringBuilder strBuilder = new StringBuilder(fullUrl == null ? "" : fullUrl);
            // Extra parameters are joined with '&', relying on the common parameters having
            // already opened the query string. includecelebinfo and programformat are always sent,
            // and only null selects their defaults, so an empty string is sent as an empty value.
            // The max counts are omitted when null or empty.
            strBuilder.append("&includecelebinfo=").append(includeCelebInfo != null ? includeCelebInfo : "awards,filmography,appearance");
            
            if (!TextUtils.isEmpty(maxLinear)) {
                strBuilder.append("&maxlinear=").append(maxLinear);
            }
            
            if (!TextUtils.isEmpty(maxNonLinear)) {
                strBuilder.append("&maxnonlinear=").append(maxNonLinear);
            }
            
            if (!TextUtils.isEmpty(maxUpcoming)) {
                strBuilder.append("&maxupcoming=").append(maxUpcoming);
            }
            
            strBuilder.append("&programformat=").append(programFormat != null ? programFormat : "hd,sd");
            
            final InputStream inputStream = HttpClient2.getInputStream(strBuilder.toString());
            
            // Parse the response..
            try {
                return CelebrityFullDetailResponseParser.parse(inputStream);
            } catch (final JSONException e) {
                throw new PGWSException("Failure parsing celebrity response", e);
            } finally {
                // Close the input stream.
                inputStream.close();
            }
        } catch (final IOException e) {
            throw new PGWSException("Failure obtaining celebrity details", e);
        } catch (final IllegalStateException e) {
            throw new PGWSException("Failure obtaining celebrity details", e);
        }
    }


    /**
     * Retrieve celebrity FilmoGraphy.
     * 
     * @param personId the unique person identifier
     * 
     * @return the filmography of the celebrity
     * @throws PGWSException on any failure to get or parse the response.
     */
    public FilmographyResponse getCelebrityFilmoGraphy(final String personId)
            throws PGWSException {
        final StringBuilder baseUrl = new StringBuilder(mBaseUrl);
        baseUrl.append(URL_ENDPOINT_CELEBRITY_FILMOGRAPHY).append('/').append(personId);

        try {
            final String fullUrl = UrlParams.buildUrl(baseUrl, generateCommonRequestParams());

            final InputStream inputStream = HttpClient2.getInputStream(fullUrl);

            // Parse the response..
            try {
                return FilmographyResponseParser.parse(inputStream);
            } catch (final XmlPullParserException e) {
                throw new PGWSException("Failure parsing celebrity filmography for person "
                        + personId, e);
            } finally {
                // Close the input stream.
                inputStream.close();
            }
        } catch (final IOException e) {
            throw new PGWSException("Failure obtaining celebrity filmography for person " + personId,
                    e);
        } catch (final IllegalStateException e) {
            throw new PGWSException("Failure obtaining celebrity filmography for person " + personId,
                    e);
        }
    }
    
    /**
     * 
     * @param contentId the unique content identifier
     * @param numberOfElenments max number of elements
     * @return the recommendation content
     * @throws PGWSException on any failure to get or parse the response.
     */
    public ContentServiceResponse getRecommendationContent(final String contentId,int numberOfElenments) throws PGWSException {
    	// The field selector is fixed here; only contentId and the element count vary.
    	return getRecommendationContentImpl(contentId, numberOfElenments, "content:E380000040000002");
    }

    /**
     * Ids are deduplicated, and the order sent follows HashMap iteration, not idList. An empty
     * list still issues a request.
     */
    public ContentServiceResponse getRecommendationContentByContentIds(final List<String> idList)
            throws PGWSException {
        final Map<String, Object> idMap = new HashMap<String, Object>();
        for (final String id : idList) {
            // remove possible duplicate ids
            idMap.put(id, null);
        }

        final ContentServiceRequest request =
                new ContentServiceRequest.Builder(mBaseUrl, mCredentials)
                        .setFieldSelector("content:E380200094028002{channel:801F{linear:401038{schedules:D4E09{authorization:607}},nonLinear:02082{material:90E041{authorization:0DF,subAssets:0}}},similarShow:0}")
                        .setContentIds(new ArrayList<String>(idMap.keySet())).build();
        try {
            // call the service
            final HttpResponse response = HttpClient2.execute(request);
            InputStream is = response.getEntity().getContent();
            try {
            // check if the stream is gziped
            final Header[] headers = response.getHeaders("Content-Encoding");
            // Only the first gzip Content-Encoding header matters; without one, the raw stream is
            // parsed.
            for (int i = 0; i < headers.length; i++) {
                if ("gzip".equalsIgnoreCase(headers[i].getValue())) {
                    is = new GZIPInputStream(is);
                    break;
                }
            }
            // parse
            return new ContentServiceParser().parse(response.getStatusLine().getStatusCode(), is);
            } finally {
                is.close();
            }
        } catch (final Exception e) {
            // Every exception, runtime ones included, is wrapped, so callers only see
            // PGWSException.
            throw new PGWSException("Failure parsing Content service", e);
        }
    }


    /**
     * If every id is filtered out, the request is still built and sent with an empty id list.
     */
    public ContentServiceResponse getRecommendationContentByTmsProgramIds(final List<String> idList)
            throws PGWSException {
        final Map<String, Object> idMap = new HashMap<String, Object>();
        for (final String id : idList) {
            // remove possible duplicate ids
            idMap.put(id, null);
        }

        // filter out ids starting with EV or SH
        final Iterator<String> idIter = idMap.keySet().iterator();
        // Removal goes through the iterator, because removing from the key set inside a for-each
        // would throw ConcurrentModificationException. The prefix test is case-sensitive. A null
        // id survives deduplication and throws NullPointerException here, outside the try.
        while (idIter.hasNext()) {
            final String id = idIter.next();
            if (id.startsWith("EV") || id.startsWith("SH")) {
                idIter.remove();
            }
        }

        final ContentServiceRequest request =
                new ContentServiceRequest.Builder(mBaseUrl, mCredentials)
                        .setFieldSelector("content:E380200094028002{channel:801F{linear:401038{schedules:D4E09{authorization:607}},nonLinear:02082{material:90E041{authorization:0DF,subAssets:0}}},similarShow:0}")
                        .setTmsProgramIds(new ArrayList<String>(idMap.keySet())).build();
        try {
            // call the service
            final HttpResponse response = HttpClient2.execute(request);
            InputStream is = response.getEntity().getContent();
            try {
            // check if the stream is gziped
            final Header[] headers = response.getHeaders("Content-Encoding");
            for (int i = 0; i < headers.length; i++) {
                if ("gzip".equalsIgnoreCase(headers[i].getValue())) {
                    is = new GZIPInputStream(is);
                    break;
                }
            }
            // parse
            return new ContentServiceParser().parse(response.getStatusLine().getStatusCode(), is);
            } finally {
                is.close();
            }
        } catch (final Exception e) {
            throw new PGWSException("Failure parsing Content service", e);
        }
    }
    
    public GroupSearchResponse getRecommendationGroupSearch(final String groupName,final String request)
            throws PGWSException {
        // The caller's request string is used as the field selector as given.
        final GroupSearchRequest groupSearchRequest = new GroupSearchRequest.Builder(mBaseUrl, mCredentials, groupName).setFieldSelector(request).build();
        try {
            // call the service
			final HttpResponse response = HttpClient2.execute(groupSearchRequest);
			InputStream is = response.getEntity().getContent();
            try {
            // check if the stream is gziped
            final Header[] headers = response.getHeaders("Content-Encoding");
            for (int i = 0; i < headers.length; i++) {
                if ("gzip".equalsIgnoreCase(headers[i].getValue())) {
                    is = new GZIPInputStream(is);
                    break;
                }
            }
            // parse
			return new GroupSearchParser().parse(response.getStatusLine().getStatusCode(), is);
            } finally {
                is.close();
            }
		} catch (IOException e) {
			// Only IOException is wrapped here; runtime exceptions from executing or parsing reach
			// the caller unwrapped.
			throw new PGWSException("Failure parsing getRecommendationGroupSearch groupName" + groupName,e);
		}
	}

    /**
     * Shared by getRecommendationContent. request is the field selector, and numberOfElenments is
     * the element cap passed to the builder.
     */
    private ContentServiceResponse getRecommendationContentImpl(final String contentId,
            int numberOfElenments, String request) throws PGWSException {
        final ContentServiceRequest contentServiceRequest =
                new ContentServiceRequest.Builder(mBaseUrl, mCredentials, contentId,
                        numberOfElenments).setFieldSelector(request).build();
        try {
            // call the service
            final HttpResponse response = HttpClient2.execute(contentServiceRequest);
            InputStream is = response.getEntity().getContent();
            try {
            // check if the stream is gziped
            final Header[] headers = response.getHeaders("Content-Encoding");
            for (int i = 0; i < headers.length; i++) {
                if ("gzip".equalsIgnoreCase(headers[i].getValue())) {
                    is = new GZIPInputStream(is);
                    break;
                }
            }
            // parse
            return new ContentServiceParser().parse(response.getStatusLine().getStatusCode(), is);
            } finally {
                is.close();
            }
        } catch (final Exception e) {
            throw new PGWSException("Failure parsing Content service", e);
        }
    }

}
