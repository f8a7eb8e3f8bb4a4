package com.callevo.commercialcommon.lib.net.pgws;

import android.text.TextUtils;

import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.HttpClient2;
import com.callevo.commercialcommon.lib.net.UrlParams;
import com.callevo.commercialcommon.lib.net.BaseWsRequest;
import com.callevo.commercialcommon.lib.net.pgws.domain.PushTitleResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.parser.PushTitleResponseParser;
import com.callevo.commercialcommon.lib.net.pgws.parser.StatusResponseParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParserException;

/**
 * PG WS Manager
 * 
 * Does the call to PG WS and returns the results as POJOs.
 * 
 */
public final class NLPGWSManager extends BaseWsRequest {
    /**
     * Endpoint paths have no leading slash, so mBaseUrl must end with '/' for the joined URL to be
     * well formed.
     */
    private static final String URL_ENDPOINT_PUSH_TITLE = "nonlinearpgwsrest/pushTitle";
    private static final String URL_ENDPOINT_REMOTE_BOOKING = "nonlinearpgwsrest/remotebooking";
    private static final String URL_ENDPOINT_REMOTE_BOOKING_BY_TMSID = "nonlinearpgwsrest/remotebookingByTmsId";
    private static final String URL_ENDPOINT_ORDER_PROGRAM = "nonlinearpgwsrest/ppvorder";


    /**
     * Instantiates a new pGWS manager.
     * 
     * @param baseUrl the base url
     * @param refSvcId the ref svc id
     * @param refSvcVersion the ref svc version
     * @param refSvcEnv the ref svc env
     * @param refDatetime the ref datetime
     * @param refTransId the ref trans id
     */
    public NLPGWSManager(final String baseUrl, final String refSvcId, final String refSvcVersion,
            final String refSvcEnv, final long refDatetime, final String refTransId) {

        super(baseUrl, refSvcId, refSvcVersion, refSvcEnv, refDatetime, refTransId);
    }

    public NLPGWSManager(final String baseUrl, final WSCredentials credentials) {
        super(baseUrl, credentials);
    }

    /**
     * Gets the push title.
     * 
     * @param recordingId the recording id
     * 
     * @return the push title
     * @throws PGWSException the pGWS exception
     */
    public PushTitleResponse getPushTitle(final String recordingId) throws PGWSException {
        // The recording id goes into the path as given; only the common parameters go through
        // buildEncodedUrl.
        final StringBuilder url = new StringBuilder(mBaseUrl);
        url.append(URL_ENDPOINT_PUSH_TITLE).append('/').append(recordingId);

        try {
            // Add the request parameters...
            final String fullUrl = UrlParams.buildEncodedUrl(url.toString(), generateCommonRequestParams());

            final InputStream inputStream = HttpClient2.getInputStream(fullUrl);

            // The stream is closed in finally whether parsing succeeds or fails; an IOException
            // from close is also wrapped by the outer catch.
            try {
                return PushTitleResponseParser.parse(inputStream);
            } catch (final XmlPullParserException e) {
                throw new PGWSException("Failure parsing push title response", e);
            } finally {
                inputStream.close();
            }
        } catch (final IOException e) {
            throw new PGWSException("Failure processing push title request", e);
        } catch (final IllegalStateException e) {
            // IllegalStateException is wrapped too, so callers of this GET path see only
            // PGWSException.
            throw new PGWSException("Failure processing push title request", e);
        }
    }

    /**
     * Request remote booking.
     * 
     * @param accessCardId the access card id
     * @param tmsProgramId the tms program id
     * @param programFormat the program format
     * 
     * @return the status response
     * @throws PGWSException the pGWS exception
     */
    public StatusResponse requestRemoteBooking(final String accessCardId,
            final String tmsProgramId, final String programFormat) throws PGWSException {
        // Add accesscardid to the base post params, then with the common params, create name
        // value pairs.
        final List<NameValuePair> params = generateCommonRequestParams();
        params.add(new BasicNameValuePair("accesscardid", accessCardId));

        try {
            final StringBuilder url = new StringBuilder(mBaseUrl);
            url.append(URL_ENDPOINT_REMOTE_BOOKING);
            final HttpResponse httpResponse = HttpClient2.post(url.toString(), params);
            // Unlike the GET methods, an IllegalStateException here is not caught and reaches the
            // caller unwrapped.
            final InputStream inputStream = httpResponse.getEntity().getContent();

            // Parse the response..
            try {
                return StatusResponseParser.parse(inputStream);
            } catch (final XmlPullParserException e) {
                throw new PGWSException("Failure parsing remote booking response", e);
            } finally {
                inputStream.close();
            }
        } catch (final IOException e) {
            throw new PGWSException("Failure processing remote booking request", e);
        }
    }


    /**
     * Request remote booking of a non linear program for several access cards.
     * 
     * @param recordingId the recording id
     * @param titleId the title id
     * @param format the program format
     * @param accessCardIdList the access card ids
     * 
     * @return true if all bookings succeeded
     * @throws PGWSException the pGWS exception
     */
    public boolean requestRemoteBookingNonLinear(final String recordingId, final String titleId,
            final String format, final Collection<String> accessCardIdList) throws PGWSException {
        // An empty collection returns true without any request. The tms program id is passed as
        // null, so each card is booked by recording id, and an empty or "null" recordingId makes
        // the first call throw IllegalArgumentException.
        final Iterator<String> iter = accessCardIdList.iterator();
        // Try to book for all access cards
        // In case any of them fails, return immediately
        while (iter.hasNext()) {
            // The status is compared case-insensitively, and a null status text counts as failure.
            // The loop stops at the first failure: remaining cards are not tried and earlier
            // bookings stay made.
            if (!"success".equalsIgnoreCase(
                    requestRemoteBookingNonLinear(recordingId, titleId, null, format,
                            iter.next()).getStatusText())) {
                return false;
            }
        }

        // All successful
        return true;
    }

    /**
     * Request remote booking of a non linear program for several access cards.
     * 
     * @param recordingId the recording id
     * @param titleId the title id
     * @param tmsProgramId the tms program id, used when not empty
     * @param tmsId the tms id, used when the tms program id is empty
     * @param format the program format
     * @param accessCardIdList the access card ids
     * 
     * @return true if all bookings succeeded
     * @throws PGWSException the pGWS exception
     */
    public boolean requestRemoteBookingNonLinear(final String recordingId, final String titleId,
            final String tmsProgramId, final String tmsId, final String format,
            final Collection<String> accessCardIdList) throws PGWSException {
        final Iterator<String> iter = accessCardIdList.iterator();
        // Try to book for all access cards
        // In case any of them fails, return immediately
        while (iter.hasNext()) {
            // tmsProgramId is used when non-empty, otherwise tmsId. A usable recordingId still
            // takes precedence in the single-card call.
            if (!"success".equalsIgnoreCase(
                    requestRemoteBookingNonLinear(recordingId, titleId,
                            !TextUtils.isEmpty(tmsProgramId) ? tmsProgramId : tmsId, format,
                            iter.next()).getStatusText())) {
                return false;
            }
        }

        // All successful
        return true;
    }


    /**
     * Request remote booking for non linear program.
     * 
     * @param recordingId the recording id
     * @param titleId the title id
     * @param tmsProgramId the tms program id
     * @param format the program format
     * @param accessCardId the access card id
     * 
     * @return the status response
     * @throws PGWSException the pGWS exception
     */
    public StatusResponse requestRemoteBookingNonLinear(final String recordingId,
            final String titleId, final String tmsProgramId, final String format,
            final String accessCardId) throws PGWSException {
        // Add accesscardid to the base post params, then with the common params, create name
        // value pairs.
        final List<NameValuePair> params = generateCommonRequestParams();
        params.add(new BasicNameValuePair("accesscardid", accessCardId));

        final StringBuilder urlBuilder = new StringBuilder();
        // format is added before the branch, so it is sent on both endpoints, even when null.
        params.add(new BasicNameValuePair("format", format));
        // recordingId takes precedence over the tms id. The literal string "null", in any case,
        // counts as absent, the same as null or empty.
        if (!TextUtils.isEmpty(recordingId) && !"null".equalsIgnoreCase(recordingId)) {
            params.add(new BasicNameValuePair("recordingId", recordingId));
            // booking uri based on the recordingId
            urlBuilder.append(mBaseUrl).append(URL_ENDPOINT_REMOTE_BOOKING);
        } else if (!TextUtils.isEmpty(tmsProgramId) && !TextUtils.isEmpty(format)) {
            // Only the part before the first underscore is sent: "abc_12" gives "abc". A leading
            // underscore leaves an empty id.
            String tmsId = tmsProgramId;
            if (tmsProgramId.contains("_")) {
                final String[] tmsInfo = tmsProgramId.split("_");
                tmsId = tmsInfo[0];
            }
            params.add(new BasicNameValuePair("tmsId", tmsId));
            // booking uri based on the tms id
            urlBuilder.append(mBaseUrl).append(URL_ENDPOINT_REMOTE_BOOKING_BY_TMSID);
        } else {
            // The tms id path also needs a non-empty format. This is thrown before any request and
            // outside the try, so it reaches the caller as IllegalArgumentException, not
            // PGWSException.
            throw new IllegalArgumentException(
                    "programId and programFormat OR recordingId and titleId "
                            + "and recordingId and titleId must not be null");
        }

        try {
            final HttpResponse httpResponse =
                    HttpClient2.post(urlBuilder.toString(), params);
            final InputStream inputStream = httpResponse.getEntity().getContent();

            // Parse the response..
            try {
                return StatusResponseParser.parse(inputStream);
            } catch (final XmlPullParserException e) {
                throw new PGWSException("Failure parsing remote booking request", e);
            } finally {
                inputStream.close();
            }
        } catch (final IOException e) {
            throw new PGWSException("Failure processing remote booking request", e);
        }
    }


    /**
     * Request remote booking by tms id.
     * 
     * @param accessCardId the access card id
     * @param programId the tms program id
     * @return the status response
     * @throws PGWSException the pGWS exception
     */
    public StatusResponse requestRemoteBooking(final String accessCardId, final String programId)
            throws PGWSException {
        // Add accesscardid to the base post params, then with the common params, create name
        // value pairs.
        final List<NameValuePair> params = generateCommonRequestParams();
        params.add(new BasicNameValuePair("accesscardid", accessCardId));
        // Sent only as tmsId, with no format parameter, unlike the multi-card overload.
        params.add(new BasicNameValuePair("tmsId", programId));

        try {
            final StringBuilder url = new StringBuilder(mBaseUrl);
            url.append(URL_ENDPOINT_REMOTE_BOOKING_BY_TMSID);
            final HttpResponse httpResponse = HttpClient2.post(url.toString(), params);
            final InputStream inputStream = httpResponse.getEntity().getContent();

            // Parse the response..
            try {
                return StatusResponseParser.parse(inputStream);
            } catch (final XmlPullParserException e) {
                throw new PGWSException("Failure parsing remote booking response", e);
            } finally {
                inputStream.close();
            }
        } catch (final IOException e) {
            throw new PGWSException("Failure processing remote booking request", e);
        }
    }

    /**
     * Request remote booking by tms id for several access cards.
     * 
     * @param tmsProgramId the tms program id
     * @param origin the program format
     * @param accessCardIdList the access card ids
     * @return the status responses, one per access card
     * @throws PGWSException the pGWS exception
     */
    public List<StatusResponse> requestRemoteBooking(final String tmsProgramId, final String origin,
            final Collection<String> accessCardIdList) throws PGWSException {
        // Holds one response per card, in the collection's iteration order. An empty collection
        // gives an empty list and sends no requests.
        final List<StatusResponse> bookingResponses = new ArrayList<StatusResponse>();
        final Iterator<String> iter = accessCardIdList.iterator();

        // Try to book for all access cards
        while (iter.hasNext()) {
            // Add accesscardid to the base post params, then with the common params, create name
            // value pairs.
            final List<NameValuePair> params = generateCommonRequestParams();
            // Parameters are rebuilt for each card, so one card's id never carries into the next
            // request.
            params.add(new BasicNameValuePair("accesscardid", iter.next()));
            params.add(new BasicNameValuePair("tmsId", tmsProgramId));
            params.add(new BasicNameValuePair("format", origin));

            try {
                final StringBuilder url = new StringBuilder(mBaseUrl);
                url.append(URL_ENDPOINT_REMOTE_BOOKING_BY_TMSID);
                final HttpResponse httpResponse = HttpClient2.post(url.toString(), params);
                final InputStream inputStream = httpResponse.getEntity().getContent();

                // Parse the response..
                try {
                    bookingResponses.add(StatusResponseParser.parse(inputStream));
                } catch (final XmlPullParserException e) {
                    throw new PGWSException("Failure parsing remote booking response", e);
                } finally {
                    inputStream.close();
                }
            } catch (final IOException e) {
                // Any IO or parse failure aborts the whole loop. Responses already collected are
                // discarded, while bookings already posted stay made.
                throw new PGWSException("Failure processing remote booking request", e);
            }
            params.clear();
        }
        return bookingResponses;
    }

    /**
     * Order program.
     * 
     * @param recordingId to be ordered
     * 
     * @return the status response
     * @throws PGWSException the pGWS exception
     */
    public StatusResponse orderProgram(final String recordingId) throws PGWSException {
        // The recording id is appended to the path as given.
        final StringBuilder urlBuilder = new StringBuilder(mBaseUrl);
        urlBuilder.append(URL_ENDPOINT_ORDER_PROGRAM).append('/').append(recordingId);

        try {
            // Add the request parameters.
            final List<NameValuePair> params = generateOrderRequestParams();

            // This uses the order parameter set instead of the common one.
            final String fullUrl = UrlParams.buildEncodedUrl(urlBuilder.toString(), params);

            final InputStream inputStream = HttpClient2.getInputStream(fullUrl);

            // Parse the response
            try {
                return StatusResponseParser.parse(inputStream);
            } catch (final XmlPullParserException e) {
                throw new PGWSException("Failure parsing order program response", e);
            } finally {
                inputStream.close();
            }
        } catch (final IOException e) {
            throw new PGWSException("Unable to process order program request", e);
        } catch (final IllegalStateException e) {
            throw new PGWSException("Unable to process order program request", e);
        }
    }
}
